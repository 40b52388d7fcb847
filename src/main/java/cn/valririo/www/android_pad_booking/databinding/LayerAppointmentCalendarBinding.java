/*
 * Gives typed access to the children of the layer_appointment_calendar layout through public final
 * fields on a ShadowLayout root. A caller either uses inflate, which builds the layout and passes
 * the new root to bind, or calls bind directly on a root inflated elsewhere. bind looks up all
 * nine children by ID in a fixed order. It runs the private constructor only after every lookup
 * succeeds, so a returned binding never holds a null view, and the first missing ID ends the call
 * with an exception instead.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.MostHeightRecyclerView;

import com.haibin.calendarview.CalendarView;
import com.lihang.ShadowLayout;

public final class LayerAppointmentCalendarBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, whose override narrows the ViewBinding return type
   * to ShadowLayout so callers need no cast.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final LinearLayout YYMMLl;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView cancelIv;

  @NonNull
  public final ShadowLayout confirmFv;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final MostHeightRecyclerView recyclerviewMonth;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView todayTv;

  /**
   * Private so that instances come only from bind, after all lookups have passed; it just stores
   * each reference.
   */
  private LayerAppointmentCalendarBinding(@NonNull ShadowLayout rootView, @NonNull LinearLayout YYMMLl,
      @NonNull CalendarView calendarView, @NonNull ImageView cancelIv,
      @NonNull ShadowLayout confirmFv, @NonNull TextView countTv, @NonNull TextView dateTv,
      @NonNull MostHeightRecyclerView recyclerviewMonth, @NonNull NestedScrollView scrollView,
      @NonNull TextView todayTv) {
    this.rootView = rootView;
    this.YYMMLl = YYMMLl;
    this.calendarView = calendarView;
    this.cancelIv = cancelIv;
    this.confirmFv = confirmFv;
    this.countTv = countTv;
    this.dateTv = dateTv;
    this.recyclerviewMonth = recyclerviewMonth;
    this.scrollView = scrollView;
    this.todayTv = todayTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAppointmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the layout's own root rather than parent, which
    // bind needs, while parent still supplies layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.layer_appointment_calendar, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerAppointmentCalendarBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first view not found for the error message.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the ID just tried,
    // so the code after the block can report exactly that view.
    missingId: {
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

      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.recyclerviewMonth;
      MostHeightRecyclerView recyclerviewMonth = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMonth == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.today_tv;
      TextView todayTv = ViewBindings.findChildViewById(rootView, id);
      if (todayTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShadowLayout; any other root type throws
      // ClassCastException here.
      return new LayerAppointmentCalendarBinding((ShadowLayout) rootView, YYMMLl, calendarView,
          cancelIv, confirmFv, countTv, dateTv, recyclerviewMonth, scrollView, todayTv);
    }
    // getResourceName turns the numeric ID into its full name for the message; if only today_tv
    // were missing, the name would end in id/today_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
