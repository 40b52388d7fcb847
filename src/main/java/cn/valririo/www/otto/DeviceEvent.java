package cn.valririo.www.otto;

/**
 * State change of a device (device 0 is a printer): its name, index and shown name, the event type
 * and a message.
 */
public class DeviceEvent {
    private int device;

    private String deviceName;

    private int type;

    private long index;

    private String msg;

    private String showName;

    public void setDevice(int device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
