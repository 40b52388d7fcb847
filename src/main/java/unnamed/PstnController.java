/*
 * Drives an analogue phone line through a bound IPstnService: going off hook, dialling digit by
 * digit, hanging up, rejecting, and switching between handset and hands-free audio by sending key
 * code sequences to the line board and setting Android's voice-call volume. Blocking steps run in
 * TaskUtils tasks with sleeps between service calls. State is shared through public fields:
 * calling marks a dial loop in progress and is what hangup clears to stop it, switching guards
 * repeated audio switches, holdState triggers a release sequence inside the audio switch, and
 * speakerOn remembers the last chosen path. The service reference is cached and dropped on
 * connection changes so the next getService fetches it again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.calllog.AudioRouteManager;
import app.calllog.ConfigPreferences;
import app.calllog.HookStateUtil;
import log.AppLog;
import app.system.SystemProps;
import app.callui.CallUiManager;
import app.contacts.ContactBean;
import areacode.AreaCodeHelper;
import areacode.AreaCodeRules;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.CallImpl;
import cn.cyrelio.callmodule.CallLog2;
import cn.cyrelio.callmodule.CallLogImpl;
import cn.cyrelio.callmodule.MultiCallService2;
import cn.cyrelio.callmodule.utils.TaskUtils;
import dialconfig.DialConfig;

@SuppressLint("CheckResult")
public class PstnController extends AbstractCallController {
    private static final String TAG = "PSTNController";

    /**
     * Digits sent in the current dial loop; compared with the prefix length to choose the long or
     * short delay.
     */
    public int dialIndex = 0;
    public IPstnService pstnService;
    public Context context;
    /**
     * Last path asked of switchAudioPath; starts as hands-free.
     */
    public boolean speakerOn = true;

    public boolean cancelled = false;
    /**
     * Non-zero makes the next audio switch run the release keys first; 2 also stops
     * AudioRouteManager. Reset to 0 by answer, dial, reject and hangup.
     */
    public int holdState = 0;
    /**
     * Raised while switchAudioPath runs; cleared in setSpeaker's onSuccess and by hangup.
     */
    public boolean switching = false;

    /**
     * True from the start of a dial until its loop ends or hangup clears it; volatile because the
     * loop reads it on a worker thread while hangup may write it from another.
     */
    public volatile boolean calling = false;
    /**
     * True gives every digit the short delay; cleared when the number is long enough for prefix
     * handling.
     */
    public boolean fixedDelay = true;

    /**
     * Typed as the abstract controller, so callers needing reject cast it back to PstnController.
     */
    public static AbstractCallController instance = null;

    public static AbstractCallController getInstance() {
        if (instance == null) {
            synchronized (PstnController.class) {
                if (instance == null) {
                    instance = new PstnController();
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized so one caller fetches the binder; the first call after the cache is dropped
     * also reads the context and runs PstnListener.init with the new service, which registers the
     * board callback.
     */
    public synchronized IPstnService getService() {
        if (pstnService == null) {
            context = MultiCallService2.getInstance().getContext();
            pstnService = PstnAidlManager.getInstance(context).getService();
            PstnListener.getInstance().init(context, pstnService);
        }

        return pstnService;
    }

    public void clearService() {
        pstnService = null;
    }

    /** A new binding: the next getService() takes the new binder and registers the listener on it. */
    public void onServiceConnected() {
        clearService();
    }

    /**
     * Dropping the cache makes the next getService fetch and register again.
     */
    public void onServiceDisconnected() {
        clearService();
    }

    /**
     * A RemoteException is logged and swallowed, so callers never see a failed key.
     */
    public void sendKey(int keycode) {
        try {
            getService().sendKeyCode(keycode);
        } catch (RemoteException e) {
            AppLog.info(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends a whole digit string in one service call; a RemoteException is logged.
     */
    private void dialRaw(String number) {
        AppLog.debug(TAG, "dialNot");
        try {
            getService().sendDigits(number);
        } catch (RemoteException e) {
            AppLog.info(TAG, e.getMessage(), e);
        }
    }

    /**
     * Uses the cached pstnService rather than getService, so a prior getService call must have
     * filled it; leaves 2 ms between keys.
     */
    private void sendKeyWithDelay(int keycode) {
        try {
            pstnService.sendKeyCode(keycode);
            SystemClock.sleep(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void setVolume(int keycode) {
        AppLog.debug(TAG, "setVolume " + keycode);
        sendKey(keycode);
    }

    private void switchAudioPath(boolean speaker) throws RemoteException {
        // A repeat request for the path already set while a switch is running is dropped.
        if (switching && isSpeakerOn() == speaker) {
            Log.e(TAG, "切换中切重复切换");
            return;
        }
        // The mute property is read before the key sequence so it can be written back at the end.
        int mute = getService().getMuteProperty();
        Log.e(TAG, "pstnGetMute " + mute);
        switching = true;
        setHandsFree(speaker);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Hands-free branch: the line is opened with setLineOpen(1) around the keys and closed
        // with setLineOpen(0); the stored hands-free volume (default 5 or 8) is sent as key 176 +
        // volume, e.g. volume 5 gives key 181.
        if (speaker) {
            int type;
            int volume;
            pstnService.sendKeyCode(9);

            pstnService.setLineOpen(1);
            // A pending hold is released before the path keys: key 39, holdState cleared, then key
            // 50.
            if (holdState > 0) {
                if (holdState == 2) {
                    try {
                        AudioRouteManager.getInstance().stop();
                    } catch (Exception e) {
                    }
                }
                sendKey(39);
                holdState = 0;

                pstnService.sendKeyCode(50);
            }
            pstnService.sendKeyCode(192);
            pstnService.sendKeyCode(51);
            if (Build.DISPLAY.toLowerCase().startsWith("")) {
                pstnService.sendKeyCode(168);
                volume = ConfigPreferences.getInstance(context).getInt("pstn_volume_handfree", 5);
            } else {
                pstnService.sendKeyCode(167);
                volume = ConfigPreferences.getInstance(context).getInt("pstn_volume_handfree", 8);
            }
            type = 176 + volume;
            pstnService.sendKeyCode(176);
            Log.e("volumetem", "get volume ori" + volume);
            pstnService.sendKeyCode(type);
            pstnService.sendKeyCode(11);
            pstnService.sendKeyCode(116);
            pstnService.sendKeyCode(1);
            pstnService.setLineOpen(0);
            AppLog.debugFormat(TAG, "pstnSetAudioPath 免提={}", type);
            SystemClock.sleep(10);
            pstnService.sendKeyCode(8);
            if (Build.DISPLAY.toLowerCase().startsWith("")) {
                // Android's voice-call stream follows the same stored volume, one lower or halved
                // depending on the build branch, e.g. 8 halved gives 4.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume - 1, AudioManager.FLAG_VIBRATE);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume / 2, AudioManager.FLAG_VIBRATE);
            }
        } else {
            // Handset branch: Android's speakerphone is turned off and given 100 ms before the
            // board sequence starts.
            Log.e(TAG, "setSpeakerphoneOn true");
            audioManager.setSpeakerphoneOn(false);
            SystemClock.sleep(100);
            int volume = ConfigPreferences.getInstance(context).getInt("pstn_volume_offhook", 5);
            Log.e("volumetem", "get volumetem " + volume);
            pstnService.setLineOpen(1);
            if (holdState > 0) {
                if (holdState == 2) {
                    try {
                        AudioRouteManager.getInstance().stop();
                    } catch (Exception e) {
                    }
                }

                sendKey(39);
                holdState = 0;

                pstnService.sendKeyCode(50);
            }

            sendKeyWithDelay(9);
            SystemClock.sleep(10);
            sendKeyWithDelay(3);
            sendKeyWithDelay(1);
            sendKeyWithDelay(212);
            // Each build branch sends the hook volume from the persist.pstn.volume.hook property
            // parsed as hex, e.g. "1a" gives key 26, then sets the voice-call stream a fixed
            // amount below the stored volume.
            if (Build.DISPLAY.toLowerCase().startsWith("")) {
                String value = SystemProps.get("persist.pstn.volume.hook", "");
                AppLog.info(TAG, "" + value);
                // A device without the property keeps the board's hook volume.
                if (!TextUtils.isEmpty(value)) {
                    sendKeyWithDelay(Integer.parseInt(value, 16));
                }

                volume = ConfigPreferences.getInstance(context).getInt("pstn_volume_offhook", 6);
                setStreamVolume(audioManager, volume - 2);
            } else if (Build.DISPLAY.toLowerCase().startsWith("")) {
                String value = SystemProps.get("persist.pstn.volume.hook", "");
                AppLog.info(TAG, "" + value);
                sendKeyWithDelay(Integer.parseInt(value, 16));
                volume = ConfigPreferences.getInstance(context).getInt("pstn_volume_offhook", 7);
                setStreamVolume(audioManager, volume - 4);
            } else if (Build.DISPLAY.toLowerCase().startsWith("")) {
                String value = SystemProps.get("persist.pstn.volume.hook", "");
                AppLog.info(TAG, "" + value);
                sendKeyWithDelay(Integer.parseInt(value, 16));
                setStreamVolume(audioManager, volume - 1);
            } else {
                String value = SystemProps.get("persist.pstn.volume.hook", "");
                AppLog.info(TAG, "" + value);
                sendKeyWithDelay(Integer.parseInt(value, 16));

                setStreamVolume(audioManager, volume - 1);
            }

            sendKeyWithDelay(176);
            // The handset volume key 176 + volume is sent twice, once spaced inside the sequence
            // and once at the end.
            int type = 176 + volume;
            sendKeyWithDelay(type);
            sendKeyWithDelay(152);
            sendKeyWithDelay(121);
            sendKeyWithDelay(68);
            sendKeyWithDelay(138);
            sendKeyWithDelay(10);
            pstnService.sendKeyCode(type);

            AppLog.debugFormat(TAG, "pstnSetAudioPath 手柄={}", type);
            pstnService.setLineOpen(0);
        }

        // setMute(true) writes mute property 0, so a line read as 0 before the switch gets 0
        // written back after it; setMute refuses while a dial loop runs.
        if (mute == 0) {
            try {
                setMute(true);
            } catch (CallException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by releaseAudio: sends the board's release keys, then makes Android's speakerphone
     * match the hook, off when HookStateUtil reports the hook enabled and on otherwise.
     */
    private void changeAndroidAudio() throws RemoteException {
        AppLog.debug(TAG, "changeAndroidAudio1:");
        pstnService.sendKeyCode(9);
        SystemClock.sleep(10);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        pstnService.sendKeyCode(0);
        pstnService.sendKeyCode(2);

        SystemClock.sleep(10);
        pstnService.sendKeyCode(4);
        pstnService.sendKeyCode(6);
        SystemClock.sleep(10);
        pstnService.sendKeyCode(8);
        if (HookStateUtil.isHookEnabled(context)) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        } else {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * One value is stored for both paths, so the next switch in either direction uses it.
     */
    public void saveVolume(int volume) {
        ConfigPreferences.getInstance(context).saveInt("pstn_volume_handfree", volume);
        ConfigPreferences.getInstance(context).saveInt("pstn_volume_offhook", volume);
    }

    /**
     * Rejects a ringing line by setting mute property 1, answering, waiting 2 s and going back on
     * hook; the caller's thread is blocked for those 2 s.
     */
    public void reject() throws CallException {
        AppLog.debug(TAG, "reject ");

        try {
            holdState = 0;
            cancelled = false;
            getService().setMuteProperty(1);
            getService().answerCall();
            SystemClock.sleep(2000);
            getService().onHook();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void releaseAudio() {
        AppLog.debug(TAG, "releaseAudio");
        cancelled = false;
        if (CallUiManager.getInstance().isBluetoothEnabled()) {
            // Only the route stop is posted to the main looper; the board keys below run on the
            // calling thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AudioRouteManager.getInstance().stop();
                }
            });
        }

        try {
            changeAndroidAudio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void answer() throws CallException {
        // The line state is read inside the task: an Offline line goes off hook through goOffHook,
        // an Incoming line is answered, and any other state throws from the task.
        AppLog.debug(TAG, "answer");
        holdState = 0;
        cancelled = false;

        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable{
                if (getState() == Call2.CallState.Offline) {
                    goOffHook();
                } else if (getState() == Call2.CallState.Incoming) {
                    getService().answerCall();
                } else {
                    throw new CallException("非并机或来电状态 无法接听", new Throwable("ignore"));
                }
                return 1;
            }

            @Override
            public void onSuccess(Integer integer) {
            }
        });
    }

    /**
     * After going off hook and waiting 1 s, picks hands-free when the hook is not enabled and
     * handset when it is, through setSpeaker.
     */
    public void goOffHook() throws CallException {
        try {
            getService().offHook();
            SystemClock.sleep(1000);

            setSpeaker(!HookStateUtil.isHookEnabled(context));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dial(String number) throws CallException {
        // Clears hold and cancel flags before an ordinary, non-automatic dial.
        holdState = 0;
        cancelled = false;
        dialNumber(number, false);
    }

    @Override
    public void dialNumber(final String tone, final boolean autoCall) throws CallException {
        AppLog.debug(TAG, "num " + tone + "\nautocall " + autoCall);
        if (getState() == Call2.CallState.Offline) {
            throw new CallException("pstn offline", new Throwable("ignore"));
        }

        if (TextUtils.isEmpty(tone)) {
            throw new CallException("empty number", new Throwable("ignore"));
        }

        if (autoCall) {
            PstnListener.getInstance().setCallType(CallLog2.CallLogStatus.AUTO_CALL_TYPE);
        } else {
            PstnListener.getInstance().setCallType(CallLog2.CallLogStatus.OUTGOING_TYPE);
        }
        if (calling) {
            Log.e(TAG, "呼叫中，忽略该次呼出");
            return;
        }
        // Builds the call and its log and makes them current in PstnListener and MultiCallService2
        // before any digit is sent, so hangup can find the call at once.
        Call2 call = new CallImpl();
        call.setCallType(Call2.CallType.PSTN);
        CallLog2 callLog = new CallLogImpl();

        callLog.setCallType(Call2.CallType.PSTN);
        callLog.setCallId(UUID.randomUUID().toString());

        call.setCtrl(instance);
        call.setRemoteNumber(tone);
        call.setContactInfo(null);
        callLog.setStatus(CallLog2.CallLogStatus.OUTGOING_TYPE);
        call.setState(Call2.CallState.Out);

        // startDate and recordDuration both start at dial time; PstnListener later moves
        // recordDuration to the connect or answer moment and measures duration from it.
        long time = System.currentTimeMillis();
        callLog.setStartDate(time);
        callLog.setRecordDuration(time);

        call.setCallLog(callLog);
        PstnListener.getInstance().setCall(call);
        MultiCallService2.getInstance().setCurrentCall(call);

        calling = true;
        fixedDelay = true;
        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                DialConfig config = MultiCallService2.getInstance().loadPstnConfig();
                AppLog.debug(TAG,  "pstnconfig = " + config.toString());

                // Spaces are removed. Numbers longer than the config's minimum get its prefix
                // exactly once: a leading copy is stripped and the prefix re-added. E.g. prefix
                // "9", minimum 4, "9 1234567" becomes "91234567" with the first digit on the long
                // delay; "123" is kept and every digit uses the short delay.
                String sourceNumber = tone.replaceAll(" ", "");
                int minLength = config.getMinLength();
                if (sourceNumber.length() > minLength) {
                    fixedDelay = false;
                    if (sourceNumber.startsWith(config.getPrefix())) {
                        sourceNumber = sourceNumber.replaceFirst(config.getPrefix(), "");
                    }

                    if (AreaCodeRules.matches(sourceNumber) && config.isAutoAreaCode() && !sourceNumber.startsWith("0") && !AreaCodeHelper.needsPrefix(context, config.getAreaCode(), config.getCountryCode(), sourceNumber)) {
                        sourceNumber = "" + sourceNumber;
                    }
                    sourceNumber = config.getPrefix() + sourceNumber;
                }

                dialIndex = 0;
                AppLog.debug(TAG, "pstnOffHook ");
                // Off hook, a 1 s wait, then the line is opened before the digits are sent.
                getService().offHook();

                SystemClock.sleep(1000);
                getService().setLineOpen(1);

                // split("") yields single characters and empty pieces are skipped. Each digit
                // checks calling first, so hangup can stop the loop between digits; the loop then
                // closes the line and calls hangup again, which now takes the on-hook path because
                // calling is false.
                for (String ch : sourceNumber.split("")) {
                    if (!TextUtils.isEmpty(ch)) {
                        AppLog.debug(TAG, ch + "\t" + calling);
                        if (calling) {
                            getService().dialDigit(ch);
                            if (fixedDelay) {
                                SystemClock.sleep(config.getShortDelay());
                            } else {
                                if (dialIndex < config.getPrefix().length()) {
                                    SystemClock.sleep(config.getLongDelay());
                                } else {
                                    SystemClock.sleep(config.getShortDelay());
                                }
                            }
                            dialIndex++;
                        } else {
                            SystemClock.sleep(100);
                            getService().setLineOpen(0);
                            dialRaw("");

                            if (!calling) {
                                PstnController.this.hangup();
                                return 1;
                            }
                        }
                    }
                }

                return 1;
            }

            @Override
            public void onSuccess(Integer result) throws CallException {
                // A loop that ran to the end still has calling set: the line is closed, calling
                // cleared and a device event raised with the dialled number.
                if (calling) {
                    SystemClock.sleep(100);
                    try {
                        getService().setLineOpen(0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    dialRaw("");
                    calling = false;
                    ContactBean contactInfo = new ContactBean();
                    contactInfo.setPhoneNumber(tone);
                    CallDispatcher.getInstance().notifyDeviceEvent(contactInfo, Call2.CallType.PSTN.toInt());
                } else {
                    // A stopped loop still raises the event and, if the line now reads Idle,
                    // closes it and hangs up.
                    ContactBean contactInfo = new ContactBean();
                    contactInfo.setPhoneNumber(tone);
                    CallDispatcher.getInstance().notifyDeviceEvent(contactInfo, Call2.CallType.PSTN.toInt());
                    SystemClock.sleep(100);
                    if (getState() == Call2.CallState.Idle) {
                        try {
                            getService().setLineOpen(0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        dialRaw("");
                        PstnController.this.hangup();
                    }
                }
            }
        });
    }

    @Override
    public void setSpeaker(final boolean speaker) throws CallException {
        cancelled = false;
        if (calling) {
            throw new CallException("呼叫中不支持切换通道", new Throwable("ignore"));
        }
        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                PstnController.this.switchAudioPath(speaker);

                return 1;
            }

            @Override
            public void onSuccess(Integer result) {
                switching = false;
            }
        });
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setHandsFree(boolean enabled) {
        this.speakerOn = enabled;
    }

    /**
     * With the hook enabled this reads the hands-free volume (default 8), otherwise the off-hook
     * one (default 5).
     */
    public int getVolume() {
        if (HookStateUtil.isHookEnabled(CallUiManager.getAppContext())) {
            return ConfigPreferences.getInstance(context).getInt("pstn_volume_handfree", 8);
        } else {
            return ConfigPreferences.getInstance(context).getInt("pstn_volume_offhook", 5);
        }
    }

    private void setStreamVolume(AudioManager audioManager, int value) {
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, value, AudioManager.FLAG_VIBRATE);
    }

    public void adjustVolume(final int value) {
        // Accepts UI levels 1 to 7; anything else is ignored without error.
        if (value < 1 || value > 7) return;

        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                // The level is mapped per path and build, saved, then sent as key 176 + volume.
                // E.g. hands-free on the doubling branch: level 3 gives 6 and key 182. Off hook on
                // a build matching no branch keeps the level unchanged.
                int volume = value;
                if (isSpeakerOn()) {
                    if (Build.DISPLAY.toLowerCase().startsWith("") || Build.DISPLAY.toLowerCase().startsWith("")) {
                        volume = value + 1;
                        ConfigPreferences.getInstance(context).saveInt("pstn_volume_handfree", volume);
                    } else {
                        volume = value * 2;
                        ConfigPreferences.getInstance(context).saveInt("pstn_volume_handfree", volume);
                    }
                } else {
                    if (Build.DISPLAY.toLowerCase().startsWith("")) {
                        volume = value + 2;
                    } else if (Build.DISPLAY.toLowerCase().startsWith("") || Build.DISPLAY.toLowerCase().startsWith("")) {
                        volume = value + 1;
                    } else if (Build.DISPLAY.toLowerCase().startsWith("")) {
                        volume = value + 4;
                    }
                    ConfigPreferences.getInstance(context).saveInt("pstn_volume_offhook", volume);
                }
                volume = 176 + volume;
                setVolume(volume);
                return 1;
            }

            @Override
            @SuppressLint("NewApi")
            public void onSuccess(Integer integer) {
            }
        });
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public boolean isCalling() {
        return calling;
    }

    /**
     * enabled true writes mute property 0 and false writes 1; refused while a dial loop runs.
     */
    public void setMute(final boolean enabled) throws CallException {
        AppLog.debug(TAG, "mute " + enabled);
        cancelled = false;
        if (calling) {
            throw new CallException("呼叫中不支持设置静音", new Throwable("ignore"));
        }

        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                getService().setMuteProperty(enabled ? 0 : 1);
                return 1;
            }

            @Override
            public void onSuccess(Integer result) {

            }
        });
    }

    @Override
    public Call2.CallState getState() throws CallException {
        // A RemoteException leaves -1, so the result is whatever CallState.fromInt maps -1 to.
        int state = -1;
        try {
            state = getService().getLineState();
        } catch (RemoteException e) {
            AppLog.info(TAG, e.getMessage(), e);
        }

        return Call2.CallState.fromInt(state);
    }

    /**
     * Clears the current call only when it is PSTN, then removes every PSTN call held by
     * MultiCallService2, including a ring stored beside another call.
     */
    private void resetCall() {
        AppLog.debugFormat(TAG, "resetCall");
        final Call2 activeCall = MultiCallService2.getInstance().getCurrentCallLegacy();
        if (activeCall != null && activeCall.getCallType() == Call2.CallType.PSTN) {
            MultiCallService2.getInstance().setCurrentCall(null);
        }

        MultiCallService2.getInstance().removeCallsOfType(Call2.CallType.PSTN);
    }

    @Override
    public void hangup() throws CallException {
        AppLog.debug(TAG, "term");
        // While dialling only flags are cleared; the dial loop notices and finishes the hangup
        // itself. Otherwise a task goes on hook.
        holdState = 0;
        cancelled = false;
        if (calling) {
            calling = false;
            switching = false;
            Log.e(TAG, "term onCalling " + calling);
        } else {
            TaskUtils.execute(new TaskUtils.Task<Integer>() {
                @Override
                public Integer call() throws Throwable {
                    switching = false;

                    // On line state 3 the line is polled every 200 ms: at 4 it is released and put
                    // on hook, at 0 it is only reset; any other value keeps polling.
                    if (getService().getLineState() == 3) {
                        // 来电状态下轮询，直到状态变为4后再挂断
                        TaskUtils.scheduleWithFixedDelay(new TaskUtils.Task<Integer>() {
                            @Override
                            public void onSuccess(Integer integer) {
                                if (integer == 4) {
                                    sendKey(39);
                                    try {
                                        getService().onHook();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    resetCall();
                                    TaskUtils.cancel(this);
                                } else if (integer == 0) {
                                    // The caller gave up before the number arrived: the line is
                                    // idle already, so there is nothing to hang up.
                                    resetCall();
                                    TaskUtils.cancel(this);
                                }
                            }

                            @Override
                            public Integer call() throws Throwable {
                                return getService().getLineState();
                            }
                        }, 200, TimeUnit.MILLISECONDS);

                    } else {
                        // Any other state: key 39, dialRaw when the line is Offline, then on hook
                        // and reset.
                        sendKey(39);

                        if (getState() == Call2.CallState.Offline) {
                            dialRaw("");
                        }
                        getService().onHook();
                        resetCall();
                    }

                    return 1;
                }

                @Override
                public void onSuccess(Integer result) {

                }
            });
        }
    }
}
