/*
 * Binds layer_time_picker to four NumberPicker fields, dayNp, hourNp, minuteNp and monthNp, under
 * a ShadowLayout root. inflate builds the tree, and bind finds each picker by id in that order,
 * throwing a NullPointerException that names the first one missing. A returned binding holds all
 * four pickers in final fields.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;
import com.shawnlin.numberpicker.NumberPicker;

public final class LayerTimePickerBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout root;

  @NonNull
  public final NumberPicker dayNp;

  @NonNull
  public final NumberPicker hourNp;

  @NonNull
  public final NumberPicker minuteNp;

  @NonNull
  public final NumberPicker monthNp;

  private LayerTimePickerBinding(@NonNull ShadowLayout rootView, @NonNull NumberPicker dayNp,
      @NonNull NumberPicker hourNp, @NonNull NumberPicker minuteNp, @NonNull NumberPicker monthNp) {
    this.root = rootView;
    this.dayNp = dayNp;
    this.hourNp = hourNp;
    this.minuteNp = minuteNp;
    this.monthNp = monthNp;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but left detached. Only a true attachToParent adds
    // it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // month_np is tried last, so if both hour_np and month_np are absent, the error names
      // hour_np and month_np is never searched.
      id = R.id.day_np;
      NumberPicker dayNp = ViewBindings.findChildViewById(rootView, id);
      if (dayNp == null) {
        break missingId;
      }

      id = R.id.hour_np;
      NumberPicker hourNp = ViewBindings.findChildViewById(rootView, id);
      if (hourNp == null) {
        break missingId;
      }

      id = R.id.minute_np;
      NumberPicker minuteNp = ViewBindings.findChildViewById(rootView, id);
      if (minuteNp == null) {
        break missingId;
      }

      id = R.id.month_np;
      NumberPicker monthNp = ViewBindings.findChildViewById(rootView, id);
      if (monthNp == null) {
        break missingId;
      }

      // The cast makes ShadowLayout the required root type, and any other root throws
      // ClassCastException.
      return new LayerTimePickerBinding((ShadowLayout) rootView, dayNp, hourNp, minuteNp, monthNp);
    }
    // Turns the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
