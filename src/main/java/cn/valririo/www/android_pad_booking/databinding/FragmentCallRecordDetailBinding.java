/*
 * Binds the fragment_call_record_detail layout: a ShadowLayout root with three included
 * sub-layouts and three plain views. bind finds each child by id in a fixed order. For
 * appointment, info and record it finds the container view and passes it to the matching nested
 * binding's bind, so those fields hold bindings rather than views. The first absent id ends the
 * lookups and is reported in a NullPointerException.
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

public final class FragmentCallRecordDetailBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  /**
   * Nested binding built over the view with id R.id.appointment; that layout's children are
   * reached through this object.
   */
  @NonNull
  public final ViewRecordDetailAppointmentBinding appointmentBinding;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView createOrderText;

  /**
   * Nested binding built over the R.id.info view.
   */
  @NonNull
  public final ViewRecordDetailInfoBinding infoBinding;

  @NonNull
  public final TextView openTableText;

  /**
   * Nested binding built over the R.id.record view.
   */
  @NonNull
  public final ViewRecordDetailRecordBinding recordBinding;

  private FragmentCallRecordDetailBinding(@NonNull ShadowLayout root,
      @NonNull ViewRecordDetailAppointmentBinding appointmentBinding,
      @NonNull ImageView backIcon, @NonNull TextView createOrderText,
      @NonNull ViewRecordDetailInfoBinding infoBinding, @NonNull TextView openTableText,
      @NonNull ViewRecordDetailRecordBinding recordBinding) {
    this.root = root;
    this.appointmentBinding = appointmentBinding;
    this.backIcon = backIcon;
    this.createOrderText = createOrderText;
    this.infoBinding = infoBinding;
    this.openTableText = openTableText;
    this.recordBinding = recordBinding;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_call_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallRecordDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appointment;
      // Looked up as a plain View, because the nested binding's bind takes the container and
      // resolves the typed children itself.
      View appointment = ViewBindings.findChildViewById(rootView, id);
      if (appointment == null) {
        break missingId;
      }
      // The nested bind runs before the next id is assigned, so the remaining views are looked up
      // only after the appointment binding has been built.
      ViewRecordDetailAppointmentBinding appointmentBinding = ViewRecordDetailAppointmentBinding.bind(appointment);

      id = R.id.back_iv;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.createOrder;
      TextView createOrderText = ViewBindings.findChildViewById(rootView, id);
      if (createOrderText == null) {
        break missingId;
      }

      // Same two steps as for appointment: check that the container exists, then bind its
      // contents.
      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      ViewRecordDetailInfoBinding infoBinding = ViewRecordDetailInfoBinding.bind(info);

      id = R.id.openTable;
      TextView openTableText = ViewBindings.findChildViewById(rootView, id);
      if (openTableText == null) {
        break missingId;
      }

      id = R.id.record;
      View record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }
      ViewRecordDetailRecordBinding recordBinding = ViewRecordDetailRecordBinding.bind(record);

      // The root must be a ShadowLayout or the cast throws.
      return new FragmentCallRecordDetailBinding((ShadowLayout) rootView, appointmentBinding,
          backIcon, createOrderText, infoBinding, openTableText, recordBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
