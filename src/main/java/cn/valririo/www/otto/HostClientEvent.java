/*
 * Describes a host connection change as a type code, TYPE_CONNECTED or TYPE_DISCONNECTED, together
 * with the related ServerInfo.
 */
package cn.valririo.www.otto;

import app.host.ServerInfo;

public class HostClientEvent {
    public static final int TYPE_CONNECTED = 1;
    public static final int TYPE_DISCONNECTED = -1;

    private ServerInfo serverInfo;

    /**
     * Defaults to 0, which matches neither constant until setType is called.
     */
    private int type;

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public int getType() {
        return type;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
