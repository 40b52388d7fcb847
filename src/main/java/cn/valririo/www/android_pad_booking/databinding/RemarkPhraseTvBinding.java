/*
 * Implements ViewBinding for a layout with a LinearLayout root; getRoot hands back the held
 * rootView field unchanged.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RemarkPhraseTvBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
