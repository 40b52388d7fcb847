/*
 * Holds the calls of one process in a shared singleton, keyed by call id in insertion order, and
 * tracks which one is current. createCore must run first with a Context. It sets up the preference
 * store that the PSTN dial config is saved to and read from. It also logs device data, starts
 * recording, copies the ring tone into app storage and schedules a daily noon alarm. Call lookups,
 * rejects and listener registration go out to the PSTN, wireless and VoIP controllers and to
 * CallDispatcher.
 */
package cn.cyrelio.callmodule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.calllog.AudioVolumeManager;
import cn.valririo.www.util.FileUtils;
import log.AppLog;
import app.calllog.VolumeChannelManager;

import cn.cyrelio.callmodule.utils.AlarmReceiver;

import com.kaer.subutil.record.RecordManager;

import dialconfig.DialConfig;

import dialer.ConfigJsonParser;
import dialer.PrefsHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.linphone.core.Reason;

import unnamed.CallController;
import unnamed.PstnController;
import unnamed.VoipController;
import unnamed.CallException;
import unnamed.WirelessCallController;

public class MultiCallService2 {

    /**
     * Lazily created by getInstance.
     */
    public static MultiCallService2 instance;
    public Context context;


    /**
     * Default config built before anything is loaded; initPstnConfig replaces it only when a
     * stored JSON object exists.
     */
    public DialConfig pstnConfig = new DialConfig.LocationInfoBuilder().build();
    /**
     * Null until createCore runs, so setPstnConfig and loadPstnConfig need createCore called
     * first.
     */
    public PrefsHelper configStore;


    public Call2 currentCall = null;
    /**
     * LinkedHashMap keeps insertion order, which firstCall and the type searches rely on to return
     * the earliest entry.
     */
    public Map<String, Call2> callMap = new LinkedHashMap<>();


    /**
     * Removing an existing id before the put moves that call to the end of the order and makes it
     * current. A new id is just appended, and currentCall stays as it was.
     */
    private void putCall(String callId, Call2 call) {
        if (callMap.containsKey(callId)) {
            removeCall(callId);
            currentCall = call;
        }
        callMap.put(callId, call);
    }


    public static synchronized MultiCallService2 getInstance() {
        if (instance == null) {
            instance = new MultiCallService2();
        }
        return instance;
    }

    /**
     * Passing null removes the previous current call from the map. A non-null call is stored under
     * its own id, and either way currentCall ends as the argument.
     */
    public void setCurrentCall(Call2 currCall) {


        if (null == currCall) {
            if (currentCall != null) {
                String callId = currentCall.getCallLog().getCallId();
                Log.e("MultiCallService", "remove " + callId);

                removeCall(callId);
            }

        } else {
            String callId = currCall.getCallLog().getCallId();
            putCall(callId, currCall);


        }
        checkState();
        currentCall = currCall;
    }

    public void setPstnConfig(DialConfig config) {
        pstnConfig = config;
        // Each change is saved as JSON under "pstn_config", so it outlives the process.
        configStore.putString("pstn_config", ConfigJsonParser.toJson(config));
    }


    /**
     * Swaps only the first PSTN call found, in insertion order. If there is no PSTN call, the new
     * call is not added at all.
     */
    public void replacePstnCall(Call2 call) {
        checkState();
        if (null != callMap && callMap.size() > 0) {
            Set<String> keys = callMap.keySet();
            for (String s : keys) {
                Call2 c = callMap.get(s);
                if (c.getCallType() == Call2.CallType.PSTN) {
                    callMap.remove(s);
                    // The new call goes to the end of the order, not into the slot of the call it
                    // replaces.
                    callMap.put(call.getCallLog().getCallId(), call);
                    // the map was changed, so the key iteration cannot go on
                    break;
                }
            }
        }

    }


    /**
     * Ignores a null call, a call without a call log, or an empty id. A known id is moved to the
     * end and made current through putCall.
     */
    public void addCall(Call2 call) {
        if (null != call && null != call.getCallLog()) {
            String callId = call.getCallLog().getCallId();
            if (TextUtils.isEmpty(callId)) return;
            checkState();
            putCall(callId, call);

        }
    }


    public synchronized void addListener(CallListener listener) {
        // Registration lives in CallDispatcher, so listeners added here and there share one list.
        CallDispatcher.getInstance().addListener(listener);

    }

    /**
     * 新来电话，新增电话
     */
    public void addNewCall(Call2 call) {
        if (null != call && null != call.getCallLog()) {
            String callId = call.getCallLog().getCallId();
            if (TextUtils.isEmpty(callId)) return;
            putCall(callId, call);
            checkState();
            // Listeners are told only after the call is in the map, so a callback that calls
            // findCall can already see it.
            CallDispatcher.getInstance().notifyOtherIncomingCall(call);

        }
    }


