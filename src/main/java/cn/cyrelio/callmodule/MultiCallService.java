/*
 * Long-running Android service that turns call events from every line type into shared call
 * bookkeeping, call logs, ringtone control and call UI launches. onCreate registers one
 * CallListener with MultiCallService2 and starts the configured subsystems. The listener keeps at
 * most one current call and queues the rest. When the current call ends or is missed, it clears
 * that slot and, through handleOtherCall, replays the first queued call after 1500 ms through its
 * type's listener. onStartCommand publishes the static instance and onDestroy removes the listener
 * and that instance.
 */
package cn.cyrelio.callmodule;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import log.AppLog;
import app.calllog.AudioRouteManager;
import app.calllog.BlockedNumberHelper;
import app.calllog.CallLogUtils;
import app.calllog.LocalCallLogUtils;
import app.callui.CallUiManager;
import callui.R;
import com.kaer.subutil.record.RecordManager;
import com.kaer.subutil.record.Recorder;
import app.contacts.ContactBean;
import dialer.RingtoneUtil;
import com.kaer.subutil.record.RecordListener;

import unnamed.LinphoneCallManager;
import unnamed.PstnAidlManager;
import unnamed.PstnListener;
import unnamed.AbstractCallController;
import unnamed.CallController;
import unnamed.WirelessCallController;
import unnamed.WirelessCallListener;
import unnamed.CallException;

public class MultiCallService extends Service {
    /**
     * The same object is passed to addListener and removeListener, so it must stay assigned for
     * onDestroy to unregister it.
     */
    public CallListener callListener;
    /**
     * Set by the first onStartCommand, and cleared in onDestroy only if it still points to the
     * instance being destroyed.
     */
    public static MultiCallService instance;
    /**
     * Runs on the main looper; the replay of a queued call and the delayed incoming-call UI are
     * posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

    };

    /**
     * Reads the CALLLOG_APP_ID manifest meta-data through CallUiManager's application context. It
     * returns null when there is no meta-data bundle or the package lookup fails. A null or empty
     * result makes both log writers pick CallLogUtils instead of LocalCallLogUtils.
     */
    private String getAppId() {
        String appId = null;
        try {
            Bundle metaData = CallUiManager.getAppContext().getPackageManager()
                    .getApplicationInfo(CallUiManager.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData;
            if (metaData != null) {
                appId = metaData.getString("CALLLOG_APP_ID");
            }
            TextUtils.isEmpty(appId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;

    }


    /**
     * Acts only when CallUiManager reports callSignal or MultiCallService2 reports a single call,
     * and only when a first call exists at that moment. The work itself is delayed by 1500 ms.
     */
    private void handleOtherCall() {
        if(CallUiManager.getInstance().callSignal || MultiCallService2.getInstance().hasSingleCall()){
            if (MultiCallService2.getInstance().firstCall() != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Read again after the delay because the registry may have changed in the
                        // meantime; null means there is nothing left to replay.
                        Call2 otherCall = MultiCallService2.getInstance().firstCall();
                        if (otherCall != null) {
                            Log.e("MultiCallService", "handleWithOtherCall " + otherCall.getCallType().name() + "\t" + otherCall.getCallLog().getCallId() + "\t" + otherCall.getRemoteNumber());
                            // The call leaves the registry before its type's listener replays it.
                            // A call of type OTHER is removed and never replayed.
                            MultiCallService2.getInstance().removeCall(otherCall.getCallLog().getCallId());
                            if (otherCall.getCallType() == Call2.CallType.PSTN) {
                                // For PSTN the replay goes through PstnListener's state callback,
                                // for wireless through an incoming broadcast with the number, and
                                // for VOIP through the Linphone manager with the call id.
                                PstnListener.getInstance().onCallStateChanged(3, 1);
                            } else if (otherCall.getCallType() == Call2.CallType.WIRELESS) {
                                WirelessCallListener.getInstance().sendIncomingBroadcast(otherCall.getRemoteNumber());
                            } else if (otherCall.getCallType() == Call2.CallType.VOIP) {
                                //模拟来电
                                LinphoneCallManager.getInstance().onIncomingCall(otherCall.getCallLog().getCallId());
                            }
                        }

                    }
                }, 1500);
            } else {
                Log.e("MultiCallService", "no other call");
            }
        }
    }

