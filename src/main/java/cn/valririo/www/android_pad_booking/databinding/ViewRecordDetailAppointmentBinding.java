/*
 * Binds a LinearLayout-rooted layout to four typed children: two text views, a
 * MostHeightRecyclerView and a ShadowLayout. bind resolves each by id and throws a
 * NullPointerException naming the first absent one, so a binding it returns holds no null field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.MostHeightRecyclerView;

import com.lihang.ShadowLayout;

public final class ViewRecordDetailAppointmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final MostHeightRecyclerView appointmentList;

  @NonNull
  public final ShadowLayout expandAppointment;

  @NonNull
  public final TextView searchTv;

  private ViewRecordDetailAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyTv, @NonNull MostHeightRecyclerView appointmentList,
      @NonNull ShadowLayout expandAppointment, @NonNull TextView searchTv) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.appointmentList = appointmentList;
    this.expandAppointment = expandAppointment;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order: empty text, list, expand control, then search text. If both
   * appointment_list and search_tv are missing, only appointment_list is named and search_tv is
   * never looked up.
   */
  @NonNull
  public static ViewRecordDetailAppointmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.appointment_empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.appointment_list;
      MostHeightRecyclerView appointmentList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentList == null) {
        break missingId;
      }

      id = R.id.expand_appointment;
      ShadowLayout expandAppointment = ViewBindings.findChildViewById(rootView, id);
      if (expandAppointment == null) {
        break missingId;
      }

      id = R.id.search_tv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException for any other type.
      return new ViewRecordDetailAppointmentBinding((LinearLayout) rootView, emptyTv,
          appointmentList, expandAppointment, searchTv);
    }
    // id still holds the value of the failed lookup; getResourceName turns that number into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
