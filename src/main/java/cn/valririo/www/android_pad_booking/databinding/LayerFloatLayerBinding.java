/*
 * Holds a DialDragLayout root and hands it out through getRoot, typed so callers need no cast from
 * View.
 */
package cn.valririo.www.android_pad_booking.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.valririo.www.android_pad_booking.view.layer.widget.DialDragLayout;

public final class LayerFloatLayerBinding implements ViewBinding {
  @NonNull
  private DialDragLayout rootView;

  @Override
  @NonNull
  public DialDragLayout getRoot() {
    return rootView;
  }
}
