// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

public class AccountCreator {
    private final Core core;
    private String username, displayName, domain, password;
    private TransportType transport = TransportType.Udp;

    AccountCreator(Core core) {
        this.core = core;
    }

    public void setUsername(String username) { this.username = username; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public void setDomain(String domain) { this.domain = domain; }

    public void setTransport(TransportType transport) { this.transport = transport; }

    public void setPassword(String password) { this.password = password; }

    public ProxyConfig createProxyConfig() {
        String name = displayName == null || displayName.isEmpty() ? "" : "\"" + displayName + "\" ";
        ProxyConfig config = new ProxyConfig(core, Address.parse(name + "<sip:" + username + "@" + domain + ">"));
        config.setServerAddr("sip:" + domain + ";transport=" + transport.name().toLowerCase());
        AuthInfo auth = Factory.instance().createAuthInfo(username, null, password, null, null, domain);
        config.authInfo = auth;
        return config;
    }
}
