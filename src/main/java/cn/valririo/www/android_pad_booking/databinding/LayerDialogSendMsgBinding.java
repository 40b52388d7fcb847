/*
 * Binds the layer_dialog_send_msg layout to a ShadowLayout root plus three TextViews: confirm,
 * content_tv and title_tv. Callers build it either through inflate, which inflates and then
 * delegates to bind, or by calling bind on an existing root. Unlike the cancel-and-confirm dialog
 * bindings, no cancel view is looked up, so the layout needs none.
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

public final class LayerDialogSendMsgBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView titleTv;

  private LayerDialogSendMsgBinding(@NonNull ShadowLayout rootView, @NonNull TextView confirm,
      @NonNull TextView contentTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is invoked on it.
   * Attaching happens after inflation so the view handed to bind is the dialog root, not parent.
   */
  @NonNull
  public static LayerDialogSendMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_dialog_send_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerDialogSendMsgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first. A null result breaks out here, so the message below names
    // that id and the later lookups are skipped.
    missingId: {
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new LayerDialogSendMsgBinding((ShadowLayout) rootView, confirm, contentTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
