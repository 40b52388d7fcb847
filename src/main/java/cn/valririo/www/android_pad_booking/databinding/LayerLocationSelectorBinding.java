/*
 * Binds the layer_location_selector layout to typed fields. inflate builds the view tree, and bind
 * resolves the divider view dv1 and the two ListViews level1Ls and level2Ls by id under a
 * ShadowLayout root. If any of the three is missing, binding stops with a NullPointerException
 * naming the first absent id, so a returned object always has all its fields set.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerLocationSelectorBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final View dv1;

  @NonNull
  public final ListView level1Ls;

  @NonNull
  public final ListView level2Ls;

  private LayerLocationSelectorBinding(@NonNull ShadowLayout rootView, @NonNull View dv1,
      @NonNull ListView level1Ls, @NonNull ListView level2Ls) {
    this.root = rootView;
    this.dv1 = dv1;
    this.level1Ls = level1Ls;
    this.level2Ls = level2Ls;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerLocationSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params without attaching the view.
    // The attach happens below only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_location_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerLocationSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order dv1, level_1_ls, level_2_ls, and id always holds the one just
      // tried. For example, if level_1_ls is absent, the message names it and level_2_ls is never
      // looked up.
      id = R.id.dv1;
      View dv1 = ViewBindings.findChildViewById(rootView, id);
      if (dv1 == null) {
        break missingId;
      }

      id = R.id.level_1_ls;
      ListView level1Ls = ViewBindings.findChildViewById(rootView, id);
      if (level1Ls == null) {
        break missingId;
      }

      id = R.id.level_2_ls;
      ListView level2Ls = ViewBindings.findChildViewById(rootView, id);
      if (level2Ls == null) {
        break missingId;
      }

      // The root must be a ShadowLayout, or this cast throws.
      return new LayerLocationSelectorBinding((ShadowLayout) rootView, dv1, level1Ls, level2Ls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
