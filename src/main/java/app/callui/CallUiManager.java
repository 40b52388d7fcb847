/*
 * Holds the process-wide call UI settings and, once configured, starts the call-related system
 * pieces. A caller fills a CallUiBuilder and passes it to applyConfig on the shared object from
 * getInstance. applyConfig checks the builder, stores its Context in a static field and copies the
 * builder values into instance fields, adjusting a few of them. It then optionally starts
 * MultiCallService and ExoPlayerHelper and registers a receiver that forwards handset hook
 * broadcasts to CallDispatcher. The getters and setters read and change those fields afterwards.
 */
package app.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.MultiCallService;
import cn.cyrelio.callmodule.utils.TaskUtils;

import java.util.concurrent.TimeUnit;

import app.calllog.ExoPlayerHelper;
import app.calllog.Logger;
import app.system.SystemProps;

public class CallUiManager {

    /**
     * Static, so every instance shares it. applyConfig sets it from the builder's context; until
     * then it is null, and the service start, player init and receiver registration all read it.
     */
    public static Context appContext;

    public static void setAppContext(Context appContext) {
        CallUiManager.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The manager's defaults differ from the builder's for singleCallMode, keepAlive and
     * serviceEnabled (false here, true in the builder), so reads made before applyConfig do not
     * reflect builder defaults.
     */
    public int ringTimeout = 600;
    /**
     * applyConfig throws for any value above 1, so 0, 1 and negative values pass. setLevel itself
     * stores any value unchecked.
     */
    public int level = 0;
    public Class callActivity = null;
    public int timeout = 1500;
    public boolean debugEnabled = true;
    public boolean autoAnswer = false;
    public boolean dialerVisible = false;
    public boolean muteEnabled = false;
    public boolean headsetEnabled = true;
    public boolean proximityEnabled = true;
    public boolean bluetoothEnabled = false;
    public boolean singleCallMode;

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean serviceEnabled;
    public boolean keepAlive;
    public boolean wakeLockEnabled = false;

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public boolean recordEnabled = true;
    public boolean voipEnabled = true;
    public boolean gsmEnabled = true;

    public boolean isKaerDevice() {
        return kaerDevice;
    }

    /**
     * applyConfig takes the builder's value only when the manufacturer system property matches the
     * string it tests for; on every other device it writes false.
     */
    public boolean kaerDevice;

    public boolean linphoneEnabled = false;
    /** A call event is waiting to be handled: queued calls are then replayed after the current one ends. */
    public boolean callSignal = false;

    public boolean isLinphoneEnabled() {
        return linphoneEnabled;
    }

    /**
     * Mutable holder passed to applyConfig. Fluent setters exist for only some fields; the rest,
     * such as level, timeout, ringTimeout and the mode flags, are set through the public fields
     * directly. Nothing is validated here.
     */
    public static class CallUiBuilder {

        public Context context = null;
        public int level = 0;
        public Class callActivity = null;
        public int timeout = 1500;
        public boolean debugEnabled = true;
        public boolean autoAnswer = false;
        public boolean dialerVisible = false;
        public boolean muteEnabled = false;
        public boolean voipEnabled = true;
        public boolean gsmEnabled = true;
        public boolean kaerDevice = false;
        public boolean singleCallMode = true;
        public boolean keepAlive = true;
        public boolean serviceEnabled = true;
        public int ringTimeout = 600;
        public boolean bluetoothEnabled = false;
        public boolean proximityEnabled = true;
        public boolean wakeLockEnabled = false;

        public boolean recordEnabled = true;

        /**
         * Dereferences builder, so a null argument throws NullPointerException; applyConfig checks
         * for null before calling it.
         */
        public static Context getContext(CallUiBuilder builder) {
            return builder.context;
        }

        public CallUiBuilder() {

        }

        public CallUiBuilder autoAnswer(boolean autoAnswer) {
            this.autoAnswer = autoAnswer;
            return this;
        }


        public CallUiBuilder muteEnabled(boolean muteEnabled) {
            this.muteEnabled = muteEnabled;
            return this;
        }

        public CallUiBuilder dialerVisible(boolean dialerVisible) {
            this.dialerVisible = dialerVisible;
            return this;
        }


        public CallUiBuilder callActivity(Class callActivity) {
            this.callActivity = callActivity;
            return this;
        }

        public CallUiBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public CallUiBuilder debugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public CallUiBuilder bluetoothEnabled(boolean enabled) {
            this.bluetoothEnabled = enabled;
            return this;
        }
    }

    public static CallUiManager instance = null;

    public CallUiManager() {

    }


    /**
     * Creates the manager on the first call and returns that same object on later calls, as long
     * as the public static field is not reassigned.
     */
    public static CallUiManager getInstance() {
        if (instance == null) {
            instance = new CallUiManager();
        }

        return instance;
    }

    /**
     * Reads the static context, so it must run after setAppContext. Each call builds and registers
     * a new receiver object.
     */
    private void registerHookReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.PhoneWinowManager.HOOK_OFF");
        filter.addAction("com.android.PhoneWinowManager.HOOK_ON");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.android.PhoneWinowManager.HOOK_OFF".equals(action)) {
                    // 摘机
                    Logger.info("CalluiInit", "HOOK_OFF");
                    // The dispatcher call is deferred 100 ms through TaskUtils instead of running
                    // inside onReceive. true reports that the handset was lifted. The returned 1
                    // is not used, since onSuccess does nothing.
                    TaskUtils.executeDelayed(new TaskUtils.Task<Integer>() {
                        @Override
                        public Integer call() throws Throwable {
                            CallDispatcher.getInstance().notifyHookState(true, "摘手柄");
                            return 1;
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                        }
                    }, 100L, TimeUnit.MILLISECONDS);
                } else if ("com.android.PhoneWinowManager.HOOK_ON".equals(action)) {
                    // 放机
                    Logger.info("CalluiInit", "HOOK_ON");
                    // Mirror of the lift branch: after the same 100 ms delay, false reports that
                    // the handset was put down.
                    TaskUtils.executeDelayed(new TaskUtils.Task<Integer>() {
                        @Override
                        public Integer call() throws Throwable {
                            CallDispatcher.getInstance().notifyHookState(false, "放手柄");
                            return 1;
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                        }
                    }, 100L, TimeUnit.MILLISECONDS);
                }

            }
        };
        // From API 33 the three-argument overload with RECEIVER_NOT_EXPORTED is used. Older
        // releases lack that flag and take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getAppContext().registerReceiver(receiver, filter);
        }

    }

    /**
     * Order matters: checks come first, then the context, then the field copies, and the side
     * effects come last because they read the copied flags and the stored context.
     */
    public void applyConfig(CallUiBuilder builder) {

        // Runs before any check, so the property is written even when the builder is then
        // rejected. Any Exception from the write is swallowed.
        try {
            SystemProps.set("temp.kaer.pstnsdk.ready", "yes");
        } catch (Exception e) {

        }

        // Three checks, each throwing RuntimeException: a null builder, a null context, then a
        // level above 1.
        if (builder == null) {
            throw new RuntimeException("builder is null");
        }
        if (CallUiBuilder.getContext(builder) == null) {
            throw new RuntimeException("context is null");
        }
        if (builder.level > 1)
            throw new RuntimeException("unsupport this type");

        // Stored before anything else because the service start, player init and receiver
        // registration all use appContext.
        setAppContext(CallUiBuilder.getContext(builder));
        // Turns file logging off and console output on, with no global tag, no border and a
        // seven-day retention setting.
        Logger.getConfig().setLogSwitch(false).setConsoleSwitch(true).setGlobalTag("").setDir("/sdcard/Android/data/cn.cyrelio.contact/log/").setBorderSwitch(false).setSaveDays(7);
        setDebugEnabled(builder.debugEnabled);
        setTimeout(builder.timeout);
        setCallActivity(builder.callActivity);
        setLevel(builder.level);
        setAutoAnswer(builder.autoAnswer);
        setDialerVisible(builder.dialerVisible);
        setMuteEnabled(builder.muteEnabled);
        setRingTimeout(builder.ringTimeout);
        // 仅特定厂商设备使用builder传入值
        if ("examplevendor".equals(SystemProps.get("persist.sys.kaer.product.manfact", ""))){
            this.kaerDevice = builder.kaerDevice;
        } else {
            this.kaerDevice = false;
        }
        this.voipEnabled = builder.voipEnabled;
        this.gsmEnabled = builder.gsmEnabled;
        this.singleCallMode = builder.singleCallMode;
        // With singleCallMode false, gsm is forced off, and a warning is logged if voip is off.
        if (!singleCallMode){
            if (!voipEnabled){
                Logger.warn("CalluiInit", "仅voip模式支持 singleCallMode = false");
            }

            // The gsm case logs the same warning and also clears the flag. Example: builder
            // singleCallMode false, voip true, gsm true gives one warning, voipEnabled true and
            // gsmEnabled false.
            if (gsmEnabled){
                Logger.warn("CalluiInit", "仅voip模式支持 singleCallMode = false");
                gsmEnabled = false;
            }
        }

        this.serviceEnabled = builder.serviceEnabled;
        this.bluetoothEnabled = builder.bluetoothEnabled;
        this.proximityEnabled = builder.proximityEnabled;
        this.wakeLockEnabled = builder.wakeLockEnabled;
        this.recordEnabled = builder.recordEnabled;
        setKeepAlive(builder.keepAlive);

        // On API 26 and above the platform restricts plain background service starts, so the
        // foreground variant is used there.
        if (this.serviceEnabled) {
            if (Build.VERSION.SDK_INT >= 26) {
                appContext.startForegroundService(new Intent(appContext, MultiCallService.class));
            } else {
                appContext.startService(new Intent(appContext, MultiCallService.class));
            }
        }
        // The player helper is set up only when bluetooth is enabled in the builder.
        if (this.bluetoothEnabled) {
            ExoPlayerHelper.getInstance().init(appContext);
        }

        // Registered last, after appContext is set. A second applyConfig call registers another
        // receiver alongside the first.
        registerHookReceiver();

    }

    /**
     * Returns true unless the property reads "yes" in any letter case. With the "no" fallback it
     * returns true. "YES" gives false, and an empty value also gives false through the isEmpty
     * check.
     */
    public boolean isIncallUiDisabled() {
        String yes = SystemProps.get("persist.sys.kaer.incallui.open", "no");
        if (TextUtils.isEmpty(yes))
            return false;
        // 检测是否是yes
        return !"yes".equalsIgnoreCase(yes);
    }

    public void setRingTimeout(int ringTimeout) {
        this.ringTimeout = ringTimeout;
    }

    public int getRingTimeout() {
        return ringTimeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * May be null: both the manager and builder defaults are null, and applyConfig copies the
     * builder value as is.
     */
    public Class getCallActivity() {
        return callActivity;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getLevel() {
        return level;
    }

    public boolean isAutoAnswer() {
        return autoAnswer;
    }

    public boolean isProximityEnabled() {
        return proximityEnabled;
    }

    public boolean isMuteEnabled() {
        return muteEnabled;
    }

    public boolean isDialerVisible() {
        return dialerVisible;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isSingleCallMode() {
        return singleCallMode;
    }

    public boolean isVoipEnabled() {
        return voipEnabled;
    }

    public boolean isGsmEnabled() {
        return gsmEnabled;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public boolean isWakeLockEnabled() {
        return wakeLockEnabled;
    }

    public void setAutoAnswer(boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setMuteEnabled(boolean muteEnabled) {
        this.muteEnabled = muteEnabled;
    }

    public void setDialerVisible(boolean dialerVisible) {
        this.dialerVisible = dialerVisible;
    }


    public void setCallActivity(Class callActivity) {
        this.callActivity = callActivity;
    }

}