    /**
     * 保活设置Notification
     */
    @SuppressLint("NewApi")
    private void startForegroundNotification() {
        String channelId = "ForgrandService";
        String channelName = getResources().getString(R.string.service_phone);
        // Low importance, no badge and secret visibility keep the ongoing notification out of the
        // way while still meeting the foreground requirement.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("");
        notificationChannel.setShowBadge(false);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setSmallIcon(R.drawable.ic_link)
                .setContentTitle(channelName)
                .setContentText(getResources().getString(R.string.running))
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setOngoing(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(notificationChannel);
        // A fixed id, so each call to startForeground targets the same notification.
        startForeground(20240119, mBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The core is created before the listener is added, so MultiCallService2 exists when
        // addListener runs.
        MultiCallService2.getInstance().createCore(this);
        callListener = new CallListenerAdapter() {

            @Override
            public void onEvent(ContactBean contactBean, int event) {
                // event is matched against the CallType codes 1, 0 and 2. OTHER (-1) and any other
                // value only log.
                Log.d("MultiCallService", "updateRemoteUserInfo " + event + "\t" + contactBean.toString());
                if (event == Call2.CallType.PSTN.toInt()) {
                    PstnListener.getInstance().updateContactInfo(contactBean);
                } else if (event == Call2.CallType.WIRELESS.toInt()) {
                    WirelessCallListener.getInstance().updateContactInfo(contactBean);
                } else if (event == Call2.CallType.VOIP.toInt()) {
                    LinphoneCallManager.getInstance().reportCallInfo(contactBean);
                }
            }

            @Override
            public void onPstnOnline(boolean isOnline, String cause) {
                Log.e("MultiCallService", "onPstnLineStateRecv " + isOnline + "\t" + cause);
                // The ring is stopped only when the line goes offline; coming online changes
                // nothing here.
                if (!isOnline) {
                    RingtoneUtil.stopRing(MultiCallService.this);
                }
            }

            @Override
            public void onOnlineChanged(boolean isOnline, String cause) {
                AppLog.logInfo("MultiCallService", "onSimStateRecv " + isOnline + "\t" + cause);
            }

            @Override
            public void onMissedCall(AbstractCallController ctrl, Call2 call, String cause) {
                // Every missed call stops the ring before bookkeeping starts.
                Log.e("MultiCallService", "onMissCall" + call.getRemoteNumber());
                RingtoneUtil.stopRing(MultiCallService.this);
                Call2.CallType callType = call.getCallType();
                try {
                    String appId = getAppId();
                    // With keep-alive on or no app id, only PSTN and VOIP misses reach the system
                    // log and wireless misses are not written. Otherwise only non-PSTN misses go
                    // to the local log. For example, app id set, keep-alive off and a PSTN miss
                    // writes nothing.
                    if (CallUiManager.getInstance().isKeepAlive() || TextUtils.isEmpty(appId)) {
                        if (callType == Call2.CallType.PSTN) {
                            CallLogUtils.writeCallLog(MultiCallService.this, call);
                        } else if (callType == Call2.CallType.VOIP) {
                            CallLogUtils.writeCallLog(MultiCallService.this, call);
                        }
                    } else {
                        if (call.getCallType() != Call2.CallType.PSTN) {
                            LocalCallLogUtils.writeLocalCallLog(MultiCallService.this, appId, call);
                        }
                    }
                    //判断断开的通话 是否是当前通话
                    Call2 currentCall = MultiCallService2.getInstance().getCurrentCallLegacy();
                    if (currentCall != null) {
                        // Calls are matched by call-log id. Only a miss of the current call clears
                        // the slot and triggers handleOtherCall; any other missed call is just
                        // removed from the registry.
                        if (call.getCallLog().getCallId().equals(currentCall.getCallLog().getCallId())) {
                            AppLog.logDebug("MultiCallService", "setActiveCall miss");
                            MultiCallService2.getInstance().setCurrentCall(null);
                            handleOtherCall();
                        } else {
                            MultiCallService2.getInstance().removeCall(call.getCallLog().getCallId());
                        }
                    } else {
                        MultiCallService2.getInstance().removeCall(call.getCallLog().getCallId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCoreReady() {
                Log.e("MultiCallService", "pstnParallelAnswered ");
                // Stopping the ring is the only effect of this callback.
                RingtoneUtil.stopRing(MultiCallService.this);
            }

            // Off hook while the current call is ringing stops the ring and, if auto answer is on,
            // answers through the PSTN controller. Off hook while dialing or after the number
            // arrives turns the speaker off when mute is enabled. A CallException from auto
            // answer is logged; any other CallException from the controller is ignored.
            @Override
            public void onHookStateChanged(boolean isOffHook, String msg) {
                //自动接听
                Call2 call = MultiCallService2.getInstance().getCurrentCallLegacy();
                // With no current call, only the on-hook hang-up rule at the end of this method
                // can act.
                if (call != null) {
                    if (call.getState() == Call2.CallState.Incoming) {
                        if (isOffHook) {
                            RingtoneUtil.stopRing(MultiCallService.this);
                            if (CallUiManager.getInstance().isAutoAnswer()) {
                                try {
                                    CallController.getInstance().answer();
                                } catch (CallException e) {
                                    Log.e("MultiCallService", "auto answer failed", e);
                                }
                            }
                        }
                    } else if (call.getState() == Call2.CallState.IncomingNumberReceived || call.getState() == Call2.CallState.Outgoing || call.getState() == Call2.CallState.Out) {
                        if (isOffHook && CallUiManager.getInstance().isMuteEnabled()) {
                            try {
                                CallController.getInstance().setSpeaker(false);
                            } catch (CallException e) {
                            }
                        }
                    }
                }
                //默认自动挂断
                if (!isOffHook && CallUiManager.getInstance().isDialerVisible()) {
                    try {
                        // Putting the handset on hook while the dialer is visible hangs up
                        // whatever the current call's state is, and even when there is no current
                        // call. A CallException from the hang-up is discarded.
                        CallController.getInstance().hangup();
                    } catch (CallException e) {
                    }
                }
            }


            @SuppressLint("CheckResult")
            @Override
            public void onCallStateChanged(AbstractCallController ctrl, Call2 call, Call2.CallState state, String cause) {

                AppLog.logInfo("MultiCallService", "state = " + state.toInt());
                if (state == Call2.CallState.End) {
                    //通话结束-》回调一次setActiveCall
                    Call2 currentCall = MultiCallService2.getInstance().getCurrentCall();
                    // Recording stops and the current slot clears only when the ended call is the
                    // current one; an ended queued call leaves the queue. The log write runs for
                    // every ended call, handleOtherCall only when no call stays current.
                    boolean currentStays = false;
                    if (currentCall != null) {
                        if (call.getCallLog().getCallId().equals(currentCall.getCallLog().getCallId())) {
                            AppLog.logDebug("MultiCallService", "setActiveCall end");
                            //结束录音
                            CallController.getInstance().stopRecording(call.getCallType());
                            // Recording is stopped before the slot is cleared, while the ended
                            // call's type is still known.
                            MultiCallService2.getInstance().setCurrentCall(null);
                        } else {
                            MultiCallService2.getInstance().removeCall(call.getCallLog().getCallId());
                            currentStays = true;
                        }
                    } else {
                        MultiCallService2.getInstance().removeCall(call.getCallLog().getCallId());
                    }

                    //记录通化记录
                    try {
                        String appId = getAppId();
                        // With keep-alive on or no app id, a wireless call updates its existing
                        // entry by dial id and every other type writes a new system entry.
                        // Otherwise only non-PSTN calls are written, to the local log under the
                        // app id.
                        if (CallUiManager.getInstance().isKeepAlive() || TextUtils.isEmpty(appId)) {
                            if (call.getCallType() == Call2.CallType.WIRELESS) {
                                CallLogUtils.updateLogByDialId(MultiCallService.this, call);
                            } else {
                                CallLogUtils.writeCallLog(MultiCallService.this, call);
                            }

                        } else {
                            if (call.getCallType() != Call2.CallType.PSTN) {
                                LocalCallLogUtils.writeLocalCallLog(MultiCallService.this, appId, call);
                            }
                        }
                        // Runs after the write, inside the same try, so a missing log or status
                        // only skips this line and the method carries on to the replay check.
                        AppLog.logInfo("MultiCallService", "calllog"
                                + call.getCallLog().getCallId() + "\n" +
                                call.getCallLog().getStartDate() + "\n" +
                                call.getCallLog().getDuration() + "\n" +
                                call.getCallLog().getStatus().toInt() + "\n" + call.getRemoteNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If a different call is still current, nothing is replayed; the queue
                    // advances only once the slot is empty.
                    if (!currentStays) {
                        handleOtherCall();
                    }


                } else if (state == Call2.CallState.Out) {
                    // The first dialing call takes the current slot and later ones wait in the
                    // queue.
                    if (MultiCallService2.getInstance().getCurrentCallLegacy() == null) {
                        MultiCallService2.getInstance().setCurrentCall(call);
                        AppLog.logDebug("MultiCallService", "setActiveCall out");
                    } else {
                        MultiCallService2.getInstance().enqueueCall(call);
                    }
                } else if (state == Call2.CallState.Outgoing) {
                    if (MultiCallService2.getInstance().getCurrentCallLegacy() == null) {
                        MultiCallService2.getInstance().setCurrentCall(call);
                        AppLog.logInfo("MultiCallService", "setActiveCall outgoing " + MultiCallService2.getInstance().getCurrentCallLegacy().getState().toInt());
                    } else {
                        //替换当前列表中的call
                        Call2 currentCall = MultiCallService2.getInstance().getCurrentCall();
                        // A PSTN outgoing call during a current PSTN call takes that call's
                        // registry entry under the old id. For example, current PSTN call A plus a
                        // new PSTN call gives replaceCall(A, call), while current VOIP plus new
                        // PSTN enqueues instead.
                        if (call.getCallType() == Call2.CallType.PSTN && currentCall.getCallType() == call.getCallType()) {
                            MultiCallService2.getInstance().replaceCall(currentCall.getCallLog().getCallId(), call);

                        } else {
                            MultiCallService2.getInstance().enqueueCall(call);
                        }
                    }

                } else if (state == Call2.CallState.Incoming) {
                    //恢复默认为听筒
                    AudioRouteManager.getInstance().stop();
                    // An Incoming event while another call is current does nothing here; that call
                    // is queued later when its IncomingNumberReceived event arrives.
                    if (MultiCallService2.getInstance().getCurrentCallLegacy() == null) {
                        sendBroadcast(new Intent("com.android.system.wakeup"));
                        String number = call.getRemoteNumber();
                        // The blocked-number lookup is skipped for an empty number or the literal
                        // "null". A blocked caller is rejected by line type and the method returns
                        // before any call becomes current.
                        if (!isEmptyNumber(number) && BlockedNumberHelper.getInstance().isBlocked(MultiCallService.this, number)) {
                            AppLog.logDebug("MultiCallService", "黑名单号码 拒接 " + number);
                            MultiCallService2.getInstance().rejectCall(call.getCallType());
                            return;
                        }
                        AppLog.logDebug("MultiCallService", "setActiveCall incoming");
                        int timeout = CallUiManager.getInstance().getTimeout();
                        // Only PSTN uses the configured timeout, and only when it is positive. Any
                        // other type, or PSTN with a timeout of 0 or less, takes the screen-wake
                        // path below.
                        if (timeout > 0 && call.getCallType() == Call2.CallType.PSTN) {
                            getHandlerOf(MultiCallService.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable catches the state at run time: if the call has
                                    // left Incoming during the delay, no ring, current-call change
                                    // or UI happens.
                                    if (call.getState() != Call2.CallState.Incoming) {
                                        return;
                                    }
                                    if (CallUiManager.getInstance().isDebugEnabled()) {
                                        // Level 0 rings in mode 0; otherwise the mode is the call
                                        // type code, which is always 1 here because this branch is
                                        // PSTN only.
                                        if (CallUiManager.getInstance().getLevel() == 0) {
                                            RingtoneUtil.startRingWithMode(MultiCallService.this, 0);
                                        } else {
                                            RingtoneUtil.startRingWithMode(MultiCallService.this, call.getCallType().toInt());
                                        }
                                    }
                                    try {
                                        MultiCallService2.getInstance().setCurrentCall(call);
                                        // With no call activity configured, the call still becomes
                                        // current but no screen opens.
                                        Class cls = CallUiManager.getInstance().getCallActivity();
                                        if (cls != null) {
                                            Intent intent = new Intent(MultiCallService.this, cls);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isIncoming", true);
                                            intent.putExtra("callType", call.getCallType().toInt());
                                            // state is captured from the callback, so the extra is
                                            // always Incoming's code, 3.
                                            intent.putExtra("callState", state.toInt());
                                            startActivity(intent);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        Log.e("MultiCallService", "CallActivity not found");
                                    }
                                }
                            }, timeout);
                        } else {
                            try {
                                MultiCallService.this.sendBroadcast(new Intent("com.android.PhoneWindowManager.SCREEN_WAKE_UP"));
                                // The wake-up broadcast gets 100 ms to take effect before the UI
                                // check, or 800 ms on builds whose display string starts with one
                                // of the listed prefixes.
                                long delayTime = 100;
                                String display = Build.DISPLAY;
                                if (display.toUpperCase().startsWith("KDP11") || display.toUpperCase().startsWith("KDP10") || display.toUpperCase().startsWith("KT16")) {
                                    delayTime = 800;
                                }
                                getHandlerOf(MultiCallService.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (call.getCallType() == Call2.CallType.WIRELESS) {
                                                if (CallController.getInstance().getStateOf(Call2.CallType.WIRELESS) != Call2.CallState.Incoming) {
                                                    return;
                                                }
                                            } else if (call.getCallType() == Call2.CallType.VOIP) {
                                                if (CallController.getInstance().getStateOf(Call2.CallType.VOIP) != Call2.CallState.Incoming) {
                                                    return;
                                                }
                                            } else {
                                                // PSTN and OTHER calls exit here, so a PSTN call
                                                // with no positive timeout gets no ring and no UI
                                                // from this path.
                                                return;
                                            }
                                        } catch (CallException e) {
                                            // If the controller cannot report a state, the error
                                            // is printed and the ring and UI still go ahead as if
                                            // the call were incoming.
                                            e.printStackTrace();
                                        }
                                        if (CallUiManager.getInstance().isDebugEnabled()) {
                                            RingtoneUtil.startRingWithMode(MultiCallService.this, 0);
                                        }
                                        MultiCallService2.getInstance().setCurrentCall(call);
                                        Class cls = CallUiManager.getInstance().getCallActivity();
                                        if (cls != null) {
                                            // VOIP calls also pass isVideo; otherwise both intents
                                            // carry the same extras.
                                            if (call.getCallType() == Call2.CallType.VOIP) {
                                                Intent intent = new Intent(MultiCallService.this, cls);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("isVideo", call.isVideo());
                                                intent.putExtra("isIncoming", true);
                                                intent.putExtra("callType", call.getCallType().toInt());
                                                intent.putExtra("callState", state.toInt());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(MultiCallService.this, cls);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("isIncoming", true);
                                                intent.putExtra("callType", call.getCallType().toInt());
                                                intent.putExtra("callState", state.toInt());
                                                startActivity(intent);
                                            }
                                        }

                                    }
                                }, delayTime);
                            } catch (ActivityNotFoundException e) {
                                Log.e("MultiCallService", "CallActivity not found");
                            }
                        }
                    }

                } else if (state == Call2.CallState.IncomingNumberReceived) {

                    // The ring stops each time a number arrives, whether or not the call is
                    // queued.
                    RingtoneUtil.stopRing(MultiCallService.this);

                    // A call only joins the queue here when another call is current; with an empty
                    // slot nothing is recorded.
                    if (MultiCallService2.getInstance().getCurrentCallLegacy() != null) {
                        MultiCallService2.getInstance().enqueueCall(call);
                    }
                }

            }

            @Override
            public void onIncomingNumber(AbstractCallController ctrl, Call2 call, String caller, String msg) {
                AppLog.logDebug("MultiCallService", "onIncomingNumberRecv " + caller);

            }

        };
        // Registered after the listener object is fully built, so every later event from
        // MultiCallService2 reaches it.
        MultiCallService2.getInstance().addListener(callListener);
        if (CallUiManager.getInstance().isVoipEnabled()) {
            // The PSTN line-state listener is installed only when VOIP is enabled.
            reportLineState();
        }
        if (CallUiManager.getInstance().isGsmEnabled()) {
            if (CallUiManager.getInstance().isIncallUiDisabled()) {
                // With in-call UI disabled, a wireless call already in Outgoing state when the
                // service starts is hung up.
                WirelessCallController controller = MultiCallService2.getInstance().getWirelessService();
                Call2.CallState state = controller.getState();
                if (Call2.CallState.Outgoing == state) {
                    controller.hangup();
                }
            }
        }
        if (CallUiManager.getInstance().isLinphoneEnabled()) {
            LinphoneCallManager.getInstance().init(this);
        }

        // Installs a listener whose message and record-event callbacks do nothing.
        RecordManager.getInstance().setListener(new RecordListener() {
            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onRecordEvent(Recorder.RecordEvent event) {

            }
        });
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundNotification();
        }

    }

    @Override
    public void onDestroy() {
        // Ringing stops and the listener is removed before the platform teardown in
        // super.onDestroy.
        RingtoneUtil.stopRing(this);
        MultiCallService2.getInstance().removeListener(callListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start publishes the instance; both paths ask the system to restart the
        // service with START_STICKY.
        if (instance != null) {
            return START_STICKY;
        }
        instance = this;
        return START_STICKY;
    }

    /**
     * These static wrappers let code outside the instance call its private helpers and reach its
     * handler.
     */
    public static String getAppIdOf(MultiCallService callService) {
        return callService.getAppId();
    }

    public static void handleOtherCallOf(MultiCallService callService) {
        callService.handleOtherCall();
    }

    public static boolean isNumberEmptyOf(MultiCallService callService, String number) {
        return callService.isEmptyNumber(number);
    }

    public static Handler getHandlerOf(MultiCallService callService) {
        return callService.handler;
    }

    private boolean isEmptyNumber(String number) {
        // The literal text "null" counts as empty, along with null and "".
        return TextUtils.isEmpty(number) || "null".equals(number);
    }

    public void reportLineState() {
        // Only one listener is set per PstnAidlManager; calling this again replaces the previous
        // one.
        PstnAidlManager.getInstance(MultiCallService.this).setListener(new PstnAidlManager.ConnectionListener() {
            @Override
            public void onDisconnected() {
                //线路断开
                MultiCallService2.getInstance().getPstnService().onServiceDisconnected();
                try {
                    Call2.CallState state = CallController.getInstance().getStateOf(Call2.CallType.PSTN);
                    if (state == Call2.CallState.Offline) {
                        CallDispatcher.getInstance().notifyPstnOnlineState(false, "离线");
                    } else if (state == Call2.CallState.Idle) {
                        CallDispatcher.getInstance().notifyPstnOnlineState(true, "上线");
                    }
                } catch (CallException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onConnected() {
                //线路连接
                MultiCallService2.getInstance().getPstnService().onServiceConnected();
            }
        });

    }


}
