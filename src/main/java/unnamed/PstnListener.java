/*
 * Turns events from the PSTN board into call objects and dispatcher notifications. The board
 * callback feeds line states into onCallStateChanged, which keeps one tracked call and its log,
 * compares each state with lastCallState to tell missed, rejected and ended calls apart, and
 * reports through CallDispatcher. A broadcast receiver follows the line's online and offline
 * broadcasts and voice-call volume changes, and an incoming poll reads the caller id while a call
 * rings and checks it against the block list. init must run first, since it stores the context and
 * service the rest uses; PstnController.getService calls it for each new binding.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.calllog.AppInitializer;
import app.calllog.BlockedNumberHelper;
import app.calllog.HookStateUtil;
import log.AppLog;
import app.callui.CallUiManager;
import app.contacts.ContactBean;
import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallImpl;
import cn.cyrelio.callmodule.CallLog2;
import cn.cyrelio.callmodule.CallLogImpl;
import cn.cyrelio.callmodule.MultiCallService2;
import cn.cyrelio.callmodule.utils.TaskUtils;
import dialer.RingtoneUtil;

@SuppressLint("CheckResult")
public class PstnListener {
    private static final String TAG = "PstnListener";

    public Context context;

    /**
     * The call being tracked and its log; set by setCall or created on demand in
     * onCallStateChanged, and the call reference is dropped when the line returns to 0.
     */
    public Call2 currentCall;
    public CallLog2 callInfo;
    /**
     * Contact details kept when updateContactInfo runs with no tracked call; used to fill calls
     * created for states 1, 2 and 5 and cleared at state 0.
     */
    public String lastNumber;
    public ContactBean contactInfo;

    public IPstnService pstnService;
    public AudioManager audioManager;

    /**
     * Raised by the offline broadcast and cleared by the next online broadcast; while raised, an
     * online value of 0 does not report ready.
     */
    public boolean pstnOffline = false;
    /**
     * Raised by the incoming poll after more than 4 s of polling on each multiple of 5 s; cleared
     * when the board reports ringing.
     */
    public boolean durationExceeded;
    /**
     * Last usable caller id read during the current ring; reset when a poll starts.
     */
    public String lastIncomingNumber = "";
    /**
     * Poll period in ms, replaced by the ring timeout each time a poll starts.
     */
    public int pollInterval = 600;
    public int pollCount = 0;

    /**
     * Previous line state, starting at 0; onCallStateChanged ignores a repeat of it.
     */
    public int lastCallState = 0;
    /**
     * Status to apply to the log; BLOCKED stays in place until state 0 clears it.
     */
    public CallLog2.CallLogStatus callType;

    public StateCallback pstnListener;
    public PstnReceiver pstnReceiver;

    public static PstnListener instance = null;

    public static PstnListener getInstance() {
        if (instance == null) {
            synchronized (PstnListener.class) {
                if (instance == null) {
                    instance = new PstnListener();
                }
            }
        }
        return instance;
    }

    public final void registerReceiver() {
        // Registers at most once per instance.
        if (pstnReceiver != null) {
            return;
        }

        pstnReceiver = new PstnReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("cn.cyrelio.pstn.online");
        intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        intentFilter.addAction("cn.cyrelio.pstn_offline");
        intentFilter.addAction("cn.cyrelio.pstn_online");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(pstnReceiver, intentFilter);
    }

    public class PstnReceiver extends BroadcastReceiver {

        @SuppressLint({"CheckResult", "MissingPermission", "NewApi"})
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.cyrelio.pstn_offline":
                    // Offline: the tracked call is marked Offline and reported with state 6, then
                    // the line is reported offline.
                    pstnOffline = true;
                    if (null != currentCall) {
                        currentCall.setState(Call2.CallState.Offline);
                        currentCall.setCallLog(callInfo);

                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, 6, "");
                    }

                    CallDispatcher.getInstance().notifyPstnOnlineState(false, "");
                    break;
                case "cn.cyrelio.pstn.online":
                    // An online value of 0 reports ready unless an offline broadcast came first;
                    // any other value reports online. Either way the offline flag is cleared.
                    int online = intent.getIntExtra("online", 0);
                    AppLog.debugFormat(TAG, "cn.example.online" + online);
                    if (0 == online) {
                        if (!pstnOffline) {
                            CallDispatcher.getInstance().notifyReady();
                        }
                    } else {
                        CallDispatcher.getInstance().notifyPstnOnlineState(true, "");
                    }

                    pstnOffline = false;
                    break;
                case "android.media.VOLUME_CHANGED_ACTION":
                    final Bundle extras = intent.getExtras();
                    final int streamType = extras.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
                    final int newVolume = extras.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
                    final int oldVolume = extras.getInt("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE");
                    // Voice-call stream changes made while the PSTN call is outgoing or has its
                    // incoming number are forwarded to the PSTN service's adjustVolume with the
                    // new level.
                    if (streamType == AudioManager.STREAM_VOICE_CALL) {
                        try {
                            if (null != currentCall && (currentCall.getState() == Call2.CallState.IncomingNumberReceived || currentCall.getState() == Call2.CallState.Outgoing)) {
                                MultiCallService2.getInstance().getPstnService().adjustVolume(newVolume);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "android.hardware.usb.action.USB_STATE":
                    AppLog.debugFormat(TAG, "USB_STATE:{}", intent.getExtras().getBoolean("connected"));
            }
        }
    }

    public void init(final Context context, final IPstnService pstnService) {
        // Stores context, service and AudioManager, hangs up a line found in state 2 or 4 and
        // waits 200 ms, then registers the board callback and the receiver in a task.
        this.context = context;
        this.pstnService = pstnService;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            if (pstnService.getLineState() == 2 || pstnService.getLineState() == 4) {
                AppLog.info("");
                PstnController.getInstance().hangup();
                SystemClock.sleep(200);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (CallException e) {
            e.printStackTrace();
        }

        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                AppLog.debug(TAG, "add listener");
                pstnListener = new StateCallback();
                pstnService.registerListener(pstnListener);

                registerReceiver();
                return 1;
            }

            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Board callback: line states go to onCallStateChanged with reportState 0, and exceptions are
     * logged so none propagate back to the service.
     */
    public class StateCallback extends IPstnListener.Stub {

        @Override
        public void onCallStateChanged(int state) throws RemoteException {
            try {
                PstnListener.this.onCallStateChanged(state, 0);
            } catch (Exception e) {
                AppLog.info(TAG, e);
            }
        }

        @Override
        public void onPolarityReversed(int mode, boolean answered) throws RemoteException {
            // An answer moves recordDuration to now so duration counts from the remote answer,
            // then reports remote accept; otherwise remote hangup is reported.
            if (answered) {
                if (currentCall != null && callInfo !=null) {
                    callInfo.setRecordDuration(System.currentTimeMillis());
                    currentCall.setCallLog(callInfo);
                }
                CallDispatcher.getInstance().notifyRemoteAccept(MultiCallService2.getInstance().getPstnService(), currentCall, "收到反极信号，对方接听");
                AppLog.debug(TAG, "");
            } else {
                CallDispatcher.getInstance().notifyRemoteHangup(MultiCallService2.getInstance().getPstnService(), currentCall, "收到反极信号，对方挂断");
                AppLog.debug(TAG, "");
            }
        }
    }

    /**
     * callInfo is taken from the call's own log, so later status changes land on that log.
     */
    public void setCall(Call2 call) {
        this.currentCall = call;
        this.callInfo = call.getCallLog();
    }

    public void setCallType(CallLog2.CallLogStatus callType) {
        // BLOCKED wins: once checkBlacklist sets it, other statuses are ignored until state 0
        // clears callType. The field is always updated otherwise, the log only when one exists.
        if (this.callType == CallLog2.CallLogStatus.BLOCKED_TYPE) {
            return;
        }
        if (callInfo != null) {
            this.callType = callType;
            callInfo.setStatus(callType);
        } else {
            this.callType = callType;
        }
    }

    public void updateContactInfo(ContactBean contactInfo) {
        // With a tracked call the number and contact go on it at once; otherwise they are kept for
        // the next call that state 1, 2 or 5 creates.
        if (currentCall != null) {
            currentCall.setRemoteNumber(contactInfo.getPhoneNumber());
            currentCall.setContactInfo(contactInfo);
        } else {
            lastNumber = contactInfo.getPhoneNumber();
            this.contactInfo = contactInfo;
            Log.d("PstnListener", "updateContactInfo call is null");
        }
    }

    public final void startIncomingPoll(final int reportState) {
        // Polls every pollInterval ms while a PSTN call is Incoming, either tracked or stored in
        // MultiCallService2, and cancels itself once none is.
        pollInterval = CallUiManager.getInstance().getRingTimeout();
        pollCount = 0;
        lastIncomingNumber = "";
        AppLog.info(TAG, "startIncomingRecv");
        TaskUtils.scheduleAtFixedRate(new TaskUtils.Task<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                final boolean isIncoming = null != currentCall && currentCall.getState() == Call2.CallState.Incoming;
                final Call2 pstnCall = MultiCallService2.getInstance().findCallByType(Call2.CallType.PSTN);
                final boolean isPstnIncoming = null != pstnCall && pstnCall.getState() == Call2.CallState.Incoming;
                return isIncoming || isPstnIncoming;
            }

            @Override
            public void onSuccess(Boolean isIncoming) {
                if (isIncoming) {
                    try {
                        // Caller id is not read while the line reads state 6, though the tick is
                        // still counted.
                        if (pstnService.getLineState() != 6) {
                            String callerNumber = pstnService.getCallerNumber();
                            // Empty or "null" reads fall back to the last usable number; a short
                            // read under 7 characters after a longer one over 6 is ignored. E.g.
                            // last "1234567", new read "123" keeps "1234567".
                            if (isEmptyOrNull(callerNumber)) {
                                if (!isEmptyOrNull(lastIncomingNumber)) {
                                    callerNumber = lastIncomingNumber;
                                }
                            } else {
                                if (lastIncomingNumber.length() > 6 && callerNumber.length() < 7) {
                                    callerNumber = lastIncomingNumber;
                                } else {
                                    lastIncomingNumber = callerNumber;
                                }
                                // The block list is checked with each non-empty read.
                                checkBlacklist(callerNumber);
                            }
                            if (currentCall != null) {
                                currentCall.setRemoteNumber(callerNumber);
                            }
                            // reportState 0 is the tracked ring; 1 is a ring stored as an extra
                            // call, which gets the number written into it and replaced, then ends
                            // the poll.
                            if (reportState == 0) {
                                if (pstnService.getRinging() == 1) {
                                    durationExceeded = false;
                                    // In debug level 1 ringing starts either at once or when
                                    // elapsed polling time, interval × (count + 1), reaches the
                                    // timeout; e.g. interval 600 and timeout 2000 start it on the
                                    // fourth tick, at 2400.
                                    if (CallUiManager.getInstance().isDebugEnabled() && CallUiManager.getInstance().getLevel() == 1) {
                                        int timeout = CallUiManager.getInstance().getTimeout();
                                        if (timeout > 0) {
                                            if ((pollInterval * (pollCount + 1)) >= timeout) {
                                                RingtoneUtil.startRingWithMode(context, 1);
                                            }
                                        } else {
                                            RingtoneUtil.startRingWithMode(context, 1);
                                        }
                                    }
                                }
                                if (currentCall != null && currentCall.getState() == Call2.CallState.Incoming) {
                                    CallDispatcher.getInstance().notifyIncomingNumber(MultiCallService2.getInstance().getPstnService(), currentCall, callerNumber, "");
                                }
                            } else {
                                Call2 pstnCall = MultiCallService2.getInstance().findCallByType(Call2.CallType.PSTN);
                                if (pstnCall != null) {
                                    pstnCall.setRemoteNumber(callerNumber);
                                    MultiCallService2.getInstance().replacePstnCall(pstnCall);
                                    TaskUtils.cancel(this);
                                }
                            }

                            // E.g. interval 500 raises the flag at counts 10, 20 and so on, that
                            // is 5000 and 10000 ms.
                            if (pollCount * pollInterval > 4000 && pollCount * pollInterval % 5000 == 0) {
                                durationExceeded = true;
                            }
                        }
                    } catch (RemoteException e) {
                    }

                    // Counted even when the service call failed.
                    pollCount++;
                } else {
                    TaskUtils.cancel(this);
                }
            }
        }, pollInterval, pollInterval, TimeUnit.MILLISECONDS);
    }

    public final void checkBlacklist(final String number) {
        // The lookup runs in a task; a hit sets callType BLOCKED, so later statuses are ignored
        // and an unanswered ring stays logged as BLOCKED at state 0.
        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                if (BlockedNumberHelper.getInstance().isBlocked(context, number)) {
                    callType = CallLog2.CallLogStatus.BLOCKED_TYPE;
                    if (callInfo != null && currentCall != null) {
                        callInfo.setStatus(CallLog2.CallLogStatus.BLOCKED_TYPE);
                        currentCall.setCallLog(callInfo);
                    }
                }
                return 1;
            }

            @Override
            public void onSuccess(Integer integer) {

            }
        });
    }

    public void onCallStateChanged(int state, int reportState) {
        // Acts only on a state different from lastCallState unless reportState is 1, which forces
        // handling. At the end the tracked call, if any, takes the new state and is reported,
        // except state 3 with reportState 1, and lastCallState is updated; early returns skip
        // that.
        if (0 != state - lastCallState || 1 == reportState) {
            AppLog.debug(TAG, "onCallStateChanged " + state + "\t" + reportState + "\t" + lastCallState);
            // State 0: ringing and audio are released, then the previous state decides what ended:
            // 3 an unanswered ring, 6 a missed call, 2 or 4 a finished call whose duration is
            // computed.
            if (state == 0) {
                RingtoneUtil.stopRing(context);
                MultiCallService2.getInstance().getPstnService().releaseAudio();
                if (lastCallState == 3) {
                    // A ring stored beside another call is reported missed on its own and handling
                    // stops here.
                    if (null == currentCall) {
                        final Call2 pstnCall = MultiCallService2.getInstance().findCallByType(Call2.CallType.PSTN);
                        if (null != pstnCall) {
                            lastCallState = 0;
                            pstnCall.setState(Call2.CallState.Idle);
                            CallLog2 callLog = pstnCall.getCallLog();
                            callLog.setStatus(CallLog2.CallLogStatus.MISSED_TYPE);
                            pstnCall.setCallLog(callLog);
                            CallDispatcher.getInstance().notifyMissedCall(MultiCallService2.getInstance().getPstnService(), pstnCall, "");
                            return;
                        }
                        this.currentCall = new CallImpl();
                        callInfo = new CallLogImpl();
                    }

                    currentCall.setState(Call2.CallState.Idle);
                    // A blocked number keeps BLOCKED instead of MISSED.
                    if (callInfo.getStatus() != CallLog2.CallLogStatus.BLOCKED_TYPE) callInfo.setStatus(CallLog2.CallLogStatus.MISSED_TYPE);
                    currentCall.setCallLog(callInfo);
                    CallDispatcher.getInstance().notifyMissedCall(MultiCallService2.getInstance().getPstnService(), currentCall, "");
                    CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, state, "");
                } else if (lastCallState == 6) {
                    if (null == currentCall) {
                        this.currentCall = new CallImpl();
                        callInfo = new CallLogImpl();
                    }

                    currentCall.setState(Call2.CallState.Idle);
                    callInfo.setStatus(CallLog2.CallLogStatus.MISSED_TYPE);
                    currentCall.setCallLog(callInfo);
                    CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, state, "");
                } else if ((lastCallState == 2 || lastCallState == 4) && null != currentCall) {
                    long startDate = callInfo.getStartDate();
                    long recordDuration = callInfo.getRecordDuration();
                    // Duration counts from recordDuration, the connect or answer time, plus one
                    // second, rounded up to whole seconds; e.g. 12.3 s ago gives 13300 ms and 14
                    // s. A recordDuration before startDate gives 0.
                    long duration = recordDuration < startDate ? 0 : System.currentTimeMillis() - recordDuration + 1000;
                    int calledDuration = (int) Math.ceil((double) duration / 1000);
                    callInfo.setDuration(calledDuration);
                    currentCall.setDuration(calledDuration);
                    CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, 5, "");
                }

                // The tracked call is dropped here, so the common report at the end is skipped for
                // state 0; each branch above sent its own.
                lastNumber = "";
                contactInfo = null;
                currentCall = null;
                callType = null;

                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } else if (1 == state) {

                // State 1: a new outgoing call is built and made current in MultiCallService2
                // only; currentCall keeps its previous value.
                callType = CallLog2.CallLogStatus.OUTGOING_TYPE;
                Call2 call = new CallImpl();
                call.setCallType(Call2.CallType.PSTN);
                CallLog2 callLog = new CallLogImpl();

                callLog.setCallType(Call2.CallType.PSTN);
                callLog.setCallId(UUID.randomUUID().toString());

                call.setCtrl(MultiCallService2.getInstance().getPstnService());
                call.setRemoteNumber(lastNumber);

                callLog.setStatus(callType);
                call.setState(Call2.CallState.Out);

                long time = System.currentTimeMillis();
                callLog.setStartDate(time);
                callLog.setRecordDuration(time);

                call.setCallLog(callLog);
                MultiCallService2.getInstance().setCurrentCall(call);
            } else if (2 == state) {
                // State 2: reuses the call registered by PstnController.dialNumber, or builds one
                // from cached contact details, and restarts both timestamps at now.
                callType = CallLog2.CallLogStatus.OUTGOING_TYPE;

                if (null == currentCall) {
                    this.currentCall = new CallImpl();
                    currentCall.setCallType(Call2.CallType.PSTN);
                    callInfo = new CallLogImpl();
                    callInfo.setCallType(Call2.CallType.PSTN);
                    callInfo.setCallId(UUID.randomUUID().toString());
                    currentCall.setCtrl(MultiCallService2.getInstance().getPstnService());
                    currentCall.setRemoteNumber(lastNumber);
                    currentCall.setContactInfo(contactInfo);
                }

                callInfo.setStatus(callType);
                long time = System.currentTimeMillis();
                callInfo.setStartDate(time);
                callInfo.setRecordDuration(time);

                currentCall.setCallLog(callInfo);
                // Except for auto calls, with proximity enabled the speaker follows the hook and
                // Android switches to in-communication mode.
                if (callType != CallLog2.CallLogStatus.AUTO_CALL_TYPE) {
                    try {
                        if (CallUiManager.getInstance().isProximityEnabled()) {
                            MultiCallService2.getInstance().getPstnService().setSpeaker(!HookStateUtil.isHookEnabled(context));

                            if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            }
                        }
                    } catch (CallException e) {
                        AppLog.debug(TAG, e.getMessage(), e);
                    }
                }
            } else if (3 == state) {
                try {
                    // If the line already reads 6, state 3 is only recorded and nothing is built
                    // or reported.
                    if (6 == pstnService.getLineState()) {
                        lastCallState = 3;
                        return;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                boolean needPoll = false;
                // With another call active the ring becomes an extra Incoming call in
                // MultiCallService2 and polls with reportState 1; otherwise it becomes the tracked
                // call and polls with 0.
                final Call2 activeCall = MultiCallService2.getInstance().getCurrentCallLegacy();
                if (activeCall != null) {
                    AppLog.info(TAG, "通话中，缓存为OtherPstnCall");
                    Call2 otherCall = new CallImpl();
                    otherCall.setCallType(Call2.CallType.PSTN);
                    otherCall.setRemoteNumber("null");
                    otherCall.setState(Call2.CallState.Incoming);
                    CallLog2 otherCallLog = new CallLogImpl();
                    otherCallLog.setStartDate(System.currentTimeMillis());
                    otherCallLog.setCallId(UUID.randomUUID().toString());
                    otherCallLog.setCallType(Call2.CallType.PSTN);
                    otherCall.setCtrl(MultiCallService2.getInstance().getPstnService());
                    otherCallLog.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                    otherCall.setCallLog(otherCallLog);
                    MultiCallService2.getInstance().addNewCall(otherCall);
                } else {
                    if (audioManager.getMode() != audioManager.MODE_NORMAL) {
                        audioManager.setMode(audioManager.MODE_NORMAL);
                    }

                    if (null == currentCall) {
                        this.currentCall = new CallImpl();
                        currentCall.setCallType(Call2.CallType.PSTN);
                        currentCall.setRemoteNumber("null");
                        callInfo = new CallLogImpl();

                        callInfo.setStartDate(System.currentTimeMillis());
                        callInfo.setCallId(UUID.randomUUID().toString());
                        callInfo.setCallType(Call2.CallType.PSTN);

                        currentCall.setCtrl(MultiCallService2.getInstance().getPstnService());
                        callInfo.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                        currentCall.setCallLog(callInfo);
                    }

                    needPoll = true;
                }

                startIncomingPoll(needPoll ? 0 : 1);
                // Reassigned so the common report below sends state 3 only for the tracked ring.
                reportState = needPoll ? 0 : 1;
            } else if (4 == state) {
                // No tracked call: the line is hung up and nothing is reported.
                if (null == currentCall) {
                    try {
                        AppLog.info(TAG, "call对象为空 主动挂断");
                        MultiCallService2.getInstance().getPstnService().hangup();
                    } catch (CallException e) {
                        e.printStackTrace();
                    }

                    return;
                } else {
                    // A call marked REJECTED, as CallController.hangup does before
                    // PstnController.reject answers and drops the line, is only set
                    // IncomingNumberReceived, with no report and no audio setup.
                    if (callInfo.getStatus() == CallLog2.CallLogStatus.REJECTED_TYPE) {
                        AppLog.info(TAG, "");
                        currentCall.setState(Call2.CallState.IncomingNumberReceived);
                        lastCallState = state;
                        return;
                    }
                }
                AppInitializer.init(context);

                boolean auto = false;
                // recordDuration moves to the answer moment, so the durations at states 0 and 5
                // count from here.
                callInfo.setRecordDuration(System.currentTimeMillis());
                try {
                    // Auto-answered calls skip the speaker and audio mode setup below.
                    auto = callInfo.getStatus() == CallLog2.CallLogStatus.AUTO_ANSWER_TYPE || callType == CallLog2.CallLogStatus.AUTO_ANSWER_TYPE;
                } catch (Exception e) {
                }
                currentCall.setCallLog(callInfo);

                if (!auto) {
                    try {
                        if (CallUiManager.getInstance().isProximityEnabled()) {
                            MultiCallService2.getInstance().getPstnService().setSpeaker(!HookStateUtil.isHookEnabled(context));

                            if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            }
                        }
                    } catch (CallException e) {
                        e.printStackTrace();
                    }
                }

            } else if (5 == state) {
                // State 5: a tracked call gets its duration computed as at state 0; with none, a
                // zero-length outgoing call is built so state 5 can still be reported.
                try {
                    if (null != currentCall) {
                        long startDate = callInfo.getStartDate();
                        long recordDuration = callInfo.getRecordDuration();
                        long duration = recordDuration < startDate ? 0 : System.currentTimeMillis() - recordDuration + 1000;
                        int calledDuration = (int) Math.ceil((double) duration / 1000);
                        callInfo.setDuration(calledDuration);
                        currentCall.setDuration(calledDuration);
                    } else {
                        callType = CallLog2.CallLogStatus.OUTGOING_TYPE;
                        currentCall = new CallImpl();
                        currentCall.setCallType(Call2.CallType.PSTN);
                        callInfo = new CallLogImpl();
                        callInfo.setCallType(Call2.CallType.PSTN);
                        currentCall.setCtrl(MultiCallService2.getInstance().getPstnService());
                        currentCall.setRemoteNumber(lastNumber);
                        currentCall.setContactInfo(contactInfo);

                        callInfo.setStatus(callType);
                        callInfo.setCallId(UUID.randomUUID().toString());
                        long time = System.currentTimeMillis();
                        callInfo.setStartDate(time);
                        callInfo.setRecordDuration(time);
                        callInfo.setDuration(0);
                        currentCall.setDuration(0);
                        currentCall.setCallLog(callInfo);
                    }

                    if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                } catch (Exception e) {
                    AppLog.error(e);
                }
            }

            if (currentCall != null) {
                currentCall.setState(Call2.CallState.fromInt(state));
                currentCall.setCallLog(callInfo);
                // A ring stored as an extra call is not reported as the tracked call's state.
                if(state == 3) {
                    if (reportState == 0) {
                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, state, "");
                    }
                } else {
                    CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getPstnService(), currentCall, state, "");
                }
            }
            lastCallState = state;
        }
    }

    /**
     * Treats the literal "null", used as the placeholder number for new rings, the same as empty.
     */
    public final boolean isEmptyOrNull(String number) {
        return TextUtils.isEmpty(number) || "null".equals(number);
    }
}
