/*
 * Implements ViewBinding over a LinearLayout root; its only member beyond the rootView field is
 * getRoot, which returns that field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAppointmentTableItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
