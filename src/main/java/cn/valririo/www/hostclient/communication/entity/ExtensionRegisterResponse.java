package cn.valririo.www.hostclient.communication.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.host.ServerInfo;

/**
 * The back office's answer to an extension's registration (also what the host broadcasts over
 * UDP): the host pad's device id and user, its addresses on the store's network and its keys.
 */
public class ExtensionRegisterResponse {
    private String hostDeviceId;
    private int hostUserId;
    private List<String> hostIps;
    private Map<String, String> rasKeyDict;
    private boolean hostServer;

    public String getHostDeviceId() {
        return hostDeviceId;
    }

    public int getHostUserId() {
        return hostUserId;
    }

    public Map<String, String> getRasKeyDict() {
        return rasKeyDict;
    }

    public void setHostServer(boolean hostServer) {
        this.hostServer = hostServer;
    }

    /** The host's network addresses as local (not online) hosts to dial, all selected. */
    public List<ServerInfo> hostIpToServerInfos() {
        List<ServerInfo> infos = new ArrayList<>();
        if (hostIps == null) {
            return infos;
        }
        for (String ip : hostIps) {
            ServerInfo info = new ServerInfo();
            info.address = ip;
            info.deviceId = hostDeviceId;
            info.selected = true;
            infos.add(info);
        }
        return infos;
    }
}
