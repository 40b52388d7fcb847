/*
 * Binds the about layer: inflate builds the layer_about tree and passes its root to bind. bind
 * finds five required child views by ID, casts the root to ShadowLayout and stores them all in
 * public final fields. If any lookup returns null, bind throws a NullPointerException naming the
 * first absent ID, so a caller never receives a partly bound instance.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerAboutBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final LinearLayout telLl;

  @NonNull
  public final LinearLayout updateLl;

  @NonNull
  public final TextView updateTv;

  @NonNull
  public final TextView versionTv;

  @NonNull
  public final LinearLayout webLl;

  private LayerAboutBinding(@NonNull ShadowLayout rootView, @NonNull LinearLayout telLl,
      @NonNull LinearLayout updateLl, @NonNull TextView updateTv, @NonNull TextView versionTv,
      @NonNull LinearLayout webLl) {
    this.rootView = rootView;
    this.telLl = telLl;
    this.updateLl = updateLl;
    this.updateTv = updateTv;
    this.versionTv = versionTv;
    this.webLl = webLl;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater can still take layout params from parent. Attachment,
    // if requested, happens on the next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not match these IDs one to one (tel for telLl, update for updateLl, web for
      // webLl), so the error message names the resource, not the field.
      id = R.id.tel;
      LinearLayout telLl = ViewBindings.findChildViewById(rootView, id);
      if (telLl == null) {
        break missingId;
      }

      id = R.id.update;
      LinearLayout updateLl = ViewBindings.findChildViewById(rootView, id);
      if (updateLl == null) {
        break missingId;
      }

      // update_tv and version_tv are searched only below this root, so views with the same IDs in
      // other layouts do not interfere.
      id = R.id.update_tv;
      TextView updateTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      id = R.id.web;
      LinearLayout webLl = ViewBindings.findChildViewById(rootView, id);
      if (webLl == null) {
        break missingId;
      }

      return new LayerAboutBinding((ShadowLayout) rootView, telLl, updateLl, updateTv,
          versionTv, webLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
