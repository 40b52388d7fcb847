/*
 * Binds a LinearLayout-rooted layout to twenty-one typed child views. Twelve of them are text
 * views in six tag/value pairs, the rest are further text views, a nested LinearLayout, a
 * LabelsView and three ShadowLayouts. bind resolves every view by id before anything is built, so
 * a binding it returns has no null field. A single absent view aborts the whole bind with a
 * NullPointerException naming that view's resource.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.LabelsView;

import com.lihang.ShadowLayout;

public final class ViewRecordDetailInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * amountTag and amountTv open the six tag/value pairs, which share a name stem, such as
   * balanceTag with balanceTv. The constructor and bind keep each pair next to each other.
   */
  @NonNull
  public final TextView amountTag;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView appointmentCancelOverdueTag;

  @NonNull
  public final TextView appointmentCancelOverdueTv;

  @NonNull
  public final TextView appointmentTotalTag;

  @NonNull
  public final TextView appointmentTotalTv;

  @NonNull
  public final TextView balanceTag;

  @NonNull
  public final TextView balanceTv;

  @NonNull
  public final TextView countTag;

  @NonNull
  public final TextView countTv;

  /**
   * expandInfo, vip and visitor are ShadowLayout containers from the com.lihang library; this
   * class only exposes them and attaches no behaviour.
   */
  @NonNull
  public final ShadowLayout expandInfo;

  @NonNull
  public final TextView genderTv;

  /**
   * A nested LinearLayout, separate from the root that getRoot returns; bind finds it under the id
   * info_ll, not a name matching the field.
   */
  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Typed as the app's LabelsView; bind requires it to be present but sets nothing on it.
   */
  @NonNull
  public final LabelsView labels;

  @NonNull
  public final TextView lastConsumptionTag;

  @NonNull
  public final TextView lastConsumptionTv;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final ShadowLayout vip;

  @NonNull
  public final ShadowLayout visitor;

  /**
   * Private and called only from bind, with parameters in field order. Many neighbours are all
   * TextView, so swapping two of them compiles but wires the wrong views.
   */
  private ViewRecordDetailInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTag,
      @NonNull TextView amountTv, @NonNull TextView appointmentCancelOverdueTag,
      @NonNull TextView appointmentCancelOverdueTv, @NonNull TextView appointmentTotalTag,
      @NonNull TextView appointmentTotalTv, @NonNull TextView balanceTag,
      @NonNull TextView balanceTv, @NonNull TextView countTag, @NonNull TextView countTv,
      @NonNull ShadowLayout expandInfo, @NonNull TextView genderTv,
      @NonNull LinearLayout infoLayout, @NonNull LabelsView labels,
      @NonNull TextView lastConsumptionTag, @NonNull TextView lastConsumptionTv,
      @NonNull TextView levelTv, @NonNull TextView nameTv, @NonNull TextView numberTv,
      @NonNull ShadowLayout vip, @NonNull ShadowLayout visitor) {
    this.rootView = rootView;
    this.amountTag = amountTag;
    this.amountTv = amountTv;
    this.appointmentCancelOverdueTag = appointmentCancelOverdueTag;
    this.appointmentCancelOverdueTv = appointmentCancelOverdueTv;
    this.appointmentTotalTag = appointmentTotalTag;
    this.appointmentTotalTv = appointmentTotalTv;
    this.balanceTag = balanceTag;
    this.balanceTv = balanceTv;
    this.countTag = countTag;
    this.countTv = countTv;
    this.expandInfo = expandInfo;
    this.genderTv = genderTv;
    this.infoLayout = infoLayout;
    this.labels = labels;
    this.lastConsumptionTag = lastConsumptionTag;
    this.lastConsumptionTv = lastConsumptionTv;
    this.levelTv = levelTv;
    this.nameTv = nameTv;
    this.numberTv = numberTv;
    this.vip = vip;
    this.visitor = visitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, so each id must be on a
   * descendant, not the root itself. If rootView is not a ViewGroup, the first lookup already
   * returns null and the message names amount_tag.
   */
  @NonNull
  public static ViewRecordDetailInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The order here decides which view is reported. With both gender_tv and vip missing, the
      // loop breaks at gender_tv, and vip is never looked up or mentioned.
      id = R.id.amount_tag;
      TextView amountTag = ViewBindings.findChildViewById(rootView, id);
      if (amountTag == null) {
        break missingId;
      }

      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.appointment_cancel_overdue_tag;
      TextView appointmentCancelOverdueTag = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCancelOverdueTag == null) {
        break missingId;
      }

      id = R.id.appointment_cancel_overdue_tv;
      TextView appointmentCancelOverdueTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCancelOverdueTv == null) {
        break missingId;
      }

      id = R.id.appointment_total_tag;
      TextView appointmentTotalTag = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTotalTag == null) {
        break missingId;
      }

      id = R.id.appointment_total_tv;
      TextView appointmentTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTotalTv == null) {
        break missingId;
      }

      id = R.id.balance_tag;
      TextView balanceTag = ViewBindings.findChildViewById(rootView, id);
      if (balanceTag == null) {
        break missingId;
      }

      id = R.id.balance_tv;
      TextView balanceTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceTv == null) {
        break missingId;
      }

      id = R.id.count_tag;
      TextView countTag = ViewBindings.findChildViewById(rootView, id);
      if (countTag == null) {
        break missingId;
      }

      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.expand_info;
      ShadowLayout expandInfo = ViewBindings.findChildViewById(rootView, id);
      if (expandInfo == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = ViewBindings.findChildViewById(rootView, id);
      if (genderTv == null) {
        break missingId;
      }

      // The lookup goes by the resource id info_ll, which differs from the field name infoLayout.
      id = R.id.info_ll;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.labels;
      LabelsView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // These two ids are spelled lastConsumption_tag and lastConsumption_tv, camel case unlike
      // the ids around them, and must match the layout exactly.
      id = R.id.lastConsumption_tag;
      TextView lastConsumptionTag = ViewBindings.findChildViewById(rootView, id);
      if (lastConsumptionTag == null) {
        break missingId;
      }

      id = R.id.lastConsumption_tv;
      TextView lastConsumptionTv = ViewBindings.findChildViewById(rootView, id);
      if (lastConsumptionTv == null) {
        break missingId;
      }

      id = R.id.level_tv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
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

      id = R.id.vip;
      ShadowLayout vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.visitor;
      ShadowLayout visitor = ViewBindings.findChildViewById(rootView, id);
      if (visitor == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires the layout root to
      // be a LinearLayout and throws ClassCastException otherwise.
      return new ViewRecordDetailInfoBinding((LinearLayout) rootView, amountTag, amountTv,
          appointmentCancelOverdueTag, appointmentCancelOverdueTv, appointmentTotalTag,
          appointmentTotalTv, balanceTag, balanceTv, countTag, countTv, expandInfo, genderTv,
          infoLayout, labels, lastConsumptionTag, lastConsumptionTv, levelTv, nameTv, numberTv, vip,
          visitor);
    }
    // id keeps the value assigned just before the failed lookup; getResourceName turns it into a
    // readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
