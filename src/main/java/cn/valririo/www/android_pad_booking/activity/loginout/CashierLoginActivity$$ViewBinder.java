/*
 * Attaches a login screen's views to the activity's fields and forwards clicks to its single
 * onClick method. bind looks up each view by resource id and casts it to the field's declared
 * type. Six clickable views get a debounced listener that calls target.onClick. Two of them, the
 * history-handover and manager rows, get only a listener and no field. unbind clears the thirteen
 * fields that bind set.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class CashierLoginActivity$$ViewBinder<T extends cn.valririo.www.android_pad_booking.activity.loginout.CashierLoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed order and stops at the first missing view, so any field bound
     * before the failure stays assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted description becomes
        // part of that error message; the layout must therefore contain every id listed here.
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.login_account_tv, "field 'loginAccountTv'");
        // castView converts the found View to the field's declared type, such as TextView or
        // FormEditText, and fails with the same description if the widget class in the layout does
        // not match.
        target.loginAccountTv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.login_account_tv, "field 'loginAccountTv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.login_company_tv, "field 'login_company_tv'");
        target.login_company_tv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.login_company_tv, "field 'login_company_tv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.account_tv, "field 'accountTv'");
        target.accountTv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.account_tv, "field 'accountTv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.password_tv, "field 'passwordTv'");
        target.passwordTv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.password_tv, "field 'passwordTv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.login_btn, "field 'loginBtn'");
        // Butter Knife's debouncing listener shares one enabled flag across all its instances, so
        // a second click on any of these six views is dropped until the main thread runs the
        // posted re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.login_ll, "field 'loginLl'");
        target.loginLl = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.login_ll, "field 'loginLl'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.version_tv, "field 'versionTv'");
        target.versionTv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.version_tv, "field 'versionTv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.industry_sp, "field 'industrySp'");
        target.industrySp = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.industry_sp, "field 'industrySp'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.bg_iv, "field 'bgIv'");
        target.bgIv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.bg_iv, "field 'bgIv'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.content_ll, "field 'contentLl'");
        target.contentLl = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.content_ll, "field 'contentLl'");
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.account_clear_iv, "field 'accountClearIv' and method 'onClick'");
        target.accountClearIv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.account_clear_iv, "field 'accountClearIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.password_clear_iv, "field 'passwordClearIv' and method 'onClick'");
        target.passwordClearIv = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.password_clear_iv, "field 'passwordClearIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.contact_customer_service_ll, "field 'contact_customer_service_ll' and method 'onClick'");
        target.contact_customer_service_ll = finder.castView(view, cn.valririo.www.android_pad_booking.valririo.R.id.contact_customer_service_ll, "field 'contact_customer_service_ll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is needed only for its click, so it is looked up but never stored, and unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.history_handover_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, cn.valririo.www.android_pad_booking.valririo.R.id.manager_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay on the views, which still hold
     * references to the target until the views themselves are released.
     */
    @Override public void unbind(T target) {
        target.loginAccountTv = null;
        target.login_company_tv = null;
        target.accountTv = null;
        target.passwordTv = null;
        target.loginBtn = null;
        target.loginLl = null;
        target.versionTv = null;
        target.industrySp = null;
        target.bgIv = null;
        target.contentLl = null;
        target.accountClearIv = null;
        target.passwordClearIv = null;
        target.contact_customer_service_ll = null;
    }
}
