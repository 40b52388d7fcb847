/*
 * Gives typed access to the three text views of the layer_appointment_more layout, held in final
 * fields on a ShadowLayout root. inflate builds the layout and hands its root to bind. bind looks
 * the three views up by ID in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first missing ID.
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

public final class LayerAppointmentMoreBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView clearTv;

  @NonNull
  public final TextView historyTv;

  @NonNull
  public final TextView refreshTv;

  private LayerAppointmentMoreBinding(@NonNull ShadowLayout rootView, @NonNull TextView clearTv,
      @NonNull TextView historyTv, @NonNull TextView refreshTv) {
    this.rootView = rootView;
    this.clearTv = clearTv;
    this.historyTv = historyTv;
    this.refreshTv = refreshTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAppointmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root instead of parent, which bind needs;
    // attachToParent is honoured by the addView below.
    View root = inflater.inflate(R.layout.layer_appointment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerAppointmentMoreBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first view not found for the error message.
    int id;
    // If clear_tv is absent the block exits here with id unchanged, so the message names clear_tv
    // even when the other two are also absent.
    missingId: {
      id = R.id.clear_tv;
      TextView clearTv = ViewBindings.findChildViewById(rootView, id);
      if (clearTv == null) {
        break missingId;
      }

      id = R.id.history_tv;
      TextView historyTv = ViewBindings.findChildViewById(rootView, id);
      if (historyTv == null) {
        break missingId;
      }

      id = R.id.refresh_tv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ShadowLayout.
      return new LayerAppointmentMoreBinding((ShadowLayout) rootView, clearTv, historyTv,
          refreshTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
