/*
 * Holds a ShadowLayout root and returns it from getRoot exactly as the rootView field holds it.
 */
package cn.valririo.www.android_pad_booking.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

public final class LayerDialogEditBinding implements ViewBinding {
  @NonNull
  private ShadowLayout rootView;

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }
}
