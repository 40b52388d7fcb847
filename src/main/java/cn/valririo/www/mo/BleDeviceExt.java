package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A Bluetooth printer paired on this device, with the printer uid it prints for.
 */
public class BleDeviceExt implements Serializable {
    private String macAddress;
    private int deviceType;
    private long targetUid;
    /** 支持 ESC 指令的设备 */
    private boolean isVersion3;

    public BleDeviceExt(String macAddress, int deviceType, long targetUid, boolean isVersion3) {
        this.macAddress = macAddress;
        this.deviceType = deviceType;
        this.targetUid = targetUid;
        this.isVersion3 = isVersion3;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public boolean isVersion3() {
        return isVersion3;
    }
}
