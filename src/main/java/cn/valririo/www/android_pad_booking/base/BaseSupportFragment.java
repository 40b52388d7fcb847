/*
 * Provides the shared base for fragments in this app, built on SupportFragment. It tracks
 * visibility, resume and loading state in protected flags that subclasses read. It guards
 * event-bus registration so that each unregister matches one register. In onDestroy it cancels the
 * request-queue work under every tag listed in handlerTags. When a subclass sets needsCardRead,
 * onStart and onStop start and stop the card reader and printer singletons. Loading dialogs are
 * handed to the host BaseSupportActivity, and on resume a stored loadingEvent or a pending back
 * press is replayed through rootView.post.
 */
package cn.valririo.www.android_pad_booking.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.fragmentation.SupportFragment;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;

import app.appointment.ToastHelper;

import log.AppLog;

import peripheral.BasePrinter;
import peripheral.CardReaderManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSupportFragment extends SupportFragment {
    protected View rootView;
    protected String tagPrefix;

    protected boolean isVisible = true;
    protected boolean isLoading;
    protected LoadingEvent loadingEvent;
    protected boolean isResumed = true;
    /**
     * Holds the tags passed to addHandlerTag; onDestroy cancels each tag's requests and then
     * empties the list.
     */
    protected List<String> handlerTags = new ArrayList<>(4);
    protected int counter = 0;
    protected boolean backPressPending = false;

    protected int mode = 0;
    protected ArrayList<Class> fragmentClasses = new ArrayList<>();
    /**
     * Set before the register call in registerBus and cleared in unregisterBus, so repeated calls
     * to either method reach the bus at most once.
     */
    private boolean isBusRegistered = false;
    protected boolean isRestored = false;
    /**
     * A subclass sets this before onStart so that card reading follows the fragment's start and
     * stop.
     */
    protected boolean needsCardRead = false;
    protected boolean cardReadStopped = false;

    /**
     * Clears cardReadStopped and starts both the card reader and the printer; stopCardRead does
     * the reverse for the same two singletons.
     */
    protected void startCardRead() {
        AppLog.i(this + " startCardRead");
        cardReadStopped = false;
        CardReaderManager.getInstance().start();
        BasePrinter.getInstance().start();
    }

    protected void stopCardRead() {
        AppLog.i(this + " stopCardRead");
        cardReadStopped = true;
        CardReaderManager.getInstance().stop();
        BasePrinter.getInstance().stop();
    }

    protected void unregisterBus() {
        if (this.isBusRegistered) {
            BusProvider.getInstance().unregister(this);
            this.isBusRegistered = false;
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        this.isVisible = false;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        this.isVisible = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class simple name plus a dash; a subclass named OrderFragment gets "OrderFragment-".
        this.tagPrefix = this.getClass().getSimpleName() + "-";
        // A non-null bundle means the fragment is being recreated from saved state rather than
        // created fresh.
        if (savedInstanceState != null) {
            isRestored = true;
        }
    }

    public void onDestroy() {
        // 取消以本Fragment登记的标签发起的任务
        for (String tag : handlerTags) {
            // Cancels before super.onDestroy so that no queued request under these tags outlives
            // the fragment; hideLoading then also resets isLoading.
            ManagerApp.getRequestQueue().cancelAll(tag);
        }
        handlerTags.clear();
        hideLoading();
        super.onDestroy();
        AppLog.i("BaseFragment-->" + this + " onDestroyView");

    }

    public void onDestroyView() {
        // Unregisters while the view still exists, so bus events stop before the view is torn
        // down.
        this.unregisterBus();
        super.onDestroyView();
        AppLog.i("BaseFragment-->" + this + " onDestroyView");
    }

    public void onPause() {
        super.onPause();
        this.isResumed = false;
        AppLog.log("BaseFragment-->" + this + " onPause");

    }

    public void onResume() {
        super.onResume();
        this.isResumed = true;
        AppLog.log("BaseFragment-->" + this + " onResume");
        // Re-sends the stored loadingEvent. post queues it on the UI thread, so it runs after
        // onResume returns; it is skipped when no root view is set.
        if (this.loadingEvent != null && this.rootView != null) {
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(loadingEvent);
                }
            });
        }

        // A back press left pending is carried out once the fragment is resumed, again through the
        // UI thread queue.
        if (this.backPressPending && this.rootView != null) {
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

    }

    public void onStart() {
        super.onStart();
        FragmentActivity activity = this.getActivity();
        // Only a BaseSupportActivity host is flagged as having a started fragment; other hosts are
        // left alone.
        if (activity instanceof BaseSupportActivity) {
            BaseSupportActivity baseActivity = (BaseSupportActivity) activity;
            baseActivity.fragmentStarted = true;
        }
        if (needsCardRead) {
            startCardRead();
        }
    }

    public void onStop() {
        super.onStop();
        if (needsCardRead) {
            stopCardRead();
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass must assign rootView before calling this method, or touches are not
        // intercepted.
        if (this.rootView != null) {
            // 拦截触摸事件，避免穿透到下层界面
            this.rootView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch that reaches the root, so none falls
                    // through to views underneath.
                    return true;
                }
            });
        }

    }

    public void addHandlerTag(String tag) {
        AppLog.i("addHandlerTag tag = " + tag);
        // The contains check keeps each tag in the list only once, even if it is added more than
        // once.
        if (!this.handlerTags.contains(tag)) {
            this.handlerTags.add(tag);
        }
    }

    public void hideLoading() {
        // Only a BaseSupportActivity host has a dialog to hide; isLoading is cleared whatever the
        // host.
        if (this.getActivity() instanceof BaseSupportActivity) {
            ((BaseSupportActivity) this.getActivity()).hideLoading();
        }
        this.isLoading = false;
    }

    protected void registerBus() {
        if (!this.isBusRegistered) {
            this.isBusRegistered = true;
            BusProvider.getInstance().register(this);
        }
    }

    public void showLoadingDialog(String msg) {
        // The host must be a BaseSupportActivity; any other activity type makes this cast throw
        // ClassCastException.
        if (this.getActivity() != null) {
            ((BaseSupportActivity) this.getActivity()).showLoadingMessage(msg);
            this.isLoading = true;
        }
    }

    public void showToastRes(@StringRes int resId) {
        // Uses duration 0.
        this.showToastRes(resId, 0);
    }

    public void showToastRes(@StringRes int resId, int duration) {
        this.showToast(this.getString(resId), duration);
    }

    public void showToast(String string) {
        this.showToast(string, 0);
    }

    public void showToast(String string, int duration) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        ToastHelper.INSTANCE.showNotice(requireContext(), string);
    }

    public boolean isViewAlive() {
        // True only when all five checks pass: the fragment is added, not being removed, not
        // detached, has an activity and has a view.
        return !this.isRemoving() && this.getActivity() != null && !this.isDetached() && this.isAdded() && this.getView() != null;
    }

    public void showLoading() {
        // Falls back to the R.string.loading text.
        this.showLoading(R.string.loading);
    }

    public void showLoading(@StringRes int resId) {
        this.showLoadingDialog(this.getString(resId));
    }

    public void showLoading(String msg) {
        this.showLoadingDialog(msg);
    }
}
