/*
 * Binds the views of the layer_dial layout to typed, final fields so callers can reach each child
 * without their own findViewById calls. A caller either inflates the layout through inflate, which
 * then hands the new root to bind, or passes a root inflated elsewhere straight to bind. bind
 * looks up twenty-six child views one by one and builds the instance only when all are present.
 * Otherwise it throws, naming the first id that could not be found. The fields are final, so a
 * binding stays tied to the view tree it was built from.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class LayerDialBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ShadowLayout, so the layout's top
   * element must be that type or binding fails with ClassCastException.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout call;

  @NonNull
  public final FrameLayout callingFv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView genderTv;

  @NonNull
  public final ShadowLayout handsFree;

  @NonNull
  public final ShadowLayout hangUp;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final TextView nameTv;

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

  @NonNull
  public final TextView numberEdit;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final ShadowLayout recording;

  @NonNull
  public final ImageView recordingIv;

  @NonNull
  public final ShadowLayout tag1;

  @NonNull
  public final ShadowLayout tag2;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor just stores them.
   */
  private LayerDialBinding(@NonNull ShadowLayout rootView, @NonNull ShadowLayout call,
      @NonNull FrameLayout callingFv, @NonNull ImageView closeIv, @NonNull ImageView delIv,
      @NonNull TextView durationTv, @NonNull TextView genderTv, @NonNull ShadowLayout handsFree,
      @NonNull ShadowLayout hangUp, @NonNull LinearLayout infoLl, @NonNull TextView nameTv,
      @NonNull ShadowLayout num0, @NonNull ShadowLayout num1, @NonNull ShadowLayout num2,
      @NonNull ShadowLayout num3, @NonNull ShadowLayout num4, @NonNull ShadowLayout num5,
      @NonNull ShadowLayout num6, @NonNull ShadowLayout num7, @NonNull ShadowLayout num8,
      @NonNull ShadowLayout num9, @NonNull TextView numberEdit, @NonNull TextView numberTv,
      @NonNull ShadowLayout recording, @NonNull ImageView recordingIv, @NonNull ShadowLayout tag1,
      @NonNull ShadowLayout tag2) {
    this.rootView = rootView;
    this.call = call;
    this.callingFv = callingFv;
    this.closeIv = closeIv;
    this.delIv = delIv;
    this.durationTv = durationTv;
    this.genderTv = genderTv;
    this.handsFree = handsFree;
    this.hangUp = hangUp;
    this.infoLl = infoLl;
    this.nameTv = nameTv;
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
    this.numberEdit = numberEdit;
    this.numberTv = numberTv;
    this.recording = recording;
    this.recordingIv = recordingIv;
    this.tag1 = tag1;
    this.tag2 = tag2;
  }

  /**
   * Returns the same ShadowLayout that bind received, typed narrower than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layer_dial and binds it. When attachToParent is true, parent must be non-null, since
   * addView is called on it directly. A null parent with attachToParent false is accepted, but the
   * inflater then has no parent to build layout params from.
   */
  @NonNull
  public static LayerDialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach. parent only supplies layout params here, and attaching
    // is done below by hand. This way bind receives the inflated root itself rather than the
    // parent that the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.layer_dial, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout params the inflater derived
      // from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the views under rootView for each required id in a fixed order and builds the binding
   * once all twenty-six are found. It never returns null: the outcome is either a full binding or
   * an exception.
   */
  @NonNull
  public static LayerDialBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is set before each search so that after a break it still
    // names the view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out past the return, skipping the remaining lookups
    // and falling through to the throw. For example, if call, calling_fv and close_iv are found
    // but del_iv is not, id equals R.id.del_iv when control leaves the block.
    missingId: {
      id = R.id.call;
      ShadowLayout call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.calling_fv;
      FrameLayout callingFv = ViewBindings.findChildViewById(rootView, id);
      if (callingFv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.del_iv;
      ImageView delIv = ViewBindings.findChildViewById(rootView, id);
      if (delIv == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = ViewBindings.findChildViewById(rootView, id);
      if (genderTv == null) {
        break missingId;
      }

      id = R.id.handsFree;
      ShadowLayout handsFree = ViewBindings.findChildViewById(rootView, id);
      if (handsFree == null) {
        break missingId;
      }

      id = R.id.hangUp;
      ShadowLayout hangUp = ViewBindings.findChildViewById(rootView, id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // num0 through num9 are searched in ascending order, each as a ShadowLayout. The first one
      // absent decides the error message.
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

      id = R.id.number_edit;
      TextView numberEdit = ViewBindings.findChildViewById(rootView, id);
      if (numberEdit == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.recording;
      ShadowLayout recording = ViewBindings.findChildViewById(rootView, id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.recording_iv;
      ImageView recordingIv = ViewBindings.findChildViewById(rootView, id);
      if (recordingIv == null) {
        break missingId;
      }

      id = R.id.tag1;
      ShadowLayout tag1 = ViewBindings.findChildViewById(rootView, id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tag2;
      ShadowLayout tag2 = ViewBindings.findChildViewById(rootView, id);
      if (tag2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is not type-checked before this cast,
      // so a root of another type fails here with ClassCastException even though all children
      // exist.
      return new LayerDialBinding((ShadowLayout) rootView, call, callingFv, closeIv, delIv,
          durationTv, genderTv, handsFree, hangUp, infoLl, nameTv, num0, num1, num2, num3, num4,
          num5, num6, num7, num8, num9, numberEdit, numberTv, recording, recordingIv, tag1, tag2);
    }
    // Turns the failing id into its full resource name, of the form package:id/entry (for example
    // ending in id/del_iv), so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing child. Callers of inflate get it too, since
    // inflate ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
