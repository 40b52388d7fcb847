/*
 * Gives typed access to the thirteen child views of the layer_calendar layout through public final
 * fields on a ShadowLayout root. inflate builds the layout and passes its root to bind, or bind
 * can be called on a root inflated elsewhere. bind looks each child up by ID in a set order, exits
 * at the first one not found, and throws with that view's resource name. Only when every lookup
 * succeeds does it call the private constructor, so no field of a returned binding is null.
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
import cn.valririo.www.android_pad_booking.view.MostHeightRecyclerView;

import com.haibin.calendarview.CalendarView;
import com.lihang.ShadowLayout;

public final class LayerCalendarBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final LinearLayout HHMMLl;

  @NonNull
  public final LinearLayout YYMMLl;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView cancelIv;

  @NonNull
  public final ShadowLayout confirmFv;

  @NonNull
  public final ShadowLayout dateFv;

  @NonNull
  public final TextView dateTv;

  /**
   * The three MostHeightRecyclerView fields are found by the same plain ID lookup as the other
   * views; nothing in this class sets them up.
   */
  @NonNull
  public final MostHeightRecyclerView recyclerviewHours;

  @NonNull
  public final MostHeightRecyclerView recyclerviewMinute;

  @NonNull
  public final MostHeightRecyclerView recyclerviewMonth;

  @NonNull
  public final ShadowLayout timeFv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView todayTv;

  /**
   * Arguments follow the order in which bind finds the views. Several share a type, such as dateTv
   * and timeTv or the three list views, so swapping two would still compile but bind the wrong
   * view to a field.
   */
  private LayerCalendarBinding(@NonNull ShadowLayout rootView, @NonNull LinearLayout HHMMLl,
      @NonNull LinearLayout YYMMLl, @NonNull CalendarView calendarView,
      @NonNull ImageView cancelIv, @NonNull ShadowLayout confirmFv, @NonNull ShadowLayout dateFv,
      @NonNull TextView dateTv, @NonNull MostHeightRecyclerView recyclerviewHours,
      @NonNull MostHeightRecyclerView recyclerviewMinute,
      @NonNull MostHeightRecyclerView recyclerviewMonth, @NonNull ShadowLayout timeFv,
      @NonNull TextView timeTv, @NonNull TextView todayTv) {
    this.rootView = rootView;
    this.HHMMLl = HHMMLl;
    this.YYMMLl = YYMMLl;
    this.calendarView = calendarView;
    this.cancelIv = cancelIv;
    this.confirmFv = confirmFv;
    this.dateFv = dateFv;
    this.dateTv = dateTv;
    this.recyclerviewHours = recyclerviewHours;
    this.recyclerviewMinute = recyclerviewMinute;
    this.recyclerviewMonth = recyclerviewMonth;
    this.timeFv = timeFv;
    this.timeTv = timeTv;
    this.todayTv = todayTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the layout root rather than parent, and the manual
    // addView below attaches it only when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.layer_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCalendarBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first view not found for the error message.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID just tried, which
    // the code after the block turns into the error message.
    missingId: {
      // HHMM_ll is checked first, so when several views are missing the message names HHMM_ll
      // rather than any later one.
      id = R.id.HHMM_ll;
      LinearLayout HHMMLl = ViewBindings.findChildViewById(rootView, id);
      if (HHMMLl == null) {
        break missingId;
      }

      id = R.id.YYMM_ll;
      LinearLayout YYMMLl = ViewBindings.findChildViewById(rootView, id);
      if (YYMMLl == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cancel_iv;
      ImageView cancelIv = ViewBindings.findChildViewById(rootView, id);
      if (cancelIv == null) {
        break missingId;
      }

      id = R.id.confirm_fv;
      ShadowLayout confirmFv = ViewBindings.findChildViewById(rootView, id);
      if (confirmFv == null) {
        break missingId;
      }

      id = R.id.date_fv;
      ShadowLayout dateFv = ViewBindings.findChildViewById(rootView, id);
      if (dateFv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.recyclerviewHours;
      MostHeightRecyclerView recyclerviewHours = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewHours == null) {
        break missingId;
      }

      id = R.id.recyclerviewMinute;
      MostHeightRecyclerView recyclerviewMinute = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMinute == null) {
        break missingId;
      }

      id = R.id.recyclerviewMonth;
      MostHeightRecyclerView recyclerviewMonth = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMonth == null) {
        break missingId;
      }

      id = R.id.time_fv;
      ShadowLayout timeFv = ViewBindings.findChildViewById(rootView, id);
      if (timeFv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.today_tv;
      TextView todayTv = ViewBindings.findChildViewById(rootView, id);
      if (todayTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayout; otherwise ClassCastException is
      // thrown here.
      return new LayerCalendarBinding((ShadowLayout) rootView, HHMMLl, YYMMLl, calendarView,
          cancelIv, confirmFv, dateFv, dateTv, recyclerviewHours, recyclerviewMinute,
          recyclerviewMonth, timeFv, timeTv, todayTv);
    }
    // Reached only through a break; getResourceName turns id into the full resource name, so a
    // missing time_tv yields a message ending in id/time_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
