/*
 * Binds the layer_dialog_warn layout: a ShadowLayout root with cancel, confirm, content_tv and
 * title_tv TextViews, exposed as final fields. inflate inflates the layout without attaching,
 * optionally adds it to parent, and hands the root to bind. bind checks the four children in that
 * order and throws on the first one absent. A layout missing several ids therefore reports only
 * the earliest.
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

public final class LayerDialogWarnBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView titleTv;

  private LayerDialogWarnBinding(@NonNull ShadowLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView contentTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerDialogWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the dialog root. If attachToParent is true and
    // parent is null, the addView call below throws.
    View root = inflater.inflate(R.layout.layer_dialog_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerDialogWarnBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Built only after all four lookups returned non-null. The cast requires the root to be a
      // ShadowLayout.
      return new LayerDialogWarnBinding((ShadowLayout) rootView, cancel, confirm, contentTv,
          titleTv);
    }
    // For example, with cancel and confirm present but content_tv absent, id is R.id.content_tv,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
