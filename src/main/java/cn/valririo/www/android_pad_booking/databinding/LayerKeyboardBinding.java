/*
 * Binds the inflated layer_keyboard layout to typed fields so callers reach its views without
 * repeated lookups. inflate builds the view tree and hands it to bind, which looks up each
 * required child by id and stops at the first one that is absent. The resulting object holds final
 * references to the action view actionFv and its label actionTv, the ImageViews delIv and del2Iv,
 * the ten views num0 to num9, tag1, and the root. Every reference is resolved once at bind time
 * and never changes afterwards.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerKeyboardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final ShadowLayout actionFv;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final ImageView del2Iv;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final ShadowLayout num0;

  @NonNull
  public final ShadowLayout num1;

  @NonNull
  public final ShadowLayout num2;

  @NonNull
  public final ShadowLayout num3;

  @NonNull
  public final ShadowLayout num4;

  @NonNull
  public final ShadowLayout num5;

  @NonNull
  public final ShadowLayout num6;

  @NonNull
  public final ShadowLayout num7;

  @NonNull
  public final ShadowLayout num8;

  @NonNull
  public final ShadowLayout num9;

  /**
   * Refers to the same ShadowLayout as root, because bind casts rootView itself instead of looking
   * up a child.
   */
  @NonNull
  public final ShadowLayout layoutView;

  @NonNull
  public final ShadowLayout tag1;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayerKeyboardBinding(@NonNull ShadowLayout rootView, @NonNull ShadowLayout actionFv,
      @NonNull TextView actionTv, @NonNull ImageView del2Iv, @NonNull ImageView delIv,
      @NonNull ShadowLayout num0, @NonNull ShadowLayout num1, @NonNull ShadowLayout num2,
      @NonNull ShadowLayout num3, @NonNull ShadowLayout num4, @NonNull ShadowLayout num5,
      @NonNull ShadowLayout num6, @NonNull ShadowLayout num7, @NonNull ShadowLayout num8,
      @NonNull ShadowLayout num9, @NonNull ShadowLayout layoutView, @NonNull ShadowLayout tag1) {
    this.root = rootView;
    this.actionFv = actionFv;
    this.actionTv = actionTv;
    this.del2Iv = del2Iv;
    this.delIv = delIv;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.layoutView = layoutView;
    this.tag1 = tag1;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, and false keeps the view
    // detached. Attaching happens below only when asked, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layer_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind so that callers holding an already inflated view get the same lookups and
    // the same missing-view check.
    return bind(root);
  }

  /**
   * rootView must be a ShadowLayout. Otherwise the casts below throw ClassCastException, even
   * after every child has been found.
   */
  @NonNull
  public static LayerKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on break, it still holds the id that was not
      // found. For example, if num3 is absent, the error names num3 and the lookups for num4
      // through tag1 never run.
      id = R.id.action_fv;
      ShadowLayout actionFv = ViewBindings.findChildViewById(rootView, id);
      if (actionFv == null) {
        break missingId;
      }

      id = R.id.action_tv;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.del2_iv;
      ImageView del2Iv = ViewBindings.findChildViewById(rootView, id);
      if (del2Iv == null) {
        break missingId;
      }

      id = R.id.del_iv;
      ImageView delIv = ViewBindings.findChildViewById(rootView, id);
      if (delIv == null) {
        break missingId;
      }

      id = R.id.num0;
      ShadowLayout num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num1;
      ShadowLayout num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num2;
      ShadowLayout num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num3;
      ShadowLayout num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num4;
      ShadowLayout num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num5;
      ShadowLayout num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num6;
      ShadowLayout num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num7;
      ShadowLayout num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num8;
      ShadowLayout num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num9;
      ShadowLayout num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      // Taken from rootView itself, so it cannot be missing, and id stays unchanged until the tag1
      // lookup.
      ShadowLayout layoutView = (ShadowLayout) rootView;

      id = R.id.tag1;
      ShadowLayout tag1 = ViewBindings.findChildViewById(rootView, id);
      if (tag1 == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups have returned a view.
      return new LayerKeyboardBinding((ShadowLayout) rootView, actionFv, actionTv, del2Iv, delIv,
          num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, layoutView, tag1);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The throw
    // ends binding, so no partly filled object is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
