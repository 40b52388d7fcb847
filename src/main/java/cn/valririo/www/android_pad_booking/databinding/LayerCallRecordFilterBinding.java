/*
 * Gives typed access to the layer_call_record_filter layout: four numbered groups, each an
 * ImageView, a LinearLayout and a TextView, become twelve public final fields on a ShadowLayout
 * root. inflate builds the layout and passes its root to bind, which can also be called on a root
 * inflated elsewhere. bind finds the views group by group, in the order image, layout, text. It
 * builds the binding only when all twelve are present; otherwise it throws with the resource name
 * of the first one not found.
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

public final class LayerCallRecordFilterBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Fields follow one pattern of index, group number and type suffix, so index2Ll and index2Tv
   * share group number 2 with index2Iv.
   */
  @NonNull
  public final ImageView index1Iv;

  @NonNull
  public final LinearLayout index1Ll;

  @NonNull
  public final TextView index1Tv;

  @NonNull
  public final ImageView index2Iv;

  @NonNull
  public final LinearLayout index2Ll;

  @NonNull
  public final TextView index2Tv;

  @NonNull
  public final ImageView index3Iv;

  @NonNull
  public final LinearLayout index3Ll;

  @NonNull
  public final TextView index3Tv;

  @NonNull
  public final ImageView index4Iv;

  @NonNull
  public final LinearLayout index4Ll;

  @NonNull
  public final TextView index4Tv;

  /**
   * Takes the twelve children in bind's lookup order. Since each group repeats the same three
   * types, putting index3Tv where index2Tv belongs would compile yet bind the wrong view.
   */
  private LayerCallRecordFilterBinding(@NonNull ShadowLayout rootView, @NonNull ImageView index1Iv,
      @NonNull LinearLayout index1Ll, @NonNull TextView index1Tv, @NonNull ImageView index2Iv,
      @NonNull LinearLayout index2Ll, @NonNull TextView index2Tv, @NonNull ImageView index3Iv,
      @NonNull LinearLayout index3Ll, @NonNull TextView index3Tv, @NonNull ImageView index4Iv,
      @NonNull LinearLayout index4Ll, @NonNull TextView index4Tv) {
    this.rootView = rootView;
    this.index1Iv = index1Iv;
    this.index1Ll = index1Ll;
    this.index1Tv = index1Tv;
    this.index2Iv = index2Iv;
    this.index2Ll = index2Ll;
    this.index2Tv = index2Tv;
    this.index3Iv = index3Iv;
    this.index3Ll = index3Ll;
    this.index3Tv = index3Tv;
    this.index4Iv = index4Iv;
    this.index4Ll = index4Ll;
    this.index4Tv = index4Tv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCallRecordFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which bind needs;
    // attaching happens through addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layer_call_record_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCallRecordFilterBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first view not found for the error message.
    int id;
    // Labeled block: a failed lookup breaks out with id set to the ID just tried, and the throw
    // after the block reports it.
    missingId: {
      // Order decides the message: if index3_ll and every view of group 4 are missing, lookups
      // stop at index3_ll and only it is named.
      id = R.id.index1_iv;
      ImageView index1Iv = ViewBindings.findChildViewById(rootView, id);
      if (index1Iv == null) {
        break missingId;
      }

      id = R.id.index1_ll;
      LinearLayout index1Ll = ViewBindings.findChildViewById(rootView, id);
      if (index1Ll == null) {
        break missingId;
      }

      id = R.id.index1_tv;
      TextView index1Tv = ViewBindings.findChildViewById(rootView, id);
      if (index1Tv == null) {
        break missingId;
      }

      id = R.id.index2_iv;
      ImageView index2Iv = ViewBindings.findChildViewById(rootView, id);
      if (index2Iv == null) {
        break missingId;
      }

      id = R.id.index2_ll;
      LinearLayout index2Ll = ViewBindings.findChildViewById(rootView, id);
      if (index2Ll == null) {
        break missingId;
      }

      id = R.id.index2_tv;
      TextView index2Tv = ViewBindings.findChildViewById(rootView, id);
      if (index2Tv == null) {
        break missingId;
      }

      id = R.id.index3_iv;
      ImageView index3Iv = ViewBindings.findChildViewById(rootView, id);
      if (index3Iv == null) {
        break missingId;
      }

      id = R.id.index3_ll;
      LinearLayout index3Ll = ViewBindings.findChildViewById(rootView, id);
      if (index3Ll == null) {
        break missingId;
      }

      id = R.id.index3_tv;
      TextView index3Tv = ViewBindings.findChildViewById(rootView, id);
      if (index3Tv == null) {
        break missingId;
      }

      id = R.id.index4_iv;
      ImageView index4Iv = ViewBindings.findChildViewById(rootView, id);
      if (index4Iv == null) {
        break missingId;
      }

      id = R.id.index4_ll;
      LinearLayout index4Ll = ViewBindings.findChildViewById(rootView, id);
      if (index4Ll == null) {
        break missingId;
      }

      id = R.id.index4_tv;
      TextView index4Tv = ViewBindings.findChildViewById(rootView, id);
      if (index4Tv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ShadowLayout.
      return new LayerCallRecordFilterBinding((ShadowLayout) rootView, index1Iv, index1Ll, index1Tv,
          index2Iv, index2Ll, index2Tv, index3Iv, index3Ll, index3Tv, index4Iv, index4Ll, index4Tv);
    }
    // getResourceName gives the full name, for example one ending in id/index1_iv when the first
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
