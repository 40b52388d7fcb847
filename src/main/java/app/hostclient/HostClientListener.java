/*
 * Callbacks for login, logout, login failure and server online or offline changes.
 */
package app.hostclient;

import app.host.ServerInfo;

interface HostClientListener {

    void onLogined();

    void onServerOnline(ServerInfo clientInfo);

    void onServerOffline(ServerInfo clientInfo);

    void onLogout();

    void onLoginFailed();
}
