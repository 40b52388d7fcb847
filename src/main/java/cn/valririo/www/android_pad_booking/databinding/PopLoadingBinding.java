/*
 * Implements ViewBinding with a single LinearLayout field, rootView, which getRoot returns as the
 * root view.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopLoadingBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
