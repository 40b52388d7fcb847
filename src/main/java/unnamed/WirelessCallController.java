/*
 * Drives calls over the cellular network by handing work to platform services rather than tracking
 * calls itself. Dialing checks the number against the current network state, records it in
 * AppConfig, starts a call intent and notifies the call dispatcher. Answering is a broadcast,
 * hangup goes through the telecom service and the state is read from the telephony service. A
 * single lazily created instance is shared through getInstance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.system.SystemProps;
import app.calllog.HookStateUtil;
import app.calllog.ServiceStateUtils;
import log.AppLog;
import app.callui.CallUiManager;
import app.contacts.ContactBean;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.MultiCallService2;

public class WirelessCallController extends AbstractCallController {

    public static AbstractCallController instance;
    public Context context;

    public AudioManager audioManager;

    public boolean active = false;

    public String[] emergencyNumbers = new String[]{"110", "112", "114", "119", "122", "120"};

    /**
     * Needs MultiCallService2 to already hold a context. The listener singleton is created here
     * for its side effects; the returned value is not kept.
     */
    public WirelessCallController() {
        context = MultiCallService2.getInstance().getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        WirelessCallListener.getInstance();
    }


    /**
     * The null check outside the lock avoids locking once the instance exists; the inner check
     * stops two threads from each building one.
     */
    public static AbstractCallController getInstance() {
        if (instance == null) {
            synchronized (WirelessCallController.class) {
                if (instance == null) {
                    instance = new WirelessCallController();
                }
            }
        }
        return instance;
    }


    @Override
    public void dial(String number) throws CallException {
        dialNumber(number, false);
    }

    /**
     * Only sends a broadcast and does not wait for or confirm the answer.
     */
    @Override
    public void answer() {
        AppLog.info("WirelessController", "answer");
        Intent intent = new Intent();
        intent.setAction("kaer.intent.action.ANSWER_WIRELESS_CALL");
        context.sendBroadcast(intent);
    }

    /**
     * With no service, only an emergency number may be dialed: offline with 120 passes, offline
     * with 10086 throws CallException; in service any non-empty number passes.
     */
    @Override
    public void dialNumber(String number, boolean isVideo) throws CallException {
        AppLog.info("WirelessController", "call " + number + "\tisVideo " + isVideo);
        // Rejects null and empty numbers before the state query.
        if (TextUtils.isEmpty(number)) {
            throw new CallException("empty number", new Throwable("ignore"));
        }
        //无网情况下拨打紧急电话
        if ((getState() == Call2.CallState.Offline)) {
            if (!isEmergencyNumber(number)) {
                throw new CallException("4g offline or not emergency number",
                        new Throwable("ignore"));
            }
        }
        // Stored only once both checks have passed, so a rejected number never replaces the last
        // one.
        AppConfig.lastNumber = number;
        // On devices that pass the CallUiManager device check, a video request is downgraded to
        // audio only.
        if (isVideo && CallUiManager.getInstance().isKaerDevice()) {
            isVideo = false;
        }

        // Uses the tel scheme so the number goes to the telecom framework as a dialable address;
        // the video state extra picks bidirectional or audio only.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE",
                isVideo ? VideoProfile.STATE_BIDIRECTIONAL : VideoProfile.STATE_AUDIO_ONLY);
        final Bundle extras = new Bundle();
        extras.putLong("android.telecom.extra.CALL_CREATED_TIME_MILLIS", SystemClock.elapsedRealtime());
        extras.putByteArray("com.android.dialer.callintent.CALL_SPECIFIC_APP_DATA", null);
        intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras);
        context.startActivity(intent);

        ContactBean bean = new ContactBean();
        bean.setPhoneNumber(number);
        // The dispatcher is told about the call as soon as the intent is started, not once it
        // connects.
        CallDispatcher.getInstance().notifyDeviceEvent(bean, Call2.CallType.WIRELESS.toInt());
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    @Override
    public Call2.CallState getState() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Out of service and an unready SIM both return the same Offline state, checked before
        // the call state is read.
        if (!ServiceStateUtils.isInService(tm.getServiceState())) {
            AppLog.info("WirelessController", "getCallState offline");
            return Call2.CallState.Offline;
        }
        int simState = tm.getSimState();
        if (simState != TelephonyManager.SIM_STATE_READY) {
            AppLog.warn("WirelessController", "getCallState:拔卡");
            return Call2.CallState.Offline;
        }
        // Ringing is reported as Incoming; every other telephony call state is converted through
        // fromInt.
        int state = tm.getCallState();
        return state == TelephonyManager.CALL_STATE_RINGING ? Call2.CallState.Incoming : Call2.CallState.fromInt(state);
    }


    @Override
    public void setSpeaker(boolean value) {
        // On devices that fail the device check this method changes nothing.
        if(CallUiManager.getInstance().isKaerDevice()){
            AppLog.info("WirelessController", "speaker"+value);
            // When the property is exactly "1", AudioManager switches the speaker directly;
            // otherwise a broadcast carries mode outside for true or inner for false.
            if ("1".equals(SystemProps.get("persist.sys.kaer.changeaud.reqsig", ""))) {
                audioManager.setSpeakerphoneOn(value);
            } else {
                Intent intent = new Intent("cn.cyrelio.wireless.audio_switch");
                String mode = value ? "outside" : "inner";
                intent.putExtra("mode", mode);
                context.sendBroadcast(intent);
            }
        }
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    @Override
    public void hangup() {
        AppLog.info("WirelessController", "term");
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.endCall();
    }


    /** The call is over: the controller holds no active call. */
    public void reset() {
        active = false;
    }

    /**
     * Matching is exact string equality against emergencyNumbers, so 110 matches but " 110" or
     * +86110 does not.
     */
    public final boolean isEmergencyNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        for (int i = 0; i < emergencyNumbers.length; i++) {
            if (number.equals(emergencyNumbers[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the speaker from the hook state rather than flipping it: off when the hook check is
     * enabled, on otherwise, so repeated calls give the same result.
     */
    public void toggleSpeaker() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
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
}
