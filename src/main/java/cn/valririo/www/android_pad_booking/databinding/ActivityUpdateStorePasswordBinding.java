/*
 * Implements ViewBinding by returning its LinearLayout root from the private rootView field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityUpdateStorePasswordBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
