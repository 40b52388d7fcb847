/*
 * Generated ButterKnife binder for Regist2Fragment. bind looks up each required view in source by
 * resource ID, casts it to the declared field type and assigns it to the fragment. For clickable
 * views it installs a DebouncingOnClickListener that forwards to the fragment's single onClick,
 * which switches on the view ID. unbind nulls the same fields, and ButterKnife.bind and
 * ButterKnife.unbind in the fragment drive both in that order.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.andreabaccega.widget.FormEditText;

public class Regist2Fragment$$ViewBinder<T extends Regist2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error quoting the given description when the ID is not in the
    // layout, so every bound view must exist in the inflated layout.
    target.storeNameEt = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.store_name_et, "field 'storeNameEt'"), R.id.store_name_et, "field 'storeNameEt'");
    target.emailEt = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.email_et, "field 'emailEt'"), R.id.email_et, "field 'emailEt'");
    target.cityTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.city_tv, "field 'cityTv'"), R.id.city_tv, "field 'cityTv'");
    View view;
    // One lookup serves both the field and the listener, so the description names both uses for
    // the error message.
    view = (View) finder.findRequiredView(source, R.id.city_ll, "field 'cityLl' and method 'onClick'");
    target.cityLl = (LinearLayout) finder.castView(view, R.id.city_ll, "field 'cityLl'");
    // DebouncingOnClickListener drops a click that arrives before the previous one is processed;
    // onClick adds its own isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addressEt = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.address_et, "field 'addressEt'"), R.id.address_et, "field 'addressEt'");
    view = (View) finder.findRequiredView(source, R.id.store_clear_iv, "field 'store_clear_iv' and method 'onClick'");
    target.store_clear_iv = (ImageView) finder.castView(view, R.id.store_clear_iv, "field 'store_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.email_clear_iv, "field 'email_clear_iv' and method 'onClick'");
    target.email_clear_iv = (ImageView) finder.castView(view, R.id.email_clear_iv, "field 'email_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ok and skip buttons are only wired for clicks and get no field, so unbind has nothing to
    // clear for them.
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.skip_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind remain attached to
    // the views.
    target.storeNameEt = null;
    target.emailEt = null;
    target.cityTv = null;
    target.cityLl = null;
    target.addressEt = null;
    target.store_clear_iv = null;
    target.email_clear_iv = null;
  }
}
