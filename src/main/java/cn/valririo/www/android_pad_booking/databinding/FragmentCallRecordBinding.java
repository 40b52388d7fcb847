/*
 * Binds the fragment_call_record layout, whose root is a ShadowLayout, to four typed child fields.
 * inflate builds the layout, optionally attaches it, and calls bind. bind looks up filter_tv,
 * recyclerview, search_tv and title_tv in that order and throws a NullPointerException naming the
 * first absent id.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class FragmentCallRecordBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final TextView filterText;

  /**
   * Bound from R.id.recyclerview, all lower case.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView titleText;

  private FragmentCallRecordBinding(@NonNull ShadowLayout root, @NonNull TextView filterText,
      @NonNull RecyclerView recyclerView, @NonNull TextView searchText, @NonNull TextView titleText) {
    this.root = root;
    this.filterText = filterText;
    this.recyclerView = recyclerView;
    this.searchText = searchText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent;
    // attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.fragment_call_record, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if only search_tv is absent, filter_tv and recyclerview are found, id becomes
    // R.id.search_tv, and that is the name the message reports.
    missingId: {
      id = R.id.filter_tv;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_tv;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayout.
      return new FragmentCallRecordBinding((ShadowLayout) rootView, filterText, recyclerView,
          searchText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
