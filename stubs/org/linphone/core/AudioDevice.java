// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

public class AudioDevice {
    public enum Type { Earpiece, Speaker, Bluetooth }

    public enum Capabilities { CapabilityRecord, CapabilityPlay }

    private final Type type;
    private final String driverName;

    public AudioDevice(Type type, String driverName) {
        this.type = type;
        this.driverName = driverName;
    }

    public Type getType() {
        return type;
    }

    public boolean hasCapability(Capabilities capability) {
        return capability == Capabilities.CapabilityPlay || type != Type.Speaker;
    }

    public String getDeviceName() {
        return type.name();
    }

    public String getDriverName() {
        return driverName;
    }
}
