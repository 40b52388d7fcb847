/*
 * Starts one linphone Core on the config paths ConfigStore gives and mirrors each linphone call
 * into a Call2 kept in the calls map under its linphone call id. The core listener builds the
 * Call2 and its CallLog2 the first time an id is seen, converts each linphone state with
 * transToKeState and reports it through CallDispatcher; registration changes go out as an online
 * flag. init must run first, since the static core stays null until then and clearRingtone and the
 * listener read the context it stores. An entry leaves the map when its call reaches End.
 */
package unnamed;

import android.content.Context;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

import java.util.HashMap;
import java.util.Map;

import app.contacts.ContactBean;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.CallImpl;
import cn.cyrelio.callmodule.CallLog2;
import cn.cyrelio.callmodule.CallLogImpl;
import cn.cyrelio.callmodule.MultiCallService2;
import dialer.RingtoneUtil;

/**
 * Owns the linphone core of the VoIP line: starts it on the linphonerc files ConfigStore keeps,
 * turns each linphone call into a Call2 held by MultiCallService2 and reports its states
 * through CallDispatcher with VoipController as the controller.
 */
public class LinphoneCallManager {
    private static LinphoneCallManager instance;
    /**
     * Static so VoipManager and other callers reach the running core through currentCore without
     * an instance; null until init has run.
     */
    private static Core core;

    private Context context;
    /**
     * Call2 per linphone call id, added on the first state change seen for that id and removed at
     * End.
     */
    private final Map<String, Call2> calls = new HashMap<>();

    /**
     * Lazy singleton; the method lock means two threads calling at once still get the same
     * instance.
     */
    public static synchronized LinphoneCallManager getInstance() {
        if (instance == null) {
            instance = new LinphoneCallManager();
        }
        return instance;
    }

    public static boolean isCoreRunning() {
        return core != null;
    }

    public static Core currentCore() {
        return core;
    }

    public void init(Context context) {
        // A second init does nothing, so the context and listener from the first call stay in
        // place.
        if (core != null) return;
        this.context = context;
        ConfigStore store = ConfigStore.getInstance();
        store.init(context);
        // The core reads and writes the user config at the first path and takes defaults from the
        // factory config at the second.
        Core c = Factory.instance().createCore(store.getUserConfigPath(), store.getFactoryConfigPath(), context);
        c.addListener(coreListener);
        core = c;
        // Applies the saved app/device_ringtone choice, true when unset, before start so the ring
        // setting is in place before any call can arrive.
        clearRingtone(c.getConfig().getBool("app", "device_ringtone", true));
        c.start();
    }

    /** With the device ringtone on, the app rings (RingtoneUtil) and the core stays silent. */
    public void clearRingtone(boolean deviceRingtone) {
        if (core != null) {
            // A null ring file keeps the core silent; otherwise the core plays ring.mp3 from the
            // app's files directory.
            core.setRing(deviceRingtone ? null : context.getFilesDir().getAbsolutePath() + "/ring.mp3");
        }
    }

    /** Replays a queued VoIP call as a new incoming call, while it still rings. */
    public void onIncomingCall(String callId) {
        Call2 call = calls.get(callId);
        // An id that already ended has been removed from calls, and an answered call is no longer
        // Incoming, so both are ignored.
        if (call != null && call.getState() == Call2.CallState.Incoming) {
            report(call, Call2.CallState.Incoming);
        }
    }

    public void reportCallInfo(ContactBean contact) {
        // Copies the contact's number and info onto the VOIP call MultiCallService2 finds; with no
        // such call nothing changes.
        Call2 call = MultiCallService2.getInstance().findCallByType(Call2.CallType.VOIP);
        if (call != null) {
            call.setRemoteNumber(contact.getPhoneNumber());
            call.setContactInfo(contact);
        }
    }

    private void report(Call2 call, Call2.CallState state) {
        // Every report passes an empty message string.
        CallDispatcher.getInstance().notifyCallStateChanged(VoipController.getInstance(), call, state.toInt(), "");
    }

    private final CoreListenerStub coreListener = new CoreListenerStub() {
        @Override
        public void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message) {
            // Any state other than Ok, including in-progress registration, is reported as offline,
            // with linphone's message.
            CallDispatcher.getInstance().notifyOnlineChanged(state == RegistrationState.Ok, message);
        }

        @Override
        public void onCallStateChanged(Core core, Call lcall, Call.State lstate, String message) {
            // The linphone call id is what ties later state changes to the same Call2.
            String id = lcall.getCallLog().getCallId();
            Call2 call = calls.get(id);
            // First state seen for this id: the log status is INCOMING_TYPE only when that first
            // state is IncomingReceived, any other first state counts as outgoing.
            if (call == null) {
                call = new CallImpl();
                call.setCallType(Call2.CallType.VOIP);
                call.setCtrl(VoipController.getInstance());
                call.setRemoteNumber(lcall.getRemoteAddress().getUsername());
                CallLog2 log = new CallLogImpl();
                log.setCallType(Call2.CallType.VOIP);
                log.setCallId(id);
                log.setStartDate(System.currentTimeMillis());
                log.setStatus(lstate == Call.State.IncomingReceived ? CallLog2.CallLogStatus.INCOMING_TYPE : CallLog2.CallLogStatus.OUTGOING_TYPE);
                call.setCallLog(log);
                // The video flag is read once, from the call's params at this first state.
                call.setVideo(lcall.getParams().isVideoEnabled());
                calls.put(id, call);
            }
            CallLog2 log = call.getCallLog();
            Call2.CallState state = Call2.CallState.transToKeState(lstate.toInt());
            if (state == Call2.CallState.Connected) {
                // At Connected the record-duration field holds the connect time in milliseconds;
                // the End branch turns it into a length.
                log.setRecordDuration(System.currentTimeMillis());
            } else if (state == Call2.CallState.End) {
                calls.remove(id);
                // Still Incoming at End means it was never answered: it is logged as missed, the
                // app ringtone is stopped and a missed call is reported instead of End.
                if (call.getState() == Call2.CallState.Incoming) {
                    log.setStatus(CallLog2.CallLogStatus.MISSED_TYPE);
                    call.setState(Call2.CallState.Idle);
                    RingtoneUtil.stopRing(context);
                    CallDispatcher.getInstance().notifyMissedCall(VoipController.getInstance(), call, "");
                    return;
                }
                // A value above 0 means Connected stored a stamp; e.g. connected at 10000 ms and
                // ended at 72300 ms gives ceil(62.3) = 63 seconds, so a partial second rounds up.
                if (log.getRecordDuration() > 0) {
                    int duration = (int) Math.ceil((System.currentTimeMillis() - log.getRecordDuration()) / 1000.0);
                    log.setDuration(duration);
                    call.setDuration(duration);
                }
            }
            // the dispatcher takes the line states 0-7 only
            if (state == Call2.CallState.Useless || state == Call2.CallState.StreamsRunning) return;
            // Returning before setState for Useless and StreamsRunning leaves the Call2 on its
            // last reported state.
            call.setState(state);
            // Only an Incoming state adds the call to MultiCallService2 here.
            if (state == Call2.CallState.Incoming) {
                MultiCallService2.getInstance().addCall(call);
            }
            report(call, state);
        }
    };
}
