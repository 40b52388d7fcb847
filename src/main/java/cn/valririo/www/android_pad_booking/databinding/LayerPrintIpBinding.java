/*
 * Binds the layer_print_ip layout to typed fields. inflate builds the tree, and bind resolves the
 * TextViews cancel and confirm, the EditText edit, and the TextViews testTv and titleTv by id.
 * Callers then use these views directly through final fields. bind checks each view in turn and
 * throws on the first absent one, so no object is ever built with a null field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerPrintIpBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView testTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so it is reached only from bind after every view has been checked.
   */
  private LayerPrintIpBinding(@NonNull ShadowLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull EditText edit, @NonNull TextView testTv,
      @NonNull TextView titleTv) {
    this.root = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.edit = edit;
    this.testTv = testTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerPrintIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached. It is added only when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layer_print_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerPrintIpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. If both edit and title_tv are absent,
      // only edit is named, because the break leaves at the first failure.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.test_tv;
      TextView testTv = ViewBindings.findChildViewById(rootView, id);
      if (testTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting rootView fixes the root type to ShadowLayout, and any other root throws
      // ClassCastException.
      return new LayerPrintIpBinding((ShadowLayout) rootView, cancel, confirm, edit, testTv,
          titleTv);
    }
    // getResourceName turns the numeric id kept in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
