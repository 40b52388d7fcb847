// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    private final Config config;
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private ProxyConfig defaultProxyConfig;
    private String ring;
    private final AudioDevice[] audioDevices = {
            new AudioDevice(AudioDevice.Type.Earpiece, "openSLES"),
            new AudioDevice(AudioDevice.Type.Speaker, "openSLES")};

    Core(Config config) {
        this.config = config;
    }

    public void addListener(CoreListenerStub listener) { listeners.add(listener); }

    public void removeListener(CoreListenerStub listener) { listeners.remove(listener); }

    /**
     * Registers each account at once; the SDK instead works through iterate() calls and server
     * replies.
     */
    public void start() {
        for (ProxyConfig p : proxyConfigs) register(p);
    }

    public void stop() {
        terminateAllCalls();
    }

    public Config getConfig() { return config; }

    public void setRing(String path) { ring = path; }

    public String getRing() { return ring; }

    public int getCallsNb() { return calls.size(); }

    public Call[] getCalls() { return calls.toArray(new Call[0]); }

    public Call getCurrentCall() {
        for (Call c : calls) if (c.getState() == Call.State.StreamsRunning || c.getState() == Call.State.Connected) return c;
        return null;
    }

    public CallParams createCallParams(Call call) {
        CallParams params = new CallParams();
        if (call != null && call.getParams() != null) params.setVideoEnabled(call.getParams().isVideoEnabled());
        return params;
    }

    public Call inviteAddressWithParams(Address to, CallParams params) {
        if (defaultProxyConfig == null || defaultProxyConfig.getState() != RegistrationState.Ok) return null;
        Call call = new Call(this, to, params);
        calls.add(call);
        call.setState(Call.State.OutgoingInit, "Starting outgoing call");
        call.setState(Call.State.OutgoingProgress, "Outgoing call in progress");
        return call;
    }

    /** An INVITE from the far end: the call rings until accepted, declined or terminated. */
    public Call receiveCall(Address from) {
        Call call = new Call(this, from, new CallParams());
        calls.add(call);
        call.setState(Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    void removeCall(Call call) { calls.remove(call); }

    /**
     * Fixed: no conference is ever active in this stub, while the SDK reports its real conference.
     */
    public boolean isInConference() { return false; }

    public Conference getConference() { return null; }

    public void terminateConference() {
    }

    public void terminateAllCalls() {
        for (Call c : getCalls()) c.terminate();
    }

    /**
     * Always these two devices, unlike the SDK, which lists the phone's actual audio devices,
     * Bluetooth ones included.
     */
    public AudioDevice[] getExtendedAudioDevices() { return audioDevices; }

    public ProxyConfig[] getProxyConfigList() { return proxyConfigs.toArray(new ProxyConfig[0]); }

    public ProxyConfig getDefaultProxyConfig() { return defaultProxyConfig; }

    public void setDefaultProxyConfig(ProxyConfig config) { defaultProxyConfig = config; }

    public ProxyConfig getProxyConfigByIdkey(String idkey) {
        for (ProxyConfig p : proxyConfigs) if (idkey.equals(p.getIdkey())) return p;
        return null;
    }

    public void addProxyConfig(ProxyConfig config) {
        proxyConfigs.add(config);
        if (defaultProxyConfig == null) defaultProxyConfig = config;
        register(config);
    }

    public void removeProxyConfig(ProxyConfig config) {
        proxyConfigs.remove(config);
        if (config == defaultProxyConfig) defaultProxyConfig = null;
        if (config.getState() == RegistrationState.Ok) config.setState(RegistrationState.Cleared, "Unregistered");
    }

    public void addAuthInfo(AuthInfo info) { authInfos.add(info); }

    public void removeAuthInfo(AuthInfo info) { authInfos.remove(info); }

    /**
     * The XML-RPC server address is ignored here, whereas the SDK's creator talks to that server.
     */
    public AccountCreator createAccountCreator(String xmlrpcUrl) { return new AccountCreator(this); }

    boolean holds(ProxyConfig config) { return proxyConfigs.contains(config); }

    AuthInfo findAuthInfo(String username) {
        for (AuthInfo a : authInfos) if (username != null && username.equals(a.username)) return a;
        return null;
    }

    /** Registers an enabled account: Ok when it has a server and a password, else Failed. */
    void register(ProxyConfig config) {
        if (!config.isRegisterEnabled()) {
            if (config.getState() == RegistrationState.Ok) config.setState(RegistrationState.Cleared, "Unregistered");
            return;
        }
        config.setState(RegistrationState.Progress, "Registration in progress");
        AuthInfo auth = config.findAuthInfo();
        boolean ok = config.getServerAddr() != null && Address.parse(config.getServerAddr()) != null
                && auth != null && auth.password != null && !auth.password.isEmpty();
        config.setState(ok ? RegistrationState.Ok : RegistrationState.Failed, ok ? "Registration successful" : "Registration failed");
    }

    void fireCallState(Call call, Call.State state, String message) {
        for (CoreListenerStub l : listeners) l.onCallStateChanged(this, call, state, message);
    }

    void fireRegistration(ProxyConfig config, RegistrationState state, String message) {
        for (CoreListenerStub l : listeners) l.onRegistrationStateChanged(this, config, state, message);
    }
}
