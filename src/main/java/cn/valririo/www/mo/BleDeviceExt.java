package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A Bluetooth printer paired on this device, with the printer uid it prints for.
 */
public class BleDeviceExt implements Serializable {
    private String macAddress;
    private int deviceType;
    private long targetUid;

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getTargetUid() {
        return targetUid;
    }
}
