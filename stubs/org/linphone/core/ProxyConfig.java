// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

public class ProxyConfig {
    private final Core core;
    private final Address identity;
    private String serverAddr;
    private String idkey;
    private Object userData;
    private boolean registerEnabled;
    private RegistrationState state = RegistrationState.None;
    AuthInfo authInfo;

    ProxyConfig(Core core, Address identity) {
        this.core = core;
        this.identity = identity;
    }

    public Address getIdentityAddress() { return identity; }

    public String getServerAddr() { return serverAddr; }

    public void setServerAddr(String serverAddr) { this.serverAddr = serverAddr; }

    public void setIdkey(String idkey) { this.idkey = idkey; }

    public String getIdkey() { return idkey; }

    public void setUserData(Object data) { userData = data; }

    public Object getUserData() { return userData; }

    public boolean isRegisterEnabled() { return registerEnabled; }

    public void setRegisterEnabled(boolean enabled) { registerEnabled = enabled; }

    public RegistrationState getState() { return state; }

    public String getDialPrefix() { return ""; }

    public AuthInfo findAuthInfo() {
        return authInfo != null ? authInfo : core.findAuthInfo(identity.getUsername());
    }

    public void edit() {
    }

    public void done() {
        if (core.holds(this)) core.register(this);
    }

    /** Digits only (a leading + kept); null when the text holds anything else. */
    public String normalizePhoneNumber(String number) {
        String n = number.replaceAll("[\\s\\-()]", "");
        return n.matches("\\+?[0-9*#]+") ? n : null;
    }

    public Address normalizeSipUri(String user) {
        return Address.parse(user.startsWith("sip:") ? user : "sip:" + user + "@" + identity.getDomain());
    }

    void setState(RegistrationState newState, String message) {
        state = newState;
        core.fireRegistration(this, newState, message);
    }
}
