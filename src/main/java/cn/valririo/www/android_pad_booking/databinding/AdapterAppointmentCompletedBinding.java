/*
 * Implements ViewBinding with getRoot returning the ShadowLayout stored in its private rootView
 * field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

public final class AdapterAppointmentCompletedBinding implements ViewBinding {
  @NonNull
  private ShadowLayout rootView;

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }
}
