/*
 * Gives typed access to the single debug text view of the layer_debug layout on a ShadowLayout
 * root; inflate builds the layout and bind looks the view up, throwing if it is absent.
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

public final class LayerDebugBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView debug;

  private LayerDebugBinding(@NonNull ShadowLayout rootView, @NonNull TextView debug) {
    this.rootView = rootView;
    this.debug = debug;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not parent; addView below attaches it
    // when asked.
    View root = inflater.inflate(R.layout.layer_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerDebugBinding bind(@NonNull View rootView) {
    // With one required view no labeled block is needed; the null check throws with the fixed ID's
    // resource name.
    TextView debug = ViewBindings.findChildViewById(rootView, R.id.debug);
    if (debug == null) {
      String missingId = rootView.getResources().getResourceName(R.id.debug);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a ShadowLayout.
    return new LayerDebugBinding((ShadowLayout) rootView, debug);
  }
}
