/*
 * Routes user call actions to the controller for the right call technology. Most methods read the
 * current call from MultiCallService2 and branch on its type to PstnController,
 * WirelessCallController or VoipController. placeCall instead branches on the requested type and,
 * once the dial is accepted, opens the call screen activity. PSTN gets extra paths when its line
 * is Offline, so the speaker can be switched and an answer issued without a ringing call.
 * Unsupported combinations end in a CallException whose cause is a Throwable carrying "ignore".
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.calllog.AudioRouteManager;
import log.AppLog;
import app.callui.CallUiManager;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallLog2;
import cn.cyrelio.callmodule.MultiCallService2;
import cn.cyrelio.callmodule.utils.TaskUtils;
import com.kaer.subutil.record.RecordManager;
import dialer.RingtoneUtil;

public class CallController extends AbstractCallController {
    private static final String TAG = "CallController";

    /**
     * Lazily created singleton; getInstance checks it again inside the class lock so two threads
     * that both pass the first null check do not each construct one.
     */
    public static CallController instance;

    public static CallController getInstance() {
        if (instance == null) {
            synchronized (CallController.class) {
                if (instance == null) {
                    instance = new CallController();
                }
            }
        }

        return instance;
    }

    @Override
    public void setSpeaker(boolean speaker) throws CallException {
        Log.e(TAG, "speaker " + speaker);
        Call2 call = MultiCallService2.getInstance().getCurrentCallLegacy();
        if (call != null && (call.getState() == Call2.CallState.Outgoing || call.getState() == Call2.CallState.Out || call.getState() == Call2.CallState.IncomingNumberReceived)) {
            if (call.getCallType() == Call2.CallType.PSTN) {
                PstnController.getInstance().setSpeaker(speaker);
            } else if (call.getCallType() == Call2.CallType.WIRELESS) {
                WirelessCallController.getInstance().setSpeaker(speaker);
            } else if (call.getCallType() == Call2.CallType.VOIP) {
                VoipController.getInstance().setSpeaker(speaker);
            } else {
                throw new CallException("unsupport call type", new Throwable("ignore"));
            }
        } else if (call != null && call.getCallType() == Call2.CallType.PSTN && getStateOf(Call2.CallType.PSTN) == Call2.CallState.Offline) {
            PstnController.getInstance().setSpeaker(speaker);
        } else {
            throw new CallException("call is null or state is not inCalling", new Throwable("ignore"));
        }
    }

    @Override
    public void hangup() throws CallException {
        // PSTN hangup depends on the live line state: a ringing line is marked REJECTED, its
        // ringtone stopped and PstnController.reject used, which needs the cast because
        // getInstance returns the abstract type; any other state takes a plain hangup.
        final Call2 call = MultiCallService2.getInstance().getCurrentCallLegacy();
        if (call != null) {
            Log.e(TAG, "term" + call.getCallType() + "\t" + call.getState());
            if (call.getCallType() == Call2.CallType.PSTN) {
                if (getStateOf(Call2.CallType.PSTN) == Call2.CallState.Incoming) {
                    PstnListener.getInstance().setCallType(CallLog2.CallLogStatus.REJECTED_TYPE);
                    RingtoneUtil.stopRing(CallUiManager.getAppContext());
                    ((PstnController)(PstnController.getInstance())).reject();
                } else {
                    PstnController.getInstance().hangup();
                }
            } else if (call.getCallType() == Call2.CallType.WIRELESS) {
                // A wireless state whose toInt is zero or below gets an exception instead of a
                // hangup.
                if (call.getState().toInt() <= 0) {
                    throw new CallException("wireless state is offline", new Throwable("ignore"));
                }
                // An incoming wireless call that is hung up is recorded as REJECTED with the
                // wireless listener before the controller acts.
                if (call.getState() == Call2.CallState.Incoming) {
                    WirelessCallListener.getInstance().setCallState(CallLog2.CallLogStatus.REJECTED_TYPE);
                }
                WirelessCallController.getInstance().hangup();
            } else if (call.getCallType() == Call2.CallType.VOIP) {
                VoipController.getInstance().hangup();
            } else {
                throw new CallException("unsupport call type", new Throwable("ignore"));
            }
        } else if (MultiCallService2.getInstance().getPstnService().isCalling()) {
            Log.e(TAG, "");
            MultiCallService2.getInstance().getPstnService().setCalling(false);
        } else {
            throw new CallException("", new Throwable("ignore"));
        }
    }

    public void acceptIncoming(boolean videoEnabled) throws CallException {
        final Call2 call = MultiCallService2.getInstance().getCurrentCallLegacy();
        // Only an Incoming current call is answered normally; videoEnabled matters only for VoIP.
        if (call != null && call.getState() == Call2.CallState.Incoming) {
            if (call.getCallType() == Call2.CallType.PSTN) {
                PstnController.getInstance().answer();
            } else if (call.getCallType() == Call2.CallType.WIRELESS) {
                WirelessCallController.getInstance().answer();
            } else if (call.getCallType() == Call2.CallType.VOIP) {
                VoipController.getInstance().acceptCall(videoEnabled);
            } else {
                throw new CallException("unsupport call type", new Throwable("ignore"));
            }
        } else if (call != null && call.getCallType() == Call2.CallType.PSTN && call.getState() == Call2.CallState.Offline) {
            PstnController.getInstance().answer();
        } else {
            throw new CallException("call is null or state is not incoming", new Throwable("ignore"));
        }
    }

    public void placeCall(final Call2.CallType callType, String account, final String number, final boolean videoEnabled) throws CallException {
        // The audio route is stopped before any check, so this happens even when the call is then
        // refused.
        AudioRouteManager.getInstance().stop();
        AppLog.debug(TAG, "call " + number);
        // Only one call at a time: a current call must be cleared before a new one is placed.
        if (MultiCallService2.getInstance().getCurrentCallLegacy() != null) {
            Log.e(TAG, "activecall is not null");
            throw new CallException("activecall is not null or exception need reset", new Throwable("ignore"));
        }
        if (TextUtils.isEmpty(number)) {
            throw new CallException("被叫号码为空", new Throwable("ignore"));
        }
        if (callType == Call2.CallType.PSTN) {
            PstnController.getInstance().dial(number);
        } else if (callType == Call2.CallType.WIRELESS) {
            WirelessCallController.getInstance().dialNumber(number, videoEnabled);
        } else if (callType == Call2.CallType.VOIP) {
            // VoIP needs the given account to be enabled for registration in VoipManager;
            // callNumber and callWithVideo pass a null account here.
            if(VoipManager.getInstance().isRegisterEnabled(account)) {
                VoipController.getInstance().callVoip(account, number, videoEnabled);
            } else {
                throw new CallException(account + " not enable", new Throwable("ignore"));
            }
        } else {
            throw new CallException("unsupport call type", new Throwable("ignore"));
        }

        // The call screen opens only when CallUiManager has an activity class; a failure to start
        // it is logged and swallowed so the call already requested stands.
        try {
            if (CallUiManager.getInstance().getCallActivity() != null) {
                if (callType == Call2.CallType.WIRELESS) {
                    // Wireless calls open the screen only when the in-call UI flag is set and the
                    // number is not a service code, after a 500 or 800 ms delay chosen from the
                    // build's display id.
                    if (CallUiManager.getInstance().isIncallUiDisabled() && isDialable(number)) {
                        int delay = 500;
                        if (Build.DISPLAY.toLowerCase().startsWith("")) {
                            delay = 800;
                        }
                        TaskUtils.executeDelayed(new TaskUtils.Task<Integer>() {
                            @Override
                            public Integer call() throws Throwable {
                                final Intent intent = new Intent(CallUiManager.getAppContext(), CallUiManager.getInstance().getCallActivity());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("isIncoming", false);
                                intent.putExtra("number", number);
                                intent.putExtra("isVideo", videoEnabled);
                                intent.putExtra("callState", 2);
                                intent.putExtra("callType", callType.toInt());
                                CallUiManager.getAppContext().startActivity(intent);
                                return 1;
                            }

                            @Override
                            public void onSuccess(Integer integer) throws CallException {
                            }
                        }, delay, TimeUnit.MILLISECONDS);
                    }
                } else {
                    final Intent intent = new Intent(CallUiManager.getAppContext(), CallUiManager.getInstance().getCallActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isIncoming", false);
                    intent.putExtra("number", number);
                    // PSTN screens get callState 2 and no video extra; the other non-wireless type
                    // gets the video flag and callState 1.
                    if (callType == Call2.CallType.PSTN) {
                        intent.putExtra("callState", 2);
                    } else {
                        intent.putExtra("isVideo", videoEnabled);
                        intent.putExtra("callState", 1);
                    }
                    intent.putExtra("callType", callType.toInt());
                    CallUiManager.getAppContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "CallActivity not found");
        }
    }

    // 判断输入的号码是否是可拨号码(这里只要过滤掉不用拨出的字符就可以，不用具体判断合法性)
    private boolean isDialable(String addr) {
        // Returns false for numbers starting with any of the four two-character star/hash pairs,
        // e.g. "*#06#" gives false and "12345" gives true; placeCall calls it only after rejecting
        // empty numbers.
        boolean notTransNum = true;

        notTransNum = !(addr.startsWith("**") || addr.startsWith("*#") || addr.startsWith("##") || addr.startsWith("#*"));
        Log.d(TAG, "notTransNum " + addr + "\t" + notTransNum);
        return notTransNum;
    }

    /**
     * Audio-only shorthand for callWithVideo.
     */
    public void callNumber(Call2.CallType callType, String number) throws CallException {
        callWithVideo(callType, number, false);
    }

    /**
     * Places a call with no account, so a VoIP call is checked against a null account.
     */
    public void callWithVideo(Call2.CallType callType, String number, boolean videoEnabled) throws CallException {
        placeCall(callType, null, number, videoEnabled);
    }

    /**
     * Asks the type's controller for its live state rather than reading the current call; an
     * unknown type reads as Idle.
     */
    public Call2.CallState getStateOf(Call2.CallType callType) throws CallException {
        if (callType == Call2.CallType.PSTN) {
            return PstnController.getInstance().getState();
        } else if (callType == Call2.CallType.WIRELESS) {
            return WirelessCallController.getInstance().getState();
        } else if (callType == Call2.CallType.VOIP) {
            return VoipController.getInstance().getState();
        }
        return Call2.CallState.Idle;
    }

    /**
     * Reads the state stored on the current call object, or Idle when none exists.
     */
    public Call2.CallState getCallState() {
        final Call2 activeCall = MultiCallService2.getInstance().getCurrentCallLegacy();
        if (activeCall != null) {
            return activeCall.getState();
        }
        return Call2.CallState.Idle;
    }

    /**
     * VoIP recording is stopped through the remote service, every other type through
     * RecordManager.
     */
    public void stopRecording(Call2.CallType callType) {
        if (callType == Call2.CallType.VOIP) {
            MultiCallService2.getInstance().getRemoteService().stopVoip();
        } else {
            RecordManager.getInstance().stop();
        }
    }

    @Override
    public void answer() throws CallException {
        // The shared answer entry point always accepts without video.
        acceptIncoming(false);
    }
}
