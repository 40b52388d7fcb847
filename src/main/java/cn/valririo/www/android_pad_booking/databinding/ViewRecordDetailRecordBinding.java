/*
 * Binds a LinearLayout-rooted layout to three children found by id: a ShadowLayout, a text view
 * and a MostHeightRecyclerView. A missing child stops bind with a NullPointerException naming its
 * resource.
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

public final class ViewRecordDetailRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout expandRecord;

  @NonNull
  public final TextView recordEmptyTv;

  @NonNull
  public final MostHeightRecyclerView recordList;

  /**
   * Private; bind passes the three views only after each was found, so no field is null.
   */
  private ViewRecordDetailRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout expandRecord, @NonNull TextView recordEmptyTv,
      @NonNull MostHeightRecyclerView recordList) {
    this.rootView = rootView;
    this.expandRecord = expandRecord;
    this.recordEmptyTv = recordEmptyTv;
    this.recordList = recordList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordDetailRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The order is expand_record, record_empty_tv, then record_list. If both of the last two are
    // absent, only record_empty_tv appears in the message.
    missingId: {
      id = R.id.expand_record;
      ShadowLayout expandRecord = ViewBindings.findChildViewById(rootView, id);
      if (expandRecord == null) {
        break missingId;
      }

      id = R.id.record_empty_tv;
      TextView recordEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (recordEmptyTv == null) {
        break missingId;
      }

      id = R.id.record_list;
      MostHeightRecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new ViewRecordDetailRecordBinding((LinearLayout) rootView, expandRecord, recordEmptyTv,
          recordList);
    }
    // getResourceName maps the last id tried to its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
