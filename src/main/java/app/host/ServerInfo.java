package app.host;

/**
 * One address of the host pad the extension links to: a host on the store's network (online
 * false) or the back office's online host (online true); selected ones are dialled.
 */
public class ServerInfo {
    public boolean online;
    public String address;
    public String deviceId;
    public int cluster;
    public boolean selected;

    public String getDisplayName() {
        return address;
    }
}
