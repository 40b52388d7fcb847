/*
 * Binds the registration fragment's views by ID and routes their clicks. bind looks up each
 * required view in source, stores the cast view in the matching field of the target, and gives the
 * clickable views a DebouncingOnClickListener. Every such listener forwards to the single
 * target.onClick, which tells the views apart by ID. unbind sets the stored fields back to null;
 * it does not touch the click listeners.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Each view listed here must exist in the inflated layout, because bind resolves every one of them
 * with findRequiredView.
 */
public class Regist1Fragment$$ViewBinder<T extends Regist1Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this, rootView). If any ID is missing, findRequiredView fails, and
   * the quoted description names the field or method that wanted that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.confirm_password_et, "field 'confirmPasswordEt'");
    target.confirmPasswordEt = finder.castView(view, R.id.confirm_password_et, "field 'confirmPasswordEt'");
    view = finder.findRequiredView(source, R.id.tel_et, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.tel_et, "field 'telEt'");
    // This description names both the field and the method because confirm_btn is stored on the
    // target and also wired to onClick.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // Each click first goes through DebouncingOnClickListener and then reaches target.onClick with
    // the view that was clicked. The fragment then applies its own isFastClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.service_tv, "field 'serviceTv' and method 'onClick'");
    target.serviceTv = finder.castView(view, R.id.service_tv, "field 'serviceTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_tv, "field 'privacyTv' and method 'onClick'");
    target.privacyTv = finder.castView(view, R.id.privacy_tv, "field 'privacyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // agreeLl and industryTv are stored only. They get no click listener here; taps on the
    // industry row are handled through industry_ll below.
    view = finder.findRequiredView(source, R.id.agree_ll, "field 'agreeLl'");
    target.agreeLl = finder.castView(view, R.id.agree_ll, "field 'agreeLl'");
    view = finder.findRequiredView(source, R.id.industry_tv, "field 'industryTv'");
    target.industryTv = finder.castView(view, R.id.industry_tv, "field 'industryTv'");
    view = finder.findRequiredView(source, R.id.account_clear_iv, "field 'account_clear_iv' and method 'onClick'");
    target.account_clear_iv = finder.castView(view, R.id.account_clear_iv, "field 'account_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.password_clear_iv, "field 'password_clear_iv' and method 'onClick'");
    target.password_clear_iv = finder.castView(view, R.id.password_clear_iv, "field 'password_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_password_clear_iv, "field 'confirm_password_clear_iv' and method 'onClick'");
    target.confirm_password_clear_iv = finder.castView(view, R.id.confirm_password_clear_iv, "field 'confirm_password_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tel_clear_iv, "field 'tel_clear_iv' and method 'onClick'");
    target.tel_clear_iv = finder.castView(view, R.id.tel_clear_iv, "field 'tel_clear_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // close_ib gets a listener but no field, so unbind has nothing of its own to reset for it.
    view = finder.findRequiredView(source, R.id.close_ib, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // industry_ll is also listener-only. Its click opens the industry popup in the fragment.
    view = finder.findRequiredView(source, R.id.industry_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets to null all 13 fields that bind assigned. Any code that runs after this and reads those
   * fields, such as accountEt, would see null.
   */
  @Override
  public void unbind(T target) {
    target.accountEt = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.telEt = null;
    target.confirmBtn = null;
    target.serviceTv = null;
    target.privacyTv = null;
    target.agreeLl = null;
    target.industryTv = null;
    target.account_clear_iv = null;
    target.password_clear_iv = null;
    target.confirm_password_clear_iv = null;
    target.tel_clear_iv = null;
  }
}
