package cn.valririo.www.android_phone_pos.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;

import log.AppLog;

/**
 * Activity whose content is a view binding: it inflates the binding, registers on the bus, checks
 * the call settings, sets up its fragments and, once the first layout is done, runs
 * onDelayedStart.
 */
public abstract class BaseViewBindingActivity<B extends ViewBinding> extends BaseSupportActivity {
    protected B binding;

    protected abstract B inflateBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (restored) {
            return;
        }

        binding = inflateBinding();
        setContentView(binding.getRoot());
        registerBus();

        // 通话设置不可用时无法使用本页面
        if (!ensureCallConfig()) {
            finish();
            return;
        }

        setupFragments();
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                onDelayedStart();
            }
        });
    }

    /**
     * Makes sure the call settings this page needs are in place; false closes the page.
     */
    protected boolean ensureCallConfig() {
        return true;
    }

    protected void setupFragments() {
    }

    /**
     * Runs after the first layout of the content.
     */
    protected void onDelayedStart() {
    }

    /**
     * Logs each change of the page stack.
     */
    protected void createBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                AppLog.i(logTag + " backStackEntryCount = " + getSupportFragmentManager().getBackStackEntryCount());
            }
        });
    }

    public void toast(String text) {
        showToastMessage(text);
    }
}
