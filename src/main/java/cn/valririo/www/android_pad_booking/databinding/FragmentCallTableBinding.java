/*
 * Binds the fragment_call_table layout, a FrameLayout root holding fourteen typed children, among
 * them a RecyclerView, a ViewPager, a MagicIndicator and a DrawableCenterTextView. inflate builds
 * the view tree and passes its root to bind. bind looks up each id in a fixed order, stops at the
 * first one that is absent and throws a NullPointerException naming it. When every view is found,
 * the private constructor stores them as final fields, so a returned binding holds no null view.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.DrawableCenterTextView;
import cn.valririo.www.android_pad_booking.view.tablayout.MagicIndicator;

import com.lihang.ShadowLayout;

public final class FragmentCallTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Bound from R.id.area_ll; areaSummaryText and areaText below come from R.id.area_summary_tv and
   * R.id.area_tv.
   */
  @NonNull
  public final LinearLayout areaLayout;

  @NonNull
  public final TextView areaSummaryText;

  @NonNull
  public final TextView areaText;

  /**
   * Bound from R.id.call_fl.
   */
  @NonNull
  public final FrameLayout callFrame;

  /**
   * callingLayout and dialLayout come from R.id.calling_fv and R.id.dial_fv.
   */
  @NonNull
  public final ShadowLayout callingLayout;

  @NonNull
  public final ShadowLayout dialLayout;

  /**
   * The view with R.id.duration_tv must be a DrawableCenterTextView or a subclass; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DrawableCenterTextView durationText;

  /**
   * Bound from R.id.header_fl.
   */
  @NonNull
  public final FrameLayout headerFrame;

  /**
   * Bound from R.id.recyclerView with a capital V, which is a different id from the
   * R.id.recyclerview used by the call record bindings in this package.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * storeSummaryText and storeText come from R.id.store_summary_tv and R.id.store_tv.
   */
  @NonNull
  public final TextView storeSummaryText;

  @NonNull
  public final TextView storeText;

  /**
   * Bound from R.id.tabLayout, although the field type is MagicIndicator.
   */
  @NonNull
  public final MagicIndicator tabIndicator;

  /**
   * Bound from R.id.table_hide_tv.
   */
  @NonNull
  public final TextView tableHideText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Argument order must match the call at the end of bind. The TextView, FrameLayout and
   * ShadowLayout parameters share types, so a swap among them would still compile.
   */
  private FragmentCallTableBinding(@NonNull FrameLayout root, @NonNull LinearLayout areaLayout,
      @NonNull TextView areaSummaryText, @NonNull TextView areaText,
      @NonNull FrameLayout callFrame, @NonNull ShadowLayout callingLayout,
      @NonNull ShadowLayout dialLayout, @NonNull DrawableCenterTextView durationText,
      @NonNull FrameLayout headerFrame, @NonNull RecyclerView recyclerView,
      @NonNull TextView storeSummaryText, @NonNull TextView storeText,
      @NonNull MagicIndicator tabIndicator, @NonNull TextView tableHideText,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.areaLayout = areaLayout;
    this.areaSummaryText = areaSummaryText;
    this.areaText = areaText;
    this.callFrame = callFrame;
    this.callingLayout = callingLayout;
    this.dialLayout = dialLayout;
    this.durationText = durationText;
    this.headerFrame = headerFrame;
    this.recyclerView = recyclerView;
    this.storeSummaryText = storeSummaryText;
    this.storeText = storeText;
    this.tabIndicator = tabIndicator;
    this.tableHideText = tableHideText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_call_table, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, with area_ll and area_summary_tv present but area_tv absent, id ends as
    // R.id.area_tv, and that is the name in the message.
    missingId: {
      id = R.id.area_ll;
      LinearLayout areaLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaLayout == null) {
        break missingId;
      }

      id = R.id.area_summary_tv;
      TextView areaSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (areaSummaryText == null) {
        break missingId;
      }

      id = R.id.area_tv;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.call_fl;
      FrameLayout callFrame = ViewBindings.findChildViewById(rootView, id);
      if (callFrame == null) {
        break missingId;
      }

      id = R.id.calling_fv;
      ShadowLayout callingLayout = ViewBindings.findChildViewById(rootView, id);
      if (callingLayout == null) {
        break missingId;
      }

      id = R.id.dial_fv;
      ShadowLayout dialLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialLayout == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      DrawableCenterTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.header_fl;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.store_summary_tv;
      TextView storeSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (storeSummaryText == null) {
        break missingId;
      }

      id = R.id.store_tv;
      TextView storeText = ViewBindings.findChildViewById(rootView, id);
      if (storeText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // Two conditions apply here: the id must exist, and the view found must be a MagicIndicator,
      // or the assignment throws ClassCastException.
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.table_hide_tv;
      TextView tableHideText = ViewBindings.findChildViewById(rootView, id);
      if (tableHideText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout for the cast.
      return new FragmentCallTableBinding((FrameLayout) rootView, areaLayout, areaSummaryText,
          areaText, callFrame, callingLayout, dialLayout, durationText, headerFrame, recyclerView,
          storeSummaryText, storeText, tabIndicator, tableHideText, viewPager);
    }
    // getResourceName gives the package:type/entry name of the id, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
