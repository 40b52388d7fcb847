/*
 * Binds the fragment_call_root layout, whose only bound view is its FrameLayout root. bind does no
 * child lookup: it checks that the view is non-null, then uses the same object as both root and
 * contentLayout.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.valririo.www.android_pad_booking.valririo.R;

public final class FragmentCallRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Always the same object as root, so adding children to contentLayout adds them to the root.
   */
  @NonNull
  public final FrameLayout contentLayout;

  private FragmentCallRootBinding(@NonNull FrameLayout root, @NonNull FrameLayout contentLayout) {
    this.root = root;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_call_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallRootBinding bind(@NonNull View rootView) {
    // Explicit check so that a null argument fails here with the message rootView. Without it the
    // casts below would let null through, and a binding with null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout contentLayout = (FrameLayout) rootView;

    return new FragmentCallRootBinding((FrameLayout) rootView, contentLayout);
  }
}
