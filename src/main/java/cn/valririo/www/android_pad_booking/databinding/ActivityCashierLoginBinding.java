/*
 * Exposes its FrameLayout root through getRoot, the only method that ViewBinding requires it to
 * implement.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCashierLoginBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
