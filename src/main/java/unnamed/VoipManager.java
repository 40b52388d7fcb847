/*
 * Drives calls on the core LinphoneCallManager started: accepts with or without video, places
 * calls through a chosen or default proxy config, registers accounts, records, declines and hangs
 * up. Each method reads the core through currentCore and returns without effect when it is null,
 * with isRegisterEnabled then returning false and findProxyConfig null. Accepting and placing a
 * call put a record file from RecordFileHelper on the call params, and setRecording later starts
 * and stops recording, keeping a RecordLogBean in recordInfo from start to stop before handing it
 * to RecordLogStore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import org.linphone.core.AccountCreator;
import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.linphone.core.TransportType;
import org.linphone.core.tools.Log;

import app.callui.CallUiManager;
import app.recordlog.RecordLogBean;
import app.recordlog.RecordLogStore;
import crypto.PasswordCipher;

public class VoipManager {
    public static VoipManager instance;

    /**
     * Set when setRecording starts a recording and cleared once it has been logged; null while no
     * recording is open.
     */
    public RecordLogBean recordInfo;

    /**
     * Lazy singleton; the null check is repeated inside the lock so two threads that both pass the
     * first check create one instance.
     */
    public static VoipManager getInstance() {
        if (instance == null) {
            synchronized (VoipManager.class) {
                if (instance == null) {
                    instance = new VoipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills a new RecordLogBean with call type 2, the start time, the record file path and the
     * caller's number and name; an unfinished bean from before is replaced.
     */
    private void startRecordInfo(String dialId, String path, String callingNumber, String displayName) {
        recordInfo = new RecordLogBean();
        recordInfo.setStartStamp(System.currentTimeMillis());
        recordInfo.setCallType(2);
        recordInfo.setFileName(path);
        recordInfo.setDialId(dialId);
        recordInfo.setContactName(displayName);
        recordInfo.setCallingNumber(callingNumber);
    }

    /**
     * Duration is end minus start in milliseconds, e.g. started at 1000 and ended at 46000 gives
     * 45000; recordInfo must be set first.
     */
    private void finishRecordInfo() {
        recordInfo.setEndStamp(System.currentTimeMillis());
        recordInfo.setDuration(recordInfo.getEndStamp() - recordInfo.getStartStamp());
    }

    public void acceptCallWithRecording() {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        // With no current call the first call in the core's list is accepted.
        if (core.getCallsNb() > 0) {
            Call call = core.getCurrentCall();
            if (call == null) {
                call = core.getCalls()[0];
            }

            // Params come from createCallParams for this call; the record file is set only when
            // the remote address is known.
            CallParams params = core.createCallParams(call);
            Address to = call.getRemoteAddress();
            if (to != null) {
                String path = RecordFileHelper.buildPath(CallUiManager.getAppContext(), to);
                params.setRecordFile(path);
            }

            call.acceptWithParams(params);
        }
    }

    /**
     * Same steps as acceptCallWithRecording, with video switched on or off in the params before
     * accepting.
     */
    public void acceptVideoCall(boolean isVideo) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        if (core.getCallsNb() > 0) {
            Call call = core.getCurrentCall();
            if (call == null) {
                call = core.getCalls()[0];
            }

            CallParams params = core.createCallParams(call);
            params.setVideoEnabled(isVideo);

            Address to = call.getRemoteAddress();
            if (to != null) {
                String path = RecordFileHelper.buildPath(CallUiManager.getAppContext(), to);
                params.setRecordFile(path);
            }

            call.acceptWithParams(params);
        }
    }

    /**
     * Returns without placing a call on a null number, no core, no proxy config or a number that
     * does not turn into a SIP address.
     */
    public void inviteWithHeaders(
            String account, String phoneNumber, boolean isVideo, Map<String, String> headers) {
        if (phoneNumber == null) {
            return;
        }

        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        // A non-empty account selects the proxy config whose identity username matches; an empty
        // or unmatched account falls back to the default one.
        ProxyConfig proxyConfig = null;
        if (!TextUtils.isEmpty(account)) {
            proxyConfig = findProxyConfig(account);
        }

        if (proxyConfig == null) {
            proxyConfig = core.getDefaultProxyConfig();
        }

        if (proxyConfig == null) {
            Log.i("[Contacts Manager] Couldn't find default proxy config...");
            return;
        }

        // If normalizePhoneNumber fails, the raw number is still tried as a SIP URI and the
        // failure is only logged.
        String sanitized = phoneNumber;
        String normalizedPhoneNumber = proxyConfig.normalizePhoneNumber(phoneNumber);
        if (normalizedPhoneNumber == null) {
            Log.w(
                    "[Contacts Manager] Couldn't normalize phone number "
                            + phoneNumber
                            + ", default proxy config prefix is "
                            + proxyConfig.getDialPrefix());
        } else {
            sanitized = normalizedPhoneNumber;
        }

        Address to = proxyConfig.normalizeSipUri(sanitized);
        if (to == null) {
            Log.w("[Contacts Manager] Couldn't normalize SIP URI " + sanitized);
            return;
        }

        // The user=phone URI parameter marks the user part as a telephone number, as SIP defines
        // it.
        to.setUriParam("user", "phone");
        android.util.Log.e("LinphoneCtrl", "sip:" + to.getUsername() + "@" + to.getDomain() + "\tisVideo "
                + isVideo);
        String path;
        // Params created with no call are the core's defaults for a new outgoing call.
        CallParams params = core.createCallParams(null);
        params.setVideoEnabled(isVideo);
        // Each map entry becomes a custom SIP header; a null or empty map adds none.
        if (headers != null && !headers.isEmpty()) {
            Set<String> keyset = headers.keySet();
            for (String key : keyset) {
                params.addCustomHeader(key, headers.get(key));
            }
        }
        // The record file is set on every outgoing call, so setRecording later finds the path in
        // the call's params.
        path = RecordFileHelper.buildPath(CallUiManager.getAppContext(), to);
        params.setRecordFile(path);
        core.inviteAddressWithParams(to, params);
    }

    public void invite(String account, String phoneNumber, boolean isVideo) {
        // The same as inviteWithHeaders with no extra headers.
        inviteWithHeaders(account, phoneNumber, isVideo, null);
    }

    /**
     * Linear search by identity username where the first match wins; returns null with no core, no
     * list or no match. account must not be null, since equals is called on it.
     */
    public ProxyConfig findProxyConfig(String account) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return null;
        }

        ProxyConfig proxyConfig = null;
        ProxyConfig[] list = core.getProxyConfigList();
        if (list != null && list.length > 0) {
            for (ProxyConfig config : list) {
                if (account.equals(config.getIdentityAddress().getUsername())) {
                    proxyConfig = config;
                    break;
                }
            }
        }
        return proxyConfig;
    }

    /**
     * Uses the same account-or-default choice as inviteWithHeaders.
     */
    public boolean isRegisterEnabled(String account) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) return false;

        ProxyConfig proxyConfig = null;
        if (!TextUtils.isEmpty(account)) {
            proxyConfig = findProxyConfig(account);
        }

        if (proxyConfig == null) {
            proxyConfig = core.getDefaultProxyConfig();
        }

        if (proxyConfig == null) {
            Log.i("[Contacts Manager] Couldn't find default proxy config...");
            return false;
        }

        return proxyConfig.isRegisterEnabled();
    }

    /**
     * Replaces the account stored under idkey idx: the old proxy config and its auth info are
     * removed first, then a new config built by AccountCreator is added with idx as its key, so
     * calling again with the same idx updates the account instead of adding a second one.
     */
    public void registerAccount(
            int idx,
            String account,
            String userId,
            String nickname,
            String password,
            String domain,
            String authDomain,
            int port,
            int transport,
            boolean enabled,
            boolean isDefault) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        ProxyConfig proxyConfig = core.getProxyConfigByIdkey(String.valueOf(idx));
        if (proxyConfig != null) {
            AuthInfo authInfo = proxyConfig.findAuthInfo();
            core.removeProxyConfig(proxyConfig);
            if (authInfo != null) {
                core.removeAuthInfo(authInfo);
            }
        }

        AccountCreator creator = core.createAccountCreator(null);
        creator.setUsername(account);
        creator.setDisplayName(nickname);
        // The port is appended to the domain, e.g. a domain with port 5060 becomes domain:5060.
        creator.setDomain(domain + ":" + port);
        creator.setTransport(TransportType.fromInt(transport));
        creator.setPassword(password);
        ProxyConfig config = creator.createProxyConfig();
        AuthInfo authInfo;
        // Without auth info from the creator a blank one is built; otherwise its clone is the one
        // edited and added.
        if (config.findAuthInfo() == null) {
            authInfo = Factory.instance().createAuthInfo(null, null, null, null, null, null);
        } else {
            authInfo = config.findAuthInfo().clone();
        }

        authInfo.setUsername(account);
        if (!TextUtils.isEmpty(userId)) {
            authInfo.setUserid(userId);
        }
        // HA1 and algorithm are cleared so authentication works from the plain password set here.
        authInfo.setHa1(null);
        authInfo.setPassword(password);
        authInfo.setAlgorithm(null);

        if (!TextUtils.isEmpty(authDomain)) {
            authInfo.setDomain(authDomain);
        }

        // The server address is parsed again and given the chosen transport; an address that does
        // not parse is left as the creator made it.
        String serverAddr = config.getServerAddr();
        Address address = Factory.instance().createAddress(serverAddr);
        if (address != null) {
            address.setTransport(TransportType.fromInt(transport));
            config.setServerAddr(address.asString());
        }

        // The idkey is what getProxyConfigByIdkey finds on the next call with the same idx.
        config.setIdkey(String.valueOf(idx));
        config.setUserData(password);
        config.setRegisterEnabled(enabled);
        core.addProxyConfig(config);
        core.addAuthInfo(authInfo);

        // The default proxy config changes only when isDefault is true.
        if (isDefault) {
            core.setDefaultProxyConfig(config);
        }
        // The password is also kept encrypted in ConfigStore under pos_ plus the index, e.g. pos_2
        // for idx 2.
        String savePass = PasswordCipher.encrypt(password, "CHANGE_ME_16_KEY");
        ConfigStore.getInstance().setValue("pos_" + idx, savePass);
    }

    /**
     * true starts recording the current call once, leaving a running recording alone, and opens
     * recordInfo; false stops a running recording and, if recordInfo is open, closes it, logs it
     * and clears it.
     */
    public void setRecording(boolean isRecording) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        Call call = core.getCurrentCall();
        if (isRecording) {
            if (call == null) {
                return;
            }
            if (!call.isRecording()) {
                // The file path is the one set in the call's params when it was accepted or
                // placed.
                startRecordInfo(
                        call.getCallLog().getCallId(),
                        call.getParams().getRecordFile(),
                        call.getRemoteAddress().getUsername(),
                        call.getRemoteAddress().getDisplayName());
                call.startRecording();
            }
        } else {
            if (call != null && call.isRecording()) {
                call.stopRecording();
            }

            // Stopping with nothing open, e.g. a second stop in a row, logs nothing.
            if (recordInfo == null) {
                return;
            }
            finishRecordInfo();
            Context context = CallUiManager.getAppContext();
            RecordLogStore.getInstance().logRecord(context, recordInfo);
            recordInfo = null;
        }
    }

    public void declineCall(Reason declineReason) {
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }

        // Only the current call is declined; with none, nothing happens.
        Call call = core.getCurrentCall();
        if (call != null) {
            call.decline(declineReason);
        }
    }

    public void terminateCall() {
        org.linphone.core.tools.Log.e("LinphoneCtrl", "term");
        Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return;
        }
        // Hangs up the current call; without one it ends a running conference, and failing that it
        // terminates every call.
        Call call = core.getCurrentCall();
        if (call != null) {
            call.terminate();
        } else if (core.isInConference()) {
            core.terminateConference();
        } else {
            core.terminateAllCalls();
        }
    }

    public void setSpeakerEnabled(boolean isSpeaker) {
        AudioRouteHelper.routeToSpeakerOrEarpiece(isSpeaker);
    }
}
