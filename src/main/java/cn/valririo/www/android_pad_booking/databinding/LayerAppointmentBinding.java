/*
 * Binds the appointment layer, whose root view is a BubbleView. inflate builds the
 * layer_appointment tree and passes its root to bind, which checks 27 child IDs in a fixed order
 * and then passes them and the root to the private constructor. The root is stored twice: as the
 * private rootView returned by getRoot and as the public bubbleView field, both holding the same
 * object. Any absent child stops binding with a NullPointerException that names the first missing
 * ID, so every field of a returned instance is non-null.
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
import cn.valririo.www.android_pad_booking.view.shapes.shapes.BubbleView;

import com.lihang.ShadowLayout;

public final class LayerAppointmentBinding implements ViewBinding {
  /**
   * Typed as BubbleView so getRoot returns it without a cast; bind supplies the same view it was
   * given.
   */
  @NonNull
  private final BubbleView rootView;

  @NonNull
  public final TextView appointmentIdTv;

  /**
   * Not looked up among the children: bind fills it by casting the root, so it is always the same
   * object as rootView and getRoot().
   */
  @NonNull
  public final BubbleView bubbleView;

  /**
   * Bound to the ID call even though the field is named callShadow, so a missing-view error names
   * call, not this field.
   */
  @NonNull
  public final ShadowLayout callShadow;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final LinearLayout customerLl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView editTv;

  @NonNull
  public final TextView genderTv;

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
  public final TextView nameTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final LinearLayout orderInfoLl;

  @NonNull
  public final TextView peopleTv;

  @NonNull
  public final TextView printTv;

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
  public final TextView updateTimeTv;

  /**
   * The order of the 29 parameters must match the argument order in bind exactly. Many
   * neighbouring parameters share a type (TextView, LinearLayout), so a swap would still compile
   * but bind views to the wrong fields.
   */
  private LayerAppointmentBinding(@NonNull BubbleView rootView, @NonNull TextView appointmentIdTv,
      @NonNull BubbleView bubbleView, @NonNull ShadowLayout callShadow, @NonNull TextView cancelTv,
      @NonNull ImageView closeIv, @NonNull LinearLayout contentLl, @NonNull TextView createTimeTv,
      @NonNull LinearLayout customerLl, @NonNull TextView dateTv, @NonNull TextView editTv,
      @NonNull TextView genderTv, @NonNull TextView guiderTv, @NonNull LinearLayout menuListLl,
      @NonNull TextView menuTv, @NonNull LinearLayout menusLl, @NonNull TextView moneyTv,
      @NonNull TextView nameTv, @NonNull TextView numberTv, @NonNull LinearLayout orderInfoLl,
      @NonNull TextView peopleTv, @NonNull TextView printTv, @NonNull TextView remarkTv,
      @NonNull TextView statusTv, @NonNull LinearLayout tableListLl, @NonNull TextView tableTv,
      @NonNull LinearLayout tablesLl, @NonNull TextView timeSlotTv,
      @NonNull TextView updateTimeTv) {
    this.rootView = rootView;
    this.appointmentIdTv = appointmentIdTv;
    this.bubbleView = bubbleView;
    this.callShadow = callShadow;
    this.cancelTv = cancelTv;
    this.closeIv = closeIv;
    this.contentLl = contentLl;
    this.createTimeTv = createTimeTv;
    this.customerLl = customerLl;
    this.dateTv = dateTv;
    this.editTv = editTv;
    this.genderTv = genderTv;
    this.guiderTv = guiderTv;
    this.menuListLl = menuListLl;
    this.menuTv = menuTv;
    this.menusLl = menusLl;
    this.moneyTv = moneyTv;
    this.nameTv = nameTv;
    this.numberTv = numberTv;
    this.orderInfoLl = orderInfoLl;
    this.peopleTv = peopleTv;
    this.printTv = printTv;
    this.remarkTv = remarkTv;
    this.statusTv = statusTv;
    this.tableListLl = tableListLl;
    this.tableTv = tableTv;
    this.tablesLl = tablesLl;
    this.timeSlotTv = timeSlotTv;
    this.updateTimeTv = updateTimeTv;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for the root's layout params and
    // does not attach the root. Attaching happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attach, so if it throws, the inflated root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayerAppointmentBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that after a break the error can name it.
    int id;
    missingId: {
      // Each ID is assigned before its lookup so it is already correct when the following null
      // check breaks out of the block. For example, if appointmentId_tv is present but call is
      // absent, the break after the call lookup leaves id equal to R.id.call, and the thrown
      // message names that resource.
      id = R.id.appointmentId_tv;
      TextView appointmentIdTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentIdTv == null) {
        break missingId;
      }

      // The BubbleView is the root itself, which findChildViewById would not return because it
      // searches only descendants, so it is taken by a direct cast. No ID or null check applies
      // here, and a root of another type fails with ClassCastException before any later lookup
      // runs.
      BubbleView bubbleView = (BubbleView) rootView;

      id = R.id.call;
      // The result type is inferred from the local variable, so a view with this ID that is not a
      // ShadowLayout fails with ClassCastException rather than the missing-ID error.
      ShadowLayout callShadow = ViewBindings.findChildViewById(rootView, id);
      if (callShadow == null) {
        break missingId;
      }

      // cancel, edit and print are bare IDs whose fields add a Tv suffix; each lookup uses the ID
      // as written.
      id = R.id.cancel;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.createTime_tv;
      TextView createTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.customer_ll;
      LinearLayout customerLl = ViewBindings.findChildViewById(rootView, id);
      if (customerLl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView editTv = ViewBindings.findChildViewById(rootView, id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = ViewBindings.findChildViewById(rootView, id);
      if (genderTv == null) {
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

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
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
      TextView printTv = ViewBindings.findChildViewById(rootView, id);
      if (printTv == null) {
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

      id = R.id.updateTime_tv;
      TextView updateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeTv == null) {
        break missingId;
      }

      // This cast of rootView yields the same object as the earlier one, so rootView and
      // bubbleView end up as identical references.
      return new LayerAppointmentBinding((BubbleView) rootView, appointmentIdTv, bubbleView,
          callShadow, cancelTv, closeIv, contentLl, createTimeTv, customerLl, dateTv, editTv,
          genderTv, guiderTv, menuListLl, menuTv, menusLl, moneyTv, nameTv, numberTv, orderInfoLl,
          peopleTv, printTv, remarkTv, statusTv, tableListLl, tableTv, tablesLl, timeSlotTv,
          updateTimeTv);
    }
    // Only reached through a break; getResourceName converts the ID held in id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that passes its own root gets the failure when bind is called, rather than later on
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
