/*
 * Holds one LinearLayout root reference and returns it from getRoot; it declares no inflate or
 * bind method.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDemoAccountSelectorBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
