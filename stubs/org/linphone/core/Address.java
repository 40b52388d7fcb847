// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** A SIP address "sip:user@domain[:port][;param=value]". */
public class Address {
    private String displayName;
    private String username;
    private String domain;
    private final Map<String, String> params = new LinkedHashMap<>();

    static Address parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        Address a = new Address();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            a.displayName = s.substring(0, lt).replace("\"", "").trim();
            s = s.substring(lt + 1, s.indexOf('>', lt));
        }
        if (s.startsWith("sip:")) s = s.substring(4);
        String[] parts = s.split(";");
        String userHost = parts[0];
        int at = userHost.indexOf('@');
        a.username = at >= 0 ? userHost.substring(0, at) : null;
        // A :port stays in the domain here, unlike the SDK, whose getDomain leaves it out and
        // getPort returns it.
        a.domain = at >= 0 ? userHost.substring(at + 1) : userHost;
        if (a.domain.isEmpty()) return null;
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            a.params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return a;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setUriParam(String name, String value) {
        params.put(name, value);
    }

    public void setTransport(TransportType transport) {
        params.put("transport", transport.name().toLowerCase());
    }

    /**
     * Leaves out the display name, unlike the SDK's asString; the SDK gives the bare URI through
     * asStringUriOnly.
     */
    public String asString() {
        StringBuilder sb = new StringBuilder("sip:");
        if (username != null) sb.append(username).append('@');
        sb.append(domain);
        for (Map.Entry<String, String> e : params.entrySet()) sb.append(';').append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && asString().equals(((Address) o).asString());
    }

    @Override
    public int hashCode() {
        return asString().hashCode();
    }
}
