// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

public enum TransportType {
    Udp, Tcp, Tls, Dtls;

    public static TransportType fromInt(int value) {
        if (value < 0 || value >= values().length) throw new RuntimeException("Unhandled enum value " + value + " for TransportType");
        return values()[value];
    }

    public int toInt() {
        return ordinal();
    }
}
