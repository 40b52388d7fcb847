/*
 * View binding for the activity_main layout, holding the root FrameLayout and nine required child
 * views in final fields. inflate builds the view tree from the layout, optionally adds it to a
 * parent, and passes it to bind. bind looks up each child by id in a fixed order and calls the
 * private constructor only when all nine are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShadowLayout bookingFl;

  @NonNull
  public final TextView bookingTv;

  @NonNull
  public final ShadowLayout callFl;

  @NonNull
  public final View callIncoming;

  @NonNull
  public final TextView callTv;

  @NonNull
  public final FrameLayout containerFl;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ShadowLayout settingFl;

  @NonNull
  public final ImageView settingIv;

  /**
   * Private, so an instance exists only after bind has found every child view.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ShadowLayout bookingFl,
      @NonNull TextView bookingTv, @NonNull ShadowLayout callFl, @NonNull View callIncoming,
      @NonNull TextView callTv, @NonNull FrameLayout containerFl, @NonNull ImageView iconIv,
      @NonNull ShadowLayout settingFl, @NonNull ImageView settingIv) {
    this.rootView = rootView;
    this.bookingFl = bookingFl;
    this.bookingTv = bookingTv;
    this.callFl = callFl;
    this.callIncoming = callIncoming;
    this.callTv = callTv;
    this.containerFl = containerFl;
    this.iconIv = iconIv;
    this.settingFl = settingFl;
    this.settingIv = settingIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast in the constructor call throws ClassCastException
   * even when every child is found.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Jumps out of the block at the first missing child view, with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that failed.
      id = R.id.booking_fl;
      ShadowLayout bookingFl = ViewBindings.findChildViewById(rootView, id);
      if (bookingFl == null) {
        break missingId;
      }

      id = R.id.booking_tv;
      TextView bookingTv = ViewBindings.findChildViewById(rootView, id);
      if (bookingTv == null) {
        break missingId;
      }

      id = R.id.call_fl;
      ShadowLayout callFl = ViewBindings.findChildViewById(rootView, id);
      if (callFl == null) {
        break missingId;
      }

      id = R.id.call_incoming;
      View callIncoming = ViewBindings.findChildViewById(rootView, id);
      if (callIncoming == null) {
        break missingId;
      }

      id = R.id.call_tv;
      TextView callTv = ViewBindings.findChildViewById(rootView, id);
      if (callTv == null) {
        break missingId;
      }

      id = R.id.container_fl;
      FrameLayout containerFl = ViewBindings.findChildViewById(rootView, id);
      if (containerFl == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.setting_fl;
      ShadowLayout settingFl = ViewBindings.findChildViewById(rootView, id);
      if (settingFl == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, bookingFl, bookingTv, callFl,
          callIncoming, callTv, containerFl, iconIv, settingFl, settingIv);
    }
    // getResourceName gives "package:type/entry"; if call_tv is missing, id is R.id.call_tv and
    // the message ends with its id entry named call_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
