/*
 * Gives typed access to the ten child views of the layer_call_incoming layout through public final
 * fields on a FrameLayout root. inflate builds the layout and hands its root to bind, which can
 * also be called on a root inflated elsewhere. bind looks the children up by ID in a fixed order
 * and creates the binding only when all ten are found; the first missing one ends the call with an
 * exception naming its ID.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

public final class LayerCallIncomingBinding implements ViewBinding {
  /**
   * Held as a FrameLayout because bind casts the root to that type, so the layout's root must be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView appointmentCancelOverdueTv;

  @NonNull
  public final TextView appointmentTotalTv;

  @NonNull
  public final TextView genderTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout numberSmallLl;

  @NonNull
  public final TextView numberSmallTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final TextView regionTv;

  @NonNull
  public final TextView term;

  /**
   * Eight of the ten child parameters are TextViews, so arguments in the wrong order would still
   * compile; the order here matches the one in which bind passes them.
   */
  private LayerCallIncomingBinding(@NonNull FrameLayout rootView, @NonNull TextView answer,
      @NonNull TextView appointmentCancelOverdueTv, @NonNull TextView appointmentTotalTv,
      @NonNull TextView genderTv, @NonNull TextView nameTv,
      @NonNull LinearLayout numberSmallLl, @NonNull TextView numberSmallTv,
      @NonNull TextView numberTv, @NonNull TextView regionTv, @NonNull TextView term) {
    this.rootView = rootView;
    this.answer = answer;
    this.appointmentCancelOverdueTv = appointmentCancelOverdueTv;
    this.appointmentTotalTv = appointmentTotalTv;
    this.genderTv = genderTv;
    this.nameTv = nameTv;
    this.numberSmallLl = numberSmallLl;
    this.numberSmallTv = numberSmallTv;
    this.numberTv = numberTv;
    this.regionTv = regionTv;
    this.term = term;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent; the addView below
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_call_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCallIncomingBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first view not found for the error message.
    int id;
    // Every failed lookup breaks out of this labeled block with id left at the ID just tried, for
    // the message after the block.
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.appointment_cancel_overdue_tv;
      TextView appointmentCancelOverdueTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCancelOverdueTv == null) {
        break missingId;
      }

      id = R.id.appointment_total_tv;
      TextView appointmentTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTotalTv == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = ViewBindings.findChildViewById(rootView, id);
      if (genderTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.number_small_ll;
      LinearLayout numberSmallLl = ViewBindings.findChildViewById(rootView, id);
      if (numberSmallLl == null) {
        break missingId;
      }

      // Each lookup starts from rootView, so finding number_small_tv does not rely on the result
      // for number_small_ll above.
      id = R.id.number_small_tv;
      TextView numberSmallTv = ViewBindings.findChildViewById(rootView, id);
      if (numberSmallTv == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.region_tv;
      TextView regionTv = ViewBindings.findChildViewById(rootView, id);
      if (regionTv == null) {
        break missingId;
      }

      id = R.id.term;
      TextView term = ViewBindings.findChildViewById(rootView, id);
      if (term == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a FrameLayout.
      return new LayerCallIncomingBinding((FrameLayout) rootView, answer, appointmentCancelOverdueTv,
          appointmentTotalTv, genderTv, nameTv, numberSmallLl, numberSmallTv, numberTv, regionTv,
          term);
    }
    // If answer is missing, id is still its ID and the message ends in id/answer, whatever else is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
