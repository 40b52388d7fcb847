/*
 * Binds the fragment_call_table_item layout, a FrameLayout root that wraps a single RecyclerView.
 * inflate optionally attaches the root and then calls bind. bind requires R.id.recyclerview to
 * exist below the root; if it does not, bind throws a NullPointerException with that id's resource
 * name.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

public final class FragmentCallTableItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Bound from R.id.recyclerview in lower case, unlike the R.id.recyclerView lookup in the call
   * table binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCallTableItemBinding(@NonNull FrameLayout root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. The root is attached by addView when requested, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_call_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallTableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new FragmentCallTableItemBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
