/*
 * Binds layer_toast_success to one TextView, content, under a ShadowLayout root. inflate builds
 * the view tree, and bind resolves content or throws.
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

import com.lihang.ShadowLayout;
import com.tencent.smtt.sdk.R;

public final class LayerToastSuccessBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final TextView content;

  private LayerToastSuccessBinding(@NonNull ShadowLayout rootView, @NonNull TextView content) {
    this.root = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerToastSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is written with the app's full R path, and the content id in bind uses the
    // imported R class.
    View root = inflater.inflate(
        cn.valririo.www.android_pad_booking.valririo.R.layout.layer_toast_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerToastSuccessBinding bind(@NonNull View rootView) {
    // A single lookup checked directly: if content is absent, the exception names its resource and
    // no binding is built, so a returned object always has content set.
    int id = R.id.content;
    TextView content = ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ShadowLayout root.
    return new LayerToastSuccessBinding((ShadowLayout) rootView, content);
  }
}