    /**
     * Fails fast on a null context, then sets context and configStore first, because logSdkInfo,
     * initPstnConfig and the later steps read them.
     */
    @SuppressLint("NewApi")
    public MultiCallService2 createCore(Context ctx) {
        AppLog.d("MultiCallService", "createCore");
        if (null == ctx) throw  new RuntimeException("context is null");
        context = ctx;
        configStore = PrefsHelper.getInstance(ctx);
        logSdkInfo();
        initPstnConfig();
        VolumeChannelManager.getInstance().init(ctx);

        startRecord();
        AudioVolumeManager.getInstance();
        scheduleNoonAlarm();
        pullRingToLocal();
        // Returns the shared instance from getInstance, which need not be the object createCore
        // ran on.
        return getInstance();
    }

    /**
     * 是否是单个呼叫
     */
    public boolean hasSingleCall() {
        checkState();
        // True only for exactly one tracked call; zero or several give false.
        if (null != callMap && callMap.size() == 1) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public Call2 findCall(String remoteNumber, Call2.CallType type) {
        // A null or empty number finds nothing. Otherwise the first call of the same type with an
        // exactly equal number is returned.
        if (TextUtils.isEmpty(remoteNumber)) return null;
        for (Call2 call : callMap.values()) {
            // An exception from one call's getters is swallowed, and the search moves on to the
            // next entry.
            try {
                if (type == call.getCallType()) {
                    String number = call.getRemoteNumber();
                    if (!TextUtils.isEmpty(number)) {
                        if (remoteNumber.equals(number)) {
                            return call;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public Call2 firstCall() {
        checkState();
        if (null != callMap && callMap.size() > 0) {
            Set<String> keys = callMap.keySet();
            Iterator<String> iterator = keys.iterator();
            // The first key in iteration order is the oldest entry, or the one most recently
            // re-inserted when all others were added later.
            if (iterator.hasNext()) {
                String id = iterator.next();
                return callMap.get(id);
            }
        }
        return null;
    }


    public Call2 findCallByType(Call2.CallType type) {
        checkState();
        if (null != callMap && callMap.size() > 0) {
            Set<String> callIds = callMap.keySet();
            for (String s : callIds) {
                Call2 call = callMap.get(s);
                if (call.getCallType() == type) {
                    return call;
                }
            }
        }
        return null;
    }


    /**
     * Before anything has been saved, the fallback is the current in-memory config serialized and
     * parsed back.
     */
    public DialConfig loadPstnConfig() {
        return ConfigJsonParser.parseDialConfig(configStore.getString("pstn_config", ConfigJsonParser.toJson(pstnConfig)));
    }

    /**
     * PSTN rejects through its controller, printing any CallException; wireless hangs up; VoIP
     * reports Reason.Forbidden. Any other type does nothing but still logs.
     */
    public void rejectCall(Call2.CallType targetType) {
        if (targetType == Call2.CallType.PSTN) {
            try {
                getPstnService().reject();
            } catch (CallException e) {
                e.printStackTrace();
            }

        } else if (targetType == Call2.CallType.WIRELESS) {
            getWirelessService().hangup();
        } else if (targetType == Call2.CallType.VOIP) {
            getRemoteService().reportReason(Reason.Forbidden);
        }
        AppLog.d("MultiCallService", "rejectBlocknumberCall");
    }


    public void removeCall(String callId) {

        // Null or empty ids are ignored, so removing an id that is not tracked has no effect.
        if (TextUtils.isEmpty(callId)) return;

        callMap.remove(callId);
    }


    public void removeCallsOfType(Call2.CallType target) {
        if (null != callMap && callMap.size() > 0) {

            // Matching ids are gathered first and removed after the loop, since removing while
            // walking the key set would break the iteration.
            List<String> list = new ArrayList<>();

            Set<String> callIds = callMap.keySet();
            for (String s : callIds) {
                Call2 call = callMap.get(s);
                if (call.getCallType() == target) {
                    list.add(s);
                }
            }

            if (list.size() > 0) {
                for (String s : list) {
                    removeCall(s);
                }
            }
        }
        checkState();
    }

    public synchronized void removeListener(CallListener listener) {
        CallDispatcher.getInstance().removeListener(listener);
    }

    public VoipController getRemoteService() {
        return VoipController.getInstance();
    }

    public void enqueueCall(Call2 call) {
        // Same checks and placement as addCall.
        addCall(call);
    }

    public WirelessCallController getWirelessService() {
        return (WirelessCallController) WirelessCallController.getInstance();
    }

    @Deprecated
    public Call2 getCurrentCallLegacy() {
        return getCurrentCall();
    }

    public Context getContext() {
        return context;
    }

    public Call2 getCurrentCall() {
        return currentCall;
    }

    public PstnController getPstnService() {
        return (PstnController) PstnController.getInstance();
    }


    /**
     * The old entry is removed only when callId is present, and only then does call become
     * current. The new entry is stored under call's own id, which may differ from callId.
     */
    public void replaceCall(String callId, Call2 call) {
        if (callMap.containsKey(callId)) {
            removeCall(callId);
            currentCall = call;
        }
        callMap.put(call.getCallLog().getCallId(), call);
    }


    /**
     * Logs build, OS and app version details. If the package lookup throws, the whole log block is
     * skipped and only the stack trace is printed.
     */
    private void logSdkInfo() {
        String appVersionName = null;
        int appVersionCode = 0;
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            if (null != packageInfo) {
                appVersionName = packageInfo.versionName;
                appVersionCode = packageInfo.versionCode;
            }

            AppLog.d("MultiCallService", "************* SDK Init ****************\n" +
                    "Time Of init      : " + logTimeFormat.format(new Date(System.currentTimeMillis())) + "\n" +
                    "Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                    "Device Model       : " + Build.MODEL + "\n" +
                    "Device SERIAL       : " + Build.SERIAL + "\n" +
                    "Android Version    : " + Build.VERSION.RELEASE + "\n" +
                    "Android SDK        : " + Build.VERSION.SDK_INT + "\n" +
                    "App VersionName    : " + appVersionName + "\n" +
                    "App VersionCode    : " + appVersionCode + "\n" +
                    "sdkVersion    : 1.0.3.18\n" +
                    "sysVersion    : " + Build.DISPLAY + "\n" +
                    "************* SDK Init ****************\n\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Used only to stamp the init log, as month-day and hour-minute-second.
     */
    @SuppressLint("SimpleDateFormat")
    public static final Format logTimeFormat = new SimpleDateFormat("MM-dd HH-mm-ss");


    private void startRecord() {
        RecordManager.getInstance().init(context, true);

    }


    /**
     * An empty stored value keeps the builder default. Only text that starts with "{" and ends
     * with "}" is parsed, and setPstnConfig then writes it back re-serialized.
     */
    private void initPstnConfig() {
        String dialConfig = configStore.getString("pstn_config", "");
        Log.e("MultiCallService", "initPstnConfig " + dialConfig);
        if (TextUtils.isEmpty(dialConfig)) {

        } else {
            if (dialConfig.startsWith("{") && dialConfig.endsWith("}")) {
                setPstnConfig(ConfigJsonParser.parseDialConfig(dialConfig));
            }
        }
    }

    @SuppressLint("NewApi")
    private void checkState() {
    }

    /**
     * Finds the next 12:00:00.000 in GMT+8 and turns the wait into an elapsed-realtime trigger,
     * then repeats it daily to AlarmReceiver.
     */
    private void scheduleNoonAlarm() {

        AppLog.dFormat("MultiCallService", "启动服务：{}", new Date().toString());
        long systemTime = SystemClock.elapsedRealtime();
        long nowMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The time is set before the zone, so the fields below are read as GMT+8 wall-clock time
        // for the same instant.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY,12);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (nowMillis > selectTime) {
            // For example, at 13:30 GMT+8 noon has passed, so the target moves to noon tomorrow
            // and the wait works out to 22.5 hours.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // 计算现在时间到设定时间的时间差
        long time = selectTime - nowMillis;
        // The wall-clock difference is added to elapsedRealtime, because the alarm below uses the
        // ELAPSED_REALTIME clock.
        systemTime += time;
        AppLog.d("TAG", "启动服务：时差"+time);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // From Android 12 on, a PendingIntent must declare whether it is mutable, so FLAG_MUTABLE
        // is set there and no flag is set on older releases.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, 0, intent,
                Build.VERSION.SDK_INT>=Build.VERSION_CODES.S? PendingIntent.FLAG_MUTABLE:0);
        // Request code 0 and the same intent give the same PendingIntent each time, so a later
        // createCore replaces this alarm rather than adding a second one.
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, systemTime, AlarmManager.INTERVAL_DAY, mAlarmSender);

    }

    /**
     * Copies the bundled ring.mp3 asset into the app's files directory. The result is only logged,
     * so a failed copy does not stop createCore.
     */
    private void pullRingToLocal(){

        String mp3 = "ring.mp3";
        String localPath = context.getFilesDir().getAbsolutePath()+"/"+mp3;
        boolean rst = FileUtils.copyAsset(context,mp3,localPath);
        Log.e("MultiCallService","pullRingToLocal "+localPath +"\t rst "+rst);


    }
}
