package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A store printer set up on this device: the back office's printer with the address and device
 * type it is reached at here.
 */
public class LocalUserPrinter implements Serializable {
    private SdkUserPrinter userPrinter;
    private String ip;
    private int deviceType;

    public LocalUserPrinter(SdkUserPrinter userPrinter, String ip, int deviceType) {
        this.userPrinter = userPrinter;
        this.ip = ip;
        this.deviceType = deviceType;
    }

    public SdkUserPrinter getUserPrinter() {
        return userPrinter;
    }

    public String getIp() {
        return ip;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
