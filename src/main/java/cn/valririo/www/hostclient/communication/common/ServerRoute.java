/*
 * Holds one route to a host as the host list shows it: the device's name and id, its address, an
 * online flag, a cluster number, and connected and selected flags. Only setters and getters touch
 * these fields.
 */
package cn.valririo.www.hostclient.communication.common;

/** A way to the host as the host list shows it: the local host's addresses or the online host. */
public class ServerRoute {
    private String deviceName;
    private String deviceId;
    private String address;
    private boolean online;
    /**
     * No range is checked here, so any int the setter gets is kept.
     */
    private int cluster;
    /**
     * Connected and selected are independent flags, so a route can be selected while not
     * connected.
     */
    private boolean connected;
    private boolean selected;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setCluster(int cluster) {
        this.cluster = cluster;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
