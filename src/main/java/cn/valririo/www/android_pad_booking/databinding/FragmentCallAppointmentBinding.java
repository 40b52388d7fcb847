/*
 * Binds the views of the fragment_call_appointment layout to typed fields, so callers reach them
 * without their own findViewById calls. A caller either passes an existing root to bind, or calls
 * inflate, which builds the layout and hands the result to bind. bind looks up twenty-two child
 * views by id in a fixed order and constructs the object only when every lookup succeeds, so all
 * public fields are non-null on any instance. The root itself must be a ShadowLayout, and getRoot
 * returns it so the caller can place the tree on screen.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

/**
 * Implements ViewBinding so that code working with any binding can ask for its root through
 * getRoot; all state is final and fixed at construction.
 */
public final class FragmentCallAppointmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ShadowLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and, for an instance returned by
   * bind, is never null.
   */
  @NonNull
  public final TextView appointmentIdTv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView editTv;

  @NonNull
  public final TextView guiderTv;

  @NonNull
  public final LinearLayout menuListLl;

  @NonNull
  public final TextView menuTv;

  @NonNull
  public final LinearLayout menusLl;

  @NonNull
  public final TextView moneyTv;

  @NonNull
  public final LinearLayout orderInfoLl;

  @NonNull
  public final TextView peopleTv;

  @NonNull
  public final TextView print;

  @NonNull
  public final TextView remarkTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final LinearLayout tableListLl;

  @NonNull
  public final TextView tableTv;

  @NonNull
  public final LinearLayout tablesLl;

  @NonNull
  public final TextView timeSlotTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView updateTimeTv;

  /**
   * Private, so inflate and bind are the only ways to get an instance, and both pass only views
   * already checked for null.
   */
  private FragmentCallAppointmentBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView appointmentIdTv, @NonNull ImageView backIv, @NonNull TextView cancel,
      @NonNull TextView createTimeTv, @NonNull TextView dateTv, @NonNull TextView editTv,
      @NonNull TextView guiderTv, @NonNull LinearLayout menuListLl, @NonNull TextView menuTv,
      @NonNull LinearLayout menusLl, @NonNull TextView moneyTv, @NonNull LinearLayout orderInfoLl,
      @NonNull TextView peopleTv, @NonNull TextView print, @NonNull TextView remarkTv,
      @NonNull TextView statusTv, @NonNull LinearLayout tableListLl, @NonNull TextView tableTv,
      @NonNull LinearLayout tablesLl, @NonNull TextView timeSlotTv, @NonNull TextView titleTv,
      @NonNull TextView updateTimeTv) {
    this.rootView = rootView;
    this.appointmentIdTv = appointmentIdTv;
    this.backIv = backIv;
    this.cancel = cancel;
    this.createTimeTv = createTimeTv;
    this.dateTv = dateTv;
    this.editTv = editTv;
    this.guiderTv = guiderTv;
    this.menuListLl = menuListLl;
    this.menuTv = menuTv;
    this.menusLl = menusLl;
    this.moneyTv = moneyTv;
    this.orderInfoLl = orderInfoLl;
    this.peopleTv = peopleTv;
    this.print = print;
    this.remarkTv = remarkTv;
    this.statusTv = statusTv;
    this.tableListLl = tableListLl;
    this.tableTv = tableTv;
    this.tablesLl = tablesLl;
    this.timeSlotTv = timeSlotTv;
    this.titleTv = titleTv;
    this.updateTimeTv = updateTimeTv;
  }

  /**
   * Narrows the ViewBinding return type from View to ShadowLayout through a covariant override, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a given parent only supplies layout parameters for the
   * root; the root is then added by hand when attachToParent is true. A true flag needs a non-null
   * parent, since addView is called on it.
   */
  @NonNull
  public static FragmentCallAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_call_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the inflated tree goes through the same checks as a view passed to bind
    // directly.
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout, or one with the same ids and view classes; a missing
   * id raises NullPointerException, and a view of the wrong class raises ClassCastException.
   */
  @NonNull
  public static FragmentCallAppointmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can still read which id was
    // being looked up.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks past the return below and
    // falls through to the throw.
    missingId: {
      // Each step sets id before its lookup, so on failure id holds exactly the view that was not
      // found. Lookups run in this order and stop at the first miss: if cancel and print are both
      // absent, only cancel is reported.
      id = R.id.appointment_id_tv;
      // findChildViewById returns null when nothing under rootView has this id; the assignment
      // also needs the found view to be a TextView.
      TextView appointmentIdTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentIdTv == null) {
        break missingId;
      }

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

      id = R.id.createTime_tv;
      TextView createTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.edit_tv;
      TextView editTv = ViewBindings.findChildViewById(rootView, id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.guider_tv;
      TextView guiderTv = ViewBindings.findChildViewById(rootView, id);
      if (guiderTv == null) {
        break missingId;
      }

      id = R.id.menuList_ll;
      LinearLayout menuListLl = ViewBindings.findChildViewById(rootView, id);
      if (menuListLl == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      id = R.id.menus_ll;
      LinearLayout menusLl = ViewBindings.findChildViewById(rootView, id);
      if (menusLl == null) {
        break missingId;
      }

      id = R.id.money_tv;
      TextView moneyTv = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.orderInfo_ll;
      LinearLayout orderInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLl == null) {
        break missingId;
      }

      id = R.id.people_tv;
      TextView peopleTv = ViewBindings.findChildViewById(rootView, id);
      if (peopleTv == null) {
        break missingId;
      }

      id = R.id.print;
      TextView print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.remark_tv;
      TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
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

      id = R.id.timeSlot_tv;
      TextView timeSlotTv = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.updateTime_tv;
      TextView updateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeTv == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root cast comes last, so a root of
      // the wrong class shows up only after every child id has matched.
      return new FragmentCallAppointmentBinding((ShadowLayout) rootView, appointmentIdTv, backIv,
          cancel, createTimeTv, dateTv, editTv, guiderTv, menuListLl, menuTv, menusLl, moneyTv,
          orderInfoLl, peopleTv, print, remarkTv, statusTv, tableListLl, tableTv, tablesLl,
          timeSlotTv, titleTv, updateTimeTv);
    }
    // getResourceName gives the package:type/entry form of the id, which makes the message
    // readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind for every call that
    // returns normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
