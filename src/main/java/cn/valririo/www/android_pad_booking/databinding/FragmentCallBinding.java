/*
 * Wraps the fragment_call layout, whose root is a LinearLayout holding two FrameLayouts under the
 * ids dial_fl and record_fl. inflate builds the layout and calls bind, which checks for both ids
 * in that order and throws a NullPointerException naming the first one missing.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

public final class FragmentCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialFl;

  @NonNull
  public final FrameLayout recordFl;

  private FragmentCallBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout dialFl,
      @NonNull FrameLayout recordFl) {
    this.rootView = rootView;
    this.dialFl = dialFl;
    this.recordFl = recordFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the optional parent only provides layout parameters; a true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view tree with these two ids and a LinearLayout root can be bound, not only one made by
   * inflate.
   */
  @NonNull
  public static FragmentCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dial_fl;
      FrameLayout dialFl = ViewBindings.findChildViewById(rootView, id);
      if (dialFl == null) {
        break missingId;
      }

      id = R.id.record_fl;
      FrameLayout recordFl = ViewBindings.findChildViewById(rootView, id);
      if (recordFl == null) {
        break missingId;
      }

      // Reached only when both FrameLayouts were found; the root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new FragmentCallBinding((LinearLayout) rootView, dialFl, recordFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
