/*
 * Implements ViewBinding with one RelativeLayout field, rootView, which getRoot returns as the
 * binding's root under that type.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ValririoDialogTitleBarBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
