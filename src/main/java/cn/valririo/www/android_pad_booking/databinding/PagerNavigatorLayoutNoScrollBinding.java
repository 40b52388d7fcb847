/*
 * Implements ViewBinding with one FrameLayout field, rootView, which getRoot returns as the
 * binding's root under that type.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PagerNavigatorLayoutNoScrollBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
