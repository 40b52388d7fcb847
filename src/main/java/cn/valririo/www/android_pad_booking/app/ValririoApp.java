/*
 * Application entry that, in onCreate, fills global pay settings from feature flags before
 * super.onCreate, then sets up screen sizing and fragment handling. It also runs an idle
 * lock-screen timer on the shared handler: postLockScreenCheck schedules lockScreenTask, which
 * either opens LockScreenActivity or reposts itself for the remaining time. restartLockScreenTimer
 * restarts the full wait. A static buffer collects timestamped debug log lines.
 */
package cn.valririo.www.android_pad_booking.app;

import android.content.Intent;

import cn.valririo.www.android_pad_booking.activity.lock_screen.LockScreenActivity;
import cn.valririo.www.android_pad_booking.activity.main.MainActivity;
import cn.valririo.www.android_pad_booking.view.fragmentation.FragmentConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.DateUtil;

import app.cashier.login.WebNavigator;

import app.callui.CallUiManager;

import delegate.AppDelegate;

import me.jessyan.autosize.AutoSize;

import app.startup.AppConfig;
import app.startup.GlobalState2;

import log.AppLog;

import feature.FeatureFlags;
import debug.DebugFlags;

/**
 * App入口
 */

public class ValririoApp extends ManagerApp {

    /**
     * Static buffer shared by the whole process; getLog returns every line appended while
     * debug mode was on.
     */
    private static StringBuilder logBuilder = new StringBuilder();

    // 超过锁屏时间未操作则进入锁屏界面，否则按剩余时间继续检查
    private Runnable lockScreenTask = new Runnable() {
        @Override
        public void run() {
            // Only app mode 0 with a positive timeout and a foreground activity is checked;
            // otherwise the task ends without reposting until postLockScreenCheck is called again.
            if (AppConfig.appMode == 0 && AppConfig.lockScreenTime > 0 && currentActivity != null) {
                long now = System.currentTimeMillis();
                long due = now - ManagerApp.lastOperationTime;

                if (due > AppConfig.lockScreenTime) {
                    AppLog.i("lockScreenTime end");
                    Intent intent = new Intent(currentActivity, LockScreenActivity.class);
                    currentActivity.startActivity(intent);
                } else {
                    // Waits only the rest of the timeout: with lockScreenTime 60000 and the last
                    // operation 45000 ms ago, the check is reposted in 15000 ms.
                    due = AppConfig.lockScreenTime - due;
                    postLockScreenCheck((int) due);
                }
            }
        }
    };

    public static void appendLog(String logStr) {
        if (DebugFlags.enabled) {
            // Each entry is the timestamp followed directly by the text and a newline.
            logBuilder.append(DateUtil.getDateTimeStr()).append(logStr).append('\n');
        }
    }


    private void initCallUi() {
        CallUiManager.getInstance()
                .applyConfig(new CallUiManager.CallUiBuilder()
                        .context(this)
                        .callActivity(MainActivity.class)
                        .debugEnabled(false)
                        .bluetoothEnabled(true)
                        .autoAnswer(true)
                        .dialerVisible(true)
                        .muteEnabled(true)
                );
    }

    public void postLockScreenCheck(int postTime) {
        // Removing the pending task first keeps at most one check queued, so repeated calls reset
        // the timer instead of stacking; a timeout of zero or less leaves none.
        getHandler().removeCallbacks(lockScreenTask);
        if (AppConfig.lockScreenTime > 0) {
            getHandler().postDelayed(lockScreenTask, postTime);
        }
    }

    public synchronized void initPayMode() {
        AppConfig.payMode = FeatureFlags.payMode;
    }

    @Override
    public void onCreate() {
        initPayMode();

        appDelegate = new AppDelegate();


        // Cleared before refilling so the list mirrors FeatureFlags.payCodes in order.
        GlobalState2.payCodes.clear();
        for (int addPayCode : FeatureFlags.payCodes) {
            AppLog.i("loadCustomerPayments addPayCode = " + addPayCode);
            GlobalState2.payCodes.add(addPayCode);
        }

        GlobalState2.extraPayCodes.clear();
        for (int addPayCode : FeatureFlags.extraPayCodes) {
            AppLog.i("loadCustomerPayments addPayCode = " + addPayCode);
            GlobalState2.extraPayCodes.add(addPayCode);
        }

        instance = this;

        if (AppConfig.isFixedVersion()) {
            GlobalState2.versionName = "3.6.9.14";
        }

        initCallUi();
        super.onCreate();

        initAutoSize();

        FragmentConfig.builder()
                .stackViewMode(0)
                .debug(false)
                .install();
    }

    public static String getLog() {
        return logBuilder.toString();
    }

    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
    }

    public void restartLockScreenTimer() {
        // Starts a full-length wait; when it fires, the task still measures idle time from
        // lastOperationTime.
        postLockScreenCheck(AppConfig.lockScreenTime);
    }

    public void openWebNavigator() {
        WebNavigator.open(currentActivity);
    }
}
