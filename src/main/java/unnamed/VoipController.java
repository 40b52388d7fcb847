/*
 * Adapts the shared controller methods to the VoIP stack: call actions go to VoipManager, while
 * state and SIP account (ProxyConfig) queries go straight to the Linphone Core from
 * LinphoneCallManager. Account helpers return null or do nothing when the core is not running.
 * When the default account is removed or disabled, the default moves to the first index whose
 * account has registration enabled.
 */
package unnamed;

import android.text.TextUtils;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;

import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.utils.TaskUtils;

public class VoipController extends AbstractCallController {
    public static VoipController instance;

    /**
     * Lazily creates the singleton with no locking.
     */
    public static VoipController getInstance() {
        if (instance == null) {
            instance = new VoipController();
        }
        return instance;
    }

    /**
     * Null whenever LinphoneCallManager reports the core not running, even if one exists.
     */
    private Core getCore() {
        if (!LinphoneCallManager.isCoreRunning()) {
            return null;
        }

        return LinphoneCallManager.currentCore();
    }

    /**
     * Every setting is passed unchanged to VoipManager.registerAccount inside a task.
     */
    public void initVoip(final int index, final String username, final String password, final String domain, final String outboundProxy, final String displayName, final String authUsername, final int expireSeconds, final int port, final boolean enableRegi, final boolean enablePush) throws CallException {
        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() throws Throwable {
                VoipManager.getInstance().registerAccount(index, username, password, domain, outboundProxy, displayName, authUsername, expireSeconds, port, enableRegi, enablePush);
                return 1;
            }

            @Override
            public void onSuccess(Integer integer) throws CallException {
            }
        });
    }

    public ProxyConfig[] getAccounts() {
        if (getCore() == null) {
            return null;
        }
        return getCore().getProxyConfigList();
    }

    /**
     * Compares each account's identity username; the first match wins and no match gives null.
     */
    public ProxyConfig findAccount(final String username) {
        if (getCore() == null) {
            return null;
        }
        for (ProxyConfig proxyConfig : getCore().getProxyConfigList()) {
            if (proxyConfig.getIdentityAddress().getUsername().equals(username)) {
                return proxyConfig;
            }
        }

        return null;
    }

    @Override
    public void answer() throws CallException {
        VoipManager.getInstance().acceptCallWithRecording();
    }

    @Override
    public void dial(String number) throws CallException {
        dialNumber(number, false);
    }

    @Override
    public void setSpeaker(boolean enabled) throws CallException {
        VoipManager.getInstance().setSpeakerEnabled(enabled);
    }

    @Override
    public void hangup() throws CallException {
        VoipManager.getInstance().terminateCall();
    }

    public void acceptCall(boolean videoEnabled) throws CallException {
        VoipManager.getInstance().acceptVideoCall(videoEnabled);
    }

    @Override
    public void dialNumber(String number, boolean autoCall) throws CallException {
        // The account is null and autoCall is passed on as videoEnabled.
        callVoip(null, number, autoCall);
    }

    public void callVoip(String account, String number, boolean videoEnabled) throws CallException {
        // Offline here means no Linphone core; an empty number is refused before inviting.
        if (getState() == Call2.CallState.Offline) {
            throw new CallException("voip offline", new Throwable("ignore"));
        }

        if (TextUtils.isEmpty(number)) {
            throw new CallException("empty number", new Throwable("ignore"));
        }

        VoipManager.getInstance().invite(account, number, videoEnabled);
    }

    @Override
    public Call2.CallState getState() throws CallException {
        // Uses currentCore directly, so only a missing core reads as Offline; the current call's
        // Linphone state is mapped through transToKeState, and no call reads as Idle.
        final Core core = LinphoneCallManager.currentCore();
        if (core == null) {
            return Call2.CallState.Offline;
        }

        final Call activeCall = core.getCurrentCall();
        if (activeCall != null) {
            return Call2.CallState.transToKeState(activeCall.getState().toInt());
        }

        return Call2.CallState.Idle;
    }

    /**
     * Looks the account up by its idkey, the index as a string, e.g. 2 gives "2".
     */
    public ProxyConfig getAccount(int accountIndex) {
        if (getCore() == null) {
            return null;
        }
        return getCore().getProxyConfigByIdkey(String.valueOf(accountIndex));
    }

    private ProxyConfig getAccountSafe(int accountIndex) {
        if (getCore() == null) {
            return null;
        }
        return getAccount(accountIndex);
    }

    public ProxyConfig getDefaultAccount() {
        if (getCore() == null) {
            return null;
        }

        return getCore().getDefaultProxyConfig();
    }

    public void setDefaultAccount(String defaultProxyIdKey) {
        if (getCore() == null) {
            return;
        }

        // The argument is matched as a username; an unknown name sets a null default.
        final ProxyConfig proxyConfig = findAccount(defaultProxyIdKey);
        getCore().setDefaultProxyConfig(proxyConfig);
    }

    // 根据用户名设置是否enable某个账号
    public void setAccountEnabledByName(boolean enabled, String accountName) {
        if (getCore() == null) {
            return;
        }

        for (ProxyConfig proxyConfig : getCore().getProxyConfigList()) {
            if (proxyConfig.getIdentityAddress().getUsername().equals(accountName)) {
                setAccountEnabled(enabled, proxyConfig);
                break;
            }
        }
    }

    // 根据用户名删除此SIP账号
    public void removeAccount(String accountName) {
        if (getCore() == null) {
            return;
        }

        ProxyConfig account = findAccount(accountName);
        if (account != null) {
            getCore().removeProxyConfig(account);

            // After removal, if accounts remain and none is default, the first index from 0 upward
            // whose account has registration enabled becomes default; if none has it, there is
            // still no default.
            int size = getCore().getProxyConfigList().length;
            if (size > 0 && getCore().getDefaultProxyConfig() == null) {
                for (int i = 0; i < size; ++i) {
                    if (isAccountRegistered(i)) {
                        getCore().setDefaultProxyConfig(getAccountSafe(i));
                        break;
                    }
                }
            }
        }
    }

    public void reportReason(Reason reason) {
        VoipManager.getInstance().declineCall(reason);
    }

    public void stopVoip() {
        VoipManager.getInstance().setRecording(false);
    }

    private boolean isAccountRegistered(int accountIndex) {
        // Reads the register-enabled setting, not whether the server accepted a registration; a
        // missing account counts as false.
        return getAccountSafe(accountIndex) == null ? false : getAccountSafe(accountIndex).isRegisterEnabled();
    }

    private void setAccountEnabled(boolean enabled, ProxyConfig proxyConfig) {
        if (proxyConfig == null) {
            return;
        }

        proxyConfig.edit();
        proxyConfig.setRegisterEnabled(enabled);
        proxyConfig.done();

        // Disabling the current default moves the default to the first register-enabled index, but
        // only when more than one account exists; that scan includes the account just disabled,
        // which now reads false.
        if (!enabled) {
            ProxyConfig defaultAccount = getCore().getDefaultProxyConfig();
            if (defaultAccount != null && defaultAccount.getIdentityAddress().equals(proxyConfig.getIdentityAddress())) {
                int size = getCore().getProxyConfigList().length;

                if (size > 1) {
                    for (int i = 0; i < size; ++i) {
                        if (isAccountRegistered(i)) {
                            getCore().setDefaultProxyConfig(getAccountSafe(i));
                            break;
                        }
                    }
                }
            }
        }
    }
}
