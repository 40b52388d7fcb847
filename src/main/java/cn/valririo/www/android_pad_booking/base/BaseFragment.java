/*
 * Provides a base fragment that ties shared housekeeping to its lifecycle. Request tags collected
 * by addHandlerTag are cancelled in onDestroy, and a bus registration made through registerBus is
 * undone in onDestroyView. Loading calls go to the hosting BaseActivity, and toast calls go to the
 * application object. Back presses go first to currentFragment, recursively, and only then pop
 * this fragment's child back stack, after which the new top child gets onPopBack. Flags such as
 * resumed, visible and loading mirror lifecycle callbacks for subclasses, and barcodeListening
 * makes onStart and onStop switch the card reader and printer.
 */
package cn.valririo.www.android_pad_booking.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;

import app.cashier.login.AndroidUtils;

import log.AppLog;

import peripheral.BasePrinter;
import peripheral.CardReaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，提供通用的生命周期管理、Bus事件注册、Loading显示、Toast显示、返回栈处理等功能。
 * 子类继承此类实现具体Fragment。
 *
 * @see BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    /** Fragment根布局 */
    protected View rootView;
    /** 日志标签 */
    protected String logTag;
    /** 是否正在显示Loading */
    protected boolean loading;
    /** 是否可见 */
    protected boolean visible = true;
    /** 是否已恢复 */
    protected boolean resumed = true;
    /** 存储请求Tag列表 */
    protected List<String> handlerTags = new ArrayList<>(4);

    /** 当前栈顶Fragment引用 */
    public BaseFragment currentFragment;

    protected int pendingCount = 0;
    /**
     * When true, onResume posts a back press to the activity and popBackIfPending triggers one at
     * once; nothing in this class sets it.
     */
    protected boolean backPressedPending = false;
    protected int pendingRequest = 0;
    /** Bus事件LoadingEvent */
    protected LoadingEvent loadingEvent;

    /**
     * Guards registerBus and unregisterBus so the bus sees one register and one matching
     * unregister per registration.
     */
    private boolean busRegistered = false;

    /**
     * Set in onCreate when the fragment is recreated from saved state.
     */
    protected boolean restored = false;

    protected int tag;

    /**
     * When true, onStart starts and onStop stops the card reader and printer together with the
     * fragment.
     */
    protected boolean barcodeListening = false;
    protected boolean barcodeStopped = false;

    // Bus注册/反注册方法

    protected void unregisterBus() {
        // Checking the flag keeps a fragment that never registered from being unregistered from
        // the bus.
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
            busRegistered = false;
        }
    }

    /**
     * 添加请求Tag到管理列表，Fragment销毁时统一取消所有请求
     *
     * @param handlerTag 请求Tag
     */
    public void addHandlerTag(String handlerTag) {
        AppLog.i("addHandlerTag tag = " + handlerTag);
        // Duplicates are skipped so each tag is cancelled once in onDestroy; adding "a" twice
        // leaves the list as [a].
        if (!handlerTags.contains(handlerTag)) {
            handlerTags.add(handlerTag);
        }
    }

    /**
     * 隐藏全屏Loading对话框
     */
    public void hideLoading() {
        // Only a BaseActivity host owns the loading dialog; under any other host only the flag is
        // cleared.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.dismissLoading();
        }

        loading = false;
    }

    public final int dimenToPixels(@DimenRes int dimen) {
        // Without an attached activity the application resources are used, rounding to the nearest
        // pixel: 12.6 becomes (int) 13.1 = 13.
        if (getActivity() != null) {
            return AndroidUtils.getDimenPixels(getActivity(), dimen);
        } else {
            return (int) (ManagerApp.getInstance().getResources().getDimension(dimen) + 0.5f);
        }
    }

    /**
     * 处理返回键事件
     */
    public boolean handleBackPressed() {
        AppLog.i("BaseFragment onBackPressed currentFragment = " + currentFragment);
        // Delegation is recursive: the deepest current child gets the first chance, and each level
        // falls back to popping its own child back stack.
        if (currentFragment != null) {
            if (currentFragment.handleBackPressed()) {
                return true;
            }

            FragmentManager fm = getChildFragmentManager();
            int backCount = fm.getBackStackEntryCount();
            // With an empty child back stack nothing is popped and false is returned, so the
            // caller handles the key.
            if (backCount > 0) {
                List<Fragment> fragmentList = fm.getFragments();
                for (Fragment fragment : fragmentList) {
                    AppLog.i("BaseFragment onBackPressed fragment = " + fragment);
                }

                // The pop runs synchronously so that findFragmentById just below already sees the
                // fragment now on top in the content_ll container.
                fm.popBackStackImmediate();
                //返回当前的XXFragment
                currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_ll);

                AppLog.i("BaseFragment onBackPressed currentFragment = " + currentFragment);

                // The container may be empty after the pop; currentFragment then stays null and
                // the next back press returns false straight away.
                if (currentFragment != null) {
                    currentFragment.onPopBack();
                }
                // Returns true whenever an entry was popped, even if no fragment remains in the
                // container.
                return true;
            }
        }

        return false;
    }

    public void popBackIfPending() {
        AppLog.i("onFragmentResume = " + backPressedPending);
        if (backPressedPending) {
            // Forwards to the activity's back handling at once, unlike onResume, which posts it.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag ends with a dash so text can be appended directly, as in onPopBack.
        logTag = this.getClass().getSimpleName() + "-";
        if (savedInstanceState != null) {
            restored = true;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request queued under a collected tag so no response is handled after
        // destruction; the list is emptied afterwards.
        for (String handlerTag : handlerTags) {
            ManagerApp.getRequestQueue().cancelAll(handlerTag);
        }
        handlerTags.clear();

        // Also closes any loading dialog this fragment opened on the activity.
        hideLoading();

        super.onDestroy();
        AppLog.i("BaseFragment-->" + this + " onDestroyView");
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down keeps bus events from being delivered once
        // the view is gone.
        unregisterBus();
        super.onDestroyView();
        AppLog.i("BaseFragment-->" + this + " onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        AppLog.i("BaseFragment-->" + this + " onHiddenChanged = " + hidden);

        // visible tracks only show/hide transactions, not the pause/resume state kept in resumed.
        visible = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
        AppLog.record("BaseFragment-->" + this + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        AppLog.record("BaseFragment-->" + this + " onResume");

        // A stored loading event is posted on the bus again, queued on the view so it runs after
        // onResume returns.
        if (loadingEvent != null && rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(loadingEvent);
                }
            });
        }

        // A deferred back press is replayed once resumed, also through post so it runs outside the
        // lifecycle callback.
        if (backPressedPending && rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // Marks the host activity as having a started fragment.
            baseActivity.fragmentReady = true;
        }

        if (barcodeListening) {
            startBarcodeListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (barcodeListening) {
            stopBarcodeListener();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rootView != null) {
            // The root view consumes every touch so taps do not fall through to views beneath;
            // this applies only if a subclass has set rootView by now.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    protected void registerBus() {
        if (!busRegistered) {
            // Registers at most once until unregisterBus resets the flag.
            busRegistered = true;
            BusProvider.getInstance().register(this);
        }
    }

    public void showLoadingText(String loadingStr) {
        // The loading flag is set only when an activity is attached; the cast expects that
        // activity to be a BaseActivity.
        if (getActivity() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showLoadingText(loadingStr);

            loading = true;
        }
    }

    protected void startBarcodeListener() {
        AppLog.i(this + " startCardRead");

        // barcodeStopped records the last direction taken: false after start, true after stop.
        barcodeStopped = false;

        CardReaderManager.getInstance().start();
        BasePrinter.getInstance().start();
    }

    protected void stopBarcodeListener() {
        AppLog.i(this + " stopCardRead");

        barcodeStopped = true;

        CardReaderManager.getInstance().stop();
        BasePrinter.getInstance().stop();
    }

    public boolean isFragmentReady() {
        // All five checks must pass; a fragment being removed returns false even while its view
        // still exists.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        // By default no key is consumed; subclasses return true for keys they handle.
        return false;
    }

    /**
     * Called by the parent's handleBackPressed on the fragment that becomes top after a pop.
     */
    public void onPopBack() {
        AppLog.i(logTag + " onPopBack");
    }

    public void onPushIn() {
        AppLog.i(logTag + " onPushIn");
    }

    public void showLoading() {
        showLoadingRes(R.string.loading);
    }

    public void showLoadingRes(@StringRes int loadingStrRes) {
        showLoadingText(getString(loadingStrRes));
    }

    public void showToastRes(@StringRes int messageRes) {
        showToastResDuration(messageRes, Toast.LENGTH_SHORT);
    }

    public void showToastResDuration(@StringRes int messageRes, int duration) {
        // Uses the application instance, not the host activity.
        ManagerApp.getInstance().showToastRes(messageRes, duration);
    }

    public void showToastText(String toastMessage) {
        showToastTextDuration(toastMessage, Toast.LENGTH_SHORT);
    }

    public void showToastTextDuration(String toastMessage, int duration) {
        ManagerApp.getInstance().showToast(toastMessage, duration);
    }
}
