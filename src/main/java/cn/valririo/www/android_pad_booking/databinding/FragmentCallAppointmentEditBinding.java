/*
 * Connects the views of the fragment_call_appointment_edit layout to typed fields: plain text
 * views, text-entry fields, linear containers, a RecyclerView and two of the app's own view
 * classes. inflate creates the layout under an optional parent and passes the result to bind. bind
 * resolves twenty-three child ids one after another and calls the private constructor only when
 * all of them are present. Any missing id ends the process with a NullPointerException that names
 * it, so a returned binding never holds a null field.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.DrawableCenterTextView;
import cn.valririo.www.android_pad_booking.view.FlowLayout;

import com.lihang.ShadowLayout;

/**
 * Immutable holder: every reference is final, and getRoot exposes the ShadowLayout at the top of
 * the tree.
 */
public final class FragmentCallAppointmentEditBinding implements ViewBinding {
  /**
   * Typed as ShadowLayout because bind casts the root view to that class before construction.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout dateLl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView gentlemenTv;

  @NonNull
  public final LinearLayout guiderLl;

  @NonNull
  public final TextView guiderTv;

  @NonNull
  public final TextView missTv;

  /**
   * Declared as EditText even though the name ends in Tv, so the layout must use an EditText or a
   * subclass for name_tv; the same holds for phoneTv and remarkTv.
   */
  @NonNull
  public final EditText nameTv;

  @NonNull
  public final LinearLayout peopleLl;

  @NonNull
  public final TextView peopleTv;

  @NonNull
  public final EditText phoneTv;

  /**
   * FlowLayout and DrawableCenterTextView are the app's own view classes; bind succeeds only if
   * the layout uses those exact classes, or subclasses of them, for remark_pl and send.
   */
  @NonNull
  public final FlowLayout remarkPl;

  @NonNull
  public final EditText remarkTv;

  @NonNull
  public final DrawableCenterTextView send;

  @NonNull
  public final LinearLayout tableListLl;

  @NonNull
  public final TextView tableTv;

  @NonNull
  public final LinearLayout tablesLl;

  @NonNull
  public final RecyclerView timeSlotList;

  @NonNull
  public final LinearLayout timeSlotLl;

  @NonNull
  public final TextView timeSlotWarnTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private; instances come only from bind, after every argument has passed its null check.
   */
  private FragmentCallAppointmentEditBinding(@NonNull ShadowLayout rootView,
      @NonNull ImageView backIv, @NonNull TextView cancel, @NonNull TextView confirm,
      @NonNull LinearLayout dateLl, @NonNull TextView dateTv, @NonNull TextView gentlemenTv,
      @NonNull LinearLayout guiderLl, @NonNull TextView guiderTv, @NonNull TextView missTv,
      @NonNull EditText nameTv, @NonNull LinearLayout peopleLl, @NonNull TextView peopleTv,
      @NonNull EditText phoneTv, @NonNull FlowLayout remarkPl, @NonNull EditText remarkTv,
      @NonNull DrawableCenterTextView send, @NonNull LinearLayout tableListLl,
      @NonNull TextView tableTv, @NonNull LinearLayout tablesLl, @NonNull RecyclerView timeSlotList,
      @NonNull LinearLayout timeSlotLl, @NonNull TextView timeSlotWarnTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.cancel = cancel;
    this.confirm = confirm;
    this.dateLl = dateLl;
    this.dateTv = dateTv;
    this.gentlemenTv = gentlemenTv;
    this.guiderLl = guiderLl;
    this.guiderTv = guiderTv;
    this.missTv = missTv;
    this.nameTv = nameTv;
    this.peopleLl = peopleLl;
    this.peopleTv = peopleTv;
    this.phoneTv = phoneTv;
    this.remarkPl = remarkPl;
    this.remarkTv = remarkTv;
    this.send = send;
    this.tableListLl = tableListLl;
    this.tableTv = tableTv;
    this.tablesLl = tablesLl;
    this.timeSlotList = timeSlotList;
    this.timeSlotLl = timeSlotLl;
    this.timeSlotWarnTv = timeSlotWarnTv;
    this.titleTv = titleTv;
  }

