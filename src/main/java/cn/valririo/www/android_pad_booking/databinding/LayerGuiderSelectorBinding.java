/*
 * Binds the layer_guider_selector layout to final fields: a ShadowLayout root containing the
 * clear_iv ImageView, a ListView, the search_edit EditText and the search_fl FrameLayout. inflate
 * creates the tree and forwards the root to bind, which can also be called on a root inflated
 * elsewhere. bind resolves the four children in the order clear_iv, listView, search_edit,
 * search_fl. It constructs the binding only if all of them resolve.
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

public final class LayerGuiderSelectorBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final ListView listView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final FrameLayout searchFl;

  private LayerGuiderSelectorBinding(@NonNull ShadowLayout rootView, @NonNull ImageView clearIv,
      @NonNull ListView listView, @NonNull EditText searchEdit, @NonNull FrameLayout searchFl) {
    this.rootView = rootView;
    this.clearIv = clearIv;
    this.listView = listView;
    this.searchEdit = searchEdit;
    this.searchFl = searchFl;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added with parent.addView after
   * being inflated unattached.
   */
  @NonNull
  public static LayerGuiderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_guider_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerGuiderSelectorBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out before the constructor. id then names the missing child, for
    // example R.id.search_edit when clear_iv and listView were found but search_edit was not.
    missingId: {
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

      return new LayerGuiderSelectorBinding((ShadowLayout) rootView, clearIv, listView, searchEdit,
          searchFl);
    }
    // Resolves the id to its full resource name so the exception states exactly which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
