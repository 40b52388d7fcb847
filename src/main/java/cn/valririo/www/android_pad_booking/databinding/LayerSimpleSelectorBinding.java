/*
 * Binds layer_simple_selector to typed fields. inflate builds the tree, and bind resolves the
 * ImageView clearIv, the ListView listView, the EditText searchEdit and the FrameLayout searchFl
 * by id, alongside the ShadowLayout root. Each lookup result is checked before the next one runs,
 * and the first null result aborts binding with a NullPointerException naming its id. A returned
 * binding therefore has all four child fields set and keeps them for its lifetime.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerSimpleSelectorBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final ListView listView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final FrameLayout searchFl;

  private LayerSimpleSelectorBinding(@NonNull ShadowLayout rootView, @NonNull ImageView clearIv,
      @NonNull ListView listView, @NonNull EditText searchEdit, @NonNull FrameLayout searchFl) {
    this.root = rootView;
    this.clearIv = clearIv;
    this.listView = listView;
    this.searchEdit = searchEdit;
    this.searchFl = searchFl;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerSimpleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the view layout params without attaching it. The
    // addView below does the attach only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_simple_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSimpleSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that failed. For
      // example, a missing search_edit is reported while search_fl is never searched.
      id = R.id.clear_iv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_fl;
      FrameLayout searchFl = ViewBindings.findChildViewById(rootView, id);
      if (searchFl == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the root to be a
      // ShadowLayout.
      return new LayerSimpleSelectorBinding((ShadowLayout) rootView, clearIv, listView, searchEdit,
          searchFl);
    }
    // The resource name of the failed id makes the exception message readable, and no binding
    // object is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
