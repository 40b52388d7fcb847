/*
 * Connects AccountLoginActivity's annotated view fields and its single onClick handler to the
 * inflated layout. bind looks up each view by resource ID from the finder's source, casts it into
 * the matching field, and for clickable views attaches a listener that forwards to target.onClick.
 * unbind clears the same fields afterwards, so bind must run before any field is read and unbind
 * only after the views are no longer needed.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * The type bound is AccountLoginActivity or a subclass, so every field assigned below must stay
 * non-private in that class.
 */
public class AccountLoginActivity$$ViewBinder<T extends AccountLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each assignment replaces the previous view before
        // its listener is attached, so the order of lookup then listener matters within each pair.
        View view;
        // findRequiredView fails with the given description when the ID is missing from the
        // layout, so a renamed or removed view shows up at bind time rather than as a null field.
        view = finder.findRequiredView(source, R.id.account_tv, "field 'accountTv'");
        target.accountTv = finder.castView(view, R.id.account_tv, "field 'accountTv'");
        view = finder.findRequiredView(source, R.id.password_tv, "field 'passwordTv'");
        target.passwordTv = finder.castView(view, R.id.password_tv, "field 'passwordTv'");
        view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        // The debouncing listener drops rapid repeat taps before they reach target.onClick, which
        // adds its own fast-click and loading checks on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.regist_tv, "field 'registTv' and method 'onClick'");
        target.registTv = finder.castView(view, R.id.regist_tv, "field 'registTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_ll, "field 'loginLl'");
        target.loginLl = finder.castView(view, R.id.login_ll, "field 'loginLl'");
        view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
        target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
        view = finder.findRequiredView(source, R.id.account_clear_iv, "field 'accountClearIv' and method 'onClick'");
        target.accountClearIv = finder.castView(view, R.id.account_clear_iv, "field 'accountClearIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.password_clear_iv, "field 'passwordClearIv' and method 'onClick'");
        target.passwordClearIv = finder.castView(view, R.id.password_clear_iv, "field 'passwordClearIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.account_cashier_login_ll, "field 'accountCashierLoginLl' and method 'onClick'");
        target.accountCashierLoginLl = finder.castView(view, R.id.account_cashier_login_ll, "field 'accountCashierLoginLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // try_tv gets a click listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.try_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Like try_tv, this container is only wired for clicks and is not stored on the target.
        view = finder.findRequiredView(source, R.id.contact_customer_service_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the nine stored fields are nulled; click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.accountTv = null;
        target.passwordTv = null;
        target.loginBtn = null;
        target.registTv = null;
        target.loginLl = null;
        target.versionTv = null;
        target.accountClearIv = null;
        target.passwordClearIv = null;
        target.accountCashierLoginLl = null;
    }
}