  /**
   * Returns the root as a ShadowLayout through a covariant override of the ViewBinding method.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallAppointmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout parameters without the
    // inflater attaching the view; attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_call_appointment_edit, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose ids and classes match this layout, not only one made by inflate;
   * it returns a new binding on each call.
   */
  @NonNull
  public static FragmentCallAppointmentEditBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; it lives outside the labeled block so the code after the block
    // knows which view was missing.
    int id;
    // Breaking out of this block skips the return and leads straight to the exception below.
    missingId: {
      // Ids are checked in this fixed order, and id is set before each lookup, so the message
      // names the first absent view; if both confirm and send were missing, confirm would be
      // reported.
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.date_ll;
      LinearLayout dateLl = ViewBindings.findChildViewById(rootView, id);
      if (dateLl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.gentlemen_tv;
      TextView gentlemenTv = ViewBindings.findChildViewById(rootView, id);
      if (gentlemenTv == null) {
        break missingId;
      }

      id = R.id.guider_ll;
      LinearLayout guiderLl = ViewBindings.findChildViewById(rootView, id);
      if (guiderLl == null) {
        break missingId;
      }

      id = R.id.guider_tv;
      TextView guiderTv = ViewBindings.findChildViewById(rootView, id);
      if (guiderTv == null) {
        break missingId;
      }

      id = R.id.miss_tv;
      TextView missTv = ViewBindings.findChildViewById(rootView, id);
      if (missTv == null) {
        break missingId;
      }

      // The generic lookup infers EditText from the variable, so a view with this id of another
      // class raises ClassCastException here, not a null result.
      id = R.id.name_tv;
      EditText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.people_ll;
      LinearLayout peopleLl = ViewBindings.findChildViewById(rootView, id);
      if (peopleLl == null) {
        break missingId;
      }

      id = R.id.people_tv;
      TextView peopleTv = ViewBindings.findChildViewById(rootView, id);
      if (peopleTv == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      EditText phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.remark_pl;
      FlowLayout remarkPl = ViewBindings.findChildViewById(rootView, id);
      if (remarkPl == null) {
        break missingId;
      }

      id = R.id.remark_tv;
      EditText remarkTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.send;
      DrawableCenterTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tableList_ll;
      LinearLayout tableListLl = ViewBindings.findChildViewById(rootView, id);
      if (tableListLl == null) {
        break missingId;
      }

      id = R.id.table_tv;
      TextView tableTv = ViewBindings.findChildViewById(rootView, id);
      if (tableTv == null) {
        break missingId;
      }

      id = R.id.tables_ll;
      LinearLayout tablesLl = ViewBindings.findChildViewById(rootView, id);
      if (tablesLl == null) {
        break missingId;
      }

      // This id and the field share the same name, timeSlotList, unlike the snake_case ids of the
      // other views.
      id = R.id.timeSlotList;
      RecyclerView timeSlotList = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotList == null) {
        break missingId;
      }

      id = R.id.timeSlot_ll;
      LinearLayout timeSlotLl = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLl == null) {
        break missingId;
      }

      id = R.id.timeSlotWarn_tv;
      TextView timeSlotWarnTv = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotWarnTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups have found a view; the root is cast to
      // ShadowLayout only at this point.
      return new FragmentCallAppointmentEditBinding((ShadowLayout) rootView, backIv, cancel, confirm,
          dateLl, dateTv, gentlemenTv, guiderLl, guiderTv, missTv, nameTv, peopleLl, peopleTv,
          phoneTv, remarkPl, remarkTv, send, tableListLl, tableTv, tablesLl, timeSlotList,
          timeSlotLl, timeSlotWarnTv, titleTv);
    }
    // Converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException, keeping the @NonNull return of bind true
    // for every normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
