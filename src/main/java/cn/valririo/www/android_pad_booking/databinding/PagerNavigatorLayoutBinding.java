/*
 * Implements ViewBinding with one HorizontalScrollView field, rootView, which getRoot returns,
 * narrowing the return type to HorizontalScrollView.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PagerNavigatorLayoutBinding implements ViewBinding {
  @NonNull
  private HorizontalScrollView rootView;

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }
}
