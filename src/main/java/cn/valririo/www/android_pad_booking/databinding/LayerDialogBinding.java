/*
 * Binds the layer_dialog layout, a ShadowLayout root holding three TextViews, to final fields.
 * inflate creates the layout and passes its root to bind, and bind also accepts a root inflated
 * elsewhere. Lookups run in the order cancel, confirm, content_tv. The first one missing stops
 * construction with an exception naming it.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerDialogBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView contentTv;

  private LayerDialogBinding(@NonNull ShadowLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent has to be non-null because addView is called on it. The
   * inflater itself is never told to attach, so bind receives the new root.
   */
  @NonNull
  public static LayerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor. id then holds the first child id that had
    // no match, for example R.id.confirm when cancel was found but confirm was not.
    missingId: {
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

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new LayerDialogBinding((ShadowLayout) rootView, cancel, confirm, contentTv);
    }
    // Converts that id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
