/*
 * Keeps one HostClient connection alive for the logged-in account and turns its events into bus
 * events. start() registers this device over HTTP, or reuses the last registration result when the
 * network is unavailable, then calls connectHost and starts the client. start() also launches a
 * thread that listens for UDP broadcasts on port 9317; broadcasts whose host device and user match
 * replace the client's server list. stop() saves a route snapshot from buildServerRoutes before
 * dropping the client, and applyRouteSelection uses it on the next connect to restore which route
 * kind was selected. The shared state includes client, registerResponse, hostDeviceId, routes, the
 * stopped flag and the registering flag.
 */
package app.hostclient;

import android.text.TextUtils;

import app.paper.PaperUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hostclient.communication.common.ServerRoute;
import cn.valririo.www.hostclient.communication.entity.ActionRequestCallbackData;
import cn.valririo.www.hostclient.communication.entity.ExtensionRegisterResponse;
import cn.valririo.www.hostclient.communication.entity.ForwardRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.HostClientEvent;
import cn.valririo.www.otto.HostClientLoginEvent;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.CollectionUtil;

import app.session.HttpRequest;
import app.session.ApiCallback;
import app.startup.GlobalState2;
import app.settings.AppSettings;
import app.settings.NetworkSettingsNavigator;
import api.ApiConfig;
import app.concurrent.BackgroundExecutor;
import app.api.TokenRefresher;
import log.AppLog;
import cn.valririo.www.android_pad_booking.valririo.R;
import report.ErrorReporter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.host.ServerInfo;

import app.base.ServiceLifecycle;

public class HostClientManager implements ServiceLifecycle {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HostClientManager instance;

    /**
     * Null until connectHost assigns it and again after stop(); several methods copy it into a
     * local so the null check and the later call use the same reference.
     */
    private HostClient client;
    /**
     * Its sync() runs on every login callback.
     */
    private PaperUtils syncer = new PaperUtils();
    /**
     * Last registration result; it is the fallback when the network is unavailable and is set only
     * on success or from the cached settings copy.
     */
    private ExtensionRegisterResponse registerResponse;
    private boolean stopped = false;
    /**
     * Read in start(); UDP broadcasts carrying another host user id, other than 1, are ignored.
     */
    private int userId = 0;
    /**
     * Taken from the registration result; UDP broadcasts naming a different host device are
     * discarded.
     */
    private String hostDeviceId;
    /**
     * Remaining automatic retries for error code 1033; it is reset to 3 after a success or once
     * the retries are used up.
     */
    private int retryCount = 3;
    /**
     * Holds 1 while a registration is in progress and 0 otherwise; every exit path of
     * registerExtension and its callbacks sets it back to 0.
     */
    private AtomicInteger registering = new AtomicInteger(0);
    /**
     * Kept so stop() can close the receiver's socket, which unblocks its pending receive().
     */
    private DatagramSocket udpSocket;
    /**
     * Snapshot taken by stop() and read by applyRouteSelection on the next connect.
     */
    private List<ServerRoute> routes;

    private HostClientManager() {
    }

    public static HostClientManager getInstance() {
        if (instance == null) {
            instance = new HostClientManager();
        }

        return instance;
    }

    public List<ServerRoute> buildServerRoutes() {
        List<ServerRoute> dataList = new ArrayList<>();
        HostClient api = client;
        if (api == null) {
            return dataList;
        }

        List<ServerInfo> clients = api.getServerInfos();
        if (clients.isEmpty()) {
            return dataList;
        }

        List<ServerInfo> offlineClients = new ArrayList<>();
        // If more than one entry is online, the last one in the list wins.
        ServerInfo onlineClient = null;

        for (ServerInfo c : clients) {
            if (c.online) {
                onlineClient = c;
            } else {
                offlineClients.add(c);
            }
        }

        // setConnected is called only for the route whose source entry is selected.
        boolean connected = api.isConnected();

        if (!offlineClients.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (ServerInfo c : offlineClients) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(c.address);
            }

            // The device id, name, cluster and selected flag of the whole local route come from
            // the first offline entry.
            ServerInfo offlineFirst = offlineClients.get(0);

            ServerRoute offlineRoute = new ServerRoute();
            offlineRoute.setDeviceName("本地主机(" + offlineFirst.getDisplayName() + ")");
            offlineRoute.setDeviceId(offlineFirst.deviceId);
            offlineRoute.setAddress(sb.toString());
            offlineRoute.setOnline(offlineFirst.online);
            offlineRoute.setCluster(offlineFirst.cluster);
            if (offlineFirst.selected) {
                offlineRoute.setConnected(connected);
                offlineRoute.setSelected(offlineFirst.selected);
            } else {
                offlineRoute.setSelected(offlineFirst.selected);
            }

            dataList.add(offlineRoute);
        }

        if (onlineClient != null) {
            ServerRoute onlineRoute = new ServerRoute();
            onlineRoute.setDeviceName("线上主机");
            onlineRoute.setDeviceId(onlineClient.deviceId);
            onlineRoute.setAddress(onlineClient.address);
            onlineRoute.setOnline(onlineClient.online);
            onlineRoute.setCluster(onlineClient.cluster);
            if (onlineClient.selected) {
                onlineRoute.setConnected(connected);
                onlineRoute.setSelected(onlineClient.selected);
            } else {
                onlineRoute.setSelected(onlineClient.selected);
            }

            dataList.add(onlineRoute);
        }

        return dataList;
    }

    @Override
    public void start() {
        // userId must be read before registration so UDP filtering has it, and stopped must be
        // cleared before the receiver thread starts, because its loop does not run while stopped
        // is true. Registration may finish after start() returns.
        ErrorReporter.getInstance().record("启动中餐分机");
        userId = GlobalState2.loginAccount.getUserId();
        registerExtension();
        stopped = false;
        startUdpReceiver();
    }

    @Override
    public void stop() {
        // The routes must be captured before client is cleared, because buildServerRoutes returns
        // an empty list without a client. stopped is set before the socket is closed so the
        // receive loop ends instead of looping again.
        AppLog.logWithTag("HostClient", "===stop");
        ErrorReporter.getInstance().record("停止中餐分机");
        routes = buildServerRoutes();
        if (client != null) {
            client.stop();
            client = null;
        }

        stopped = true;
        stopUdpReceiver();
    }

    private void registerExtension() {
        // A second call while a registration is in flight returns at once.
        if (!registering.compareAndSet(0, 1)) {
            return;
        }

        // Offline path: it uses the in-memory result first and then the cached JSON; when neither
        // exists, nothing connects.
        boolean internal = NetworkSettingsNavigator.isNetworkAvailable();
        if (!internal) {
            if (registerResponse == null) {
                String res = AppSettings.getLastHostRegisterResponse();
                ErrorReporter.getInstance().record("中餐注册分机, 遇到断网/内网, 缓存的注册结果:" + res);
                if (!TextUtils.isEmpty(res)) {
                    registerResponse = JsonUtil.getGson().fromJson(res, ExtensionRegisterResponse.class);
                }
            }

            ErrorReporter.getInstance().record("中餐注册分机, 遇到断网/内网, 返回上次的注册结果:" + JsonUtil.getGson().toJson(registerResponse));
            if (registerResponse != null) {
                hostDeviceId = registerResponse.getHostDeviceId();
                connectHost(registerResponse);
                if (client != null) {
                    client.start();
                }
            }

            // The flag is reset right away here, since this path sends no request.
            registering.set(0);
            return;
        }

        String ipList = AppUtils.getIpList();
        String requestUrl = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/HostExtension/RegisterExtension");

        // The defaults are copied into a new map so the added headers do not change
        // ApiConfig.headers.
        Map<String, String> customHeaders = new HashMap<>(ApiConfig.headers);
        customHeaders.put("ipList", ipList);
        customHeaders.put("deviceUid", AppUtils.getDeviceUid());
        customHeaders.put("clientVersion", AppUtils.getVersionName());

        HttpRequest.send(requestUrl, ManagerApp.getContext(), customHeaders, ExtensionRegisterResponse.class,
                null, new ApiCallback() {
                    @Override
                    public void error(ApiRespondData respondData) {
                        AppLog.info(respondData.getAllErrorMessage());
                        postRefreshMessage("注册分机：" + respondData.getAllErrorMessage());

                        ErrorReporter.getInstance().record("中餐注册分机错误>>>", respondData.getAllErrorMessage());

                        registering.set(0);
                    }

                    @Override
                    public void success(ApiRespondData respondData) {
                        if (respondData.isSuccess()) {
                            ErrorReporter.getInstance().record("中餐注册分机成功>>>", respondData.getRaw());

                            // This local shadows the field; the field is assigned only after the
                            // connection has been started.
                            ExtensionRegisterResponse registerResponse = (ExtensionRegisterResponse) respondData.getResult();
                            registerResponse.setHostServer(true);
                            hostDeviceId = registerResponse.getHostDeviceId();
                            connectHost(registerResponse);
                            if (client != null) {
                                client.start();
                            }

                            retryCount = 3;
                            HostClientManager.this.registerResponse = registerResponse;

                            AppSettings.setLastHostRegisterResponse(respondData.getRaw());
                            registering.set(0);
                        } else {
                            AppLog.info(respondData.getAllErrorMessage());

                            ErrorReporter.getInstance().record("中餐注册分机失败>>>", respondData.getAllErrorMessage());

                            // getErrorCode is boxed, so it is checked for null before comparing.
                            // For code 1033 the flag is cleared first so the recursive call passes
                            // compareAndSet. Starting from retryCount 3, this allows the first
                            // request plus three retries; a fourth 1033 failure posts the message
                            // and resets the count to 3.
                            if (respondData.getErrorCode() != null && respondData.getErrorCode() == 1033) {
                                if (retryCount > 0) {
                                    retryCount--;
                                    HostClientManager.this.registering.set(0);
                                    registerExtension();
                                } else {
                                    retryCount = 3;
                                    postRefreshMessage("注册分机：" + respondData.getAllErrorMessage());
                                    HostClientManager.this.registering.set(0);
                                }
                            } else {
                                postRefreshMessage("注册分机：" + respondData.getAllErrorMessage());

                                registering.set(0);
                            }
                        }
                    }
                });
    }

    /**
     * An empty or null message falls back to the connect_host_fail string; the event goes out with
     * type 45.
     */
    private void postRefreshMessage(String msg) {
        AppLog.logWithTag("HostClient>>>", msg);
        String content = StringUtils.isNullOrEmpty(msg) ? ManagerApp.getContext().getString(R.string.connect_host_fail) :
                msg;

        RefreshEvent event = new RefreshEvent();
        event.setContent(content);
        event.setType(45);
        BusProvider.getInstance().post(event);
    }

    /**
     * Initializes the HostClient singleton with the account, branch, version, device, token and
     * the response's key dictionary, hands it the response's server list, and replaces the
     * listener. It does not start the client; callers call start() afterwards.
     */
    private void connectHost(ExtensionRegisterResponse rs) {
        String tenantKey = GlobalState2.loginAccount.getAccount();
        int branchId = AppUtils.getBranchId();
        String version = AppUtils.getVersionName();
        String deviceId = AppUtils.getDeviceUid();
        String token = GlobalState2.loginAccount.getValririoTocken().getAccessToken();

        client = HostClient.getInstance();
        client.init(tenantKey, branchId, version, (byte) 2, deviceId, AppSettings.getDeviceName(), token, rs.getRasKeyDict());
        client.setHostDeviceId(rs.getHostDeviceId());

        List<ServerInfo> infos = rs.hostIpToServerInfos();
        if (CollectionUtil.isNotEmpty(infos)) {
            // This has an effect only after stop() has saved routes; on the first start routes is
            // null and the entries keep their own selected values.
            applyRouteSelection(infos);
            client.updateServerInfos(infos);
        }

        client.setListener(new HostClientListener() {
            @Override
            public void onLogined() {
                // A sync failure is caught so the login event is still posted.
                try {
                    syncer.sync();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().reportException("分机onLogined()Exception: " + e.getMessage());
                }

                BusProvider.getInstance().post(new HostClientLoginEvent());
            }

            @Override
            public void onServerOnline(ServerInfo serverInfo) {
                HostClientEvent event = new HostClientEvent();
                // Type 1 marks a server going online; the offline callback below uses -1.
                event.setType(1);
                event.setServerInfo(serverInfo);
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onServerOffline(ServerInfo serverInfo) {
                HostClientEvent event = new HostClientEvent();
                event.setType(-1);
                event.setServerInfo(serverInfo);
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onLoginFailed() {
                // The token is refreshed on the calling thread, and a relogin on a new thread
                // follows only if the refresh succeeded and the manager still reports a
                // connection.
                try {
                    if (refreshToken() && isConnected()) {
                        ErrorReporter.getInstance().info("分机重新登录");
                        new Thread(this::reconnect).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().reportException("分机onLoginFail()Exception: " + e.getMessage());
                }
            }

            // The token and client are read when the thread runs, so it uses the refreshed token
            // and does nothing if stop() has already cleared the client.
            private void reconnect() {
                String token = GlobalState2.loginAccount.getValririoTocken().getAccessToken();
                HostClient api = client;
                if (api != null) {
                    api.relogin(token);
                }
            }
        });
    }

    /**
     * Returns false when there is no client.
     */
    public boolean isConnected() {
        HostClient api = client;
        if (api != null) {
            return api.isConnected();
        }

        return false;
    }

    private void startUdpReceiver() {
        // receive() blocks, so the loop needs its own thread.
        new Thread(this::receiveUdp).start();
    }

    private void stopUdpReceiver() {
        AppLog.info("HostClient stopUdpReceiver>>>");
        if (udpSocket != null) {
            udpSocket.close();
        }
    }

    /**
     * The socket is created unbound so address reuse can be enabled before binding to port 9317 on
     * all addresses. Each datagram is read into a 1024-byte buffer, and any excess bytes are
     * discarded. A parse failure is reported and the loop goes on; an IOException, including the
     * one caused by closing the socket in stop(), ends the thread.
     */
    private void receiveUdp() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(null);
            udpSocket = socket;
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(9317));

            while (!stopped) {
                byte[] receiveData = new byte[1024];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                logUdp(" startUdpReceiver>>>while11111 ");
                socket.receive(receivePacket);
                // Only the received length is decoded, using the platform default charset.
                String data = new String(receivePacket.getData(), 0, receivePacket.getLength());
                logUdp(" startUdpReceiver data>>>" + data);

                if (!TextUtils.isEmpty(data)) {
                    try {
                        ExtensionRegisterResponse response = JsonUtil.getGson().fromJson(data,
                                ExtensionRegisterResponse.class);
                        handleUdpResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();

                        ErrorReporter.getInstance().reportError("HostClient>>>data:" + data);
                        ErrorReporter.getInstance().reportError("HostClient>>>" + e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppLog.info("HostClient startUdpReceiver>>>finally");
            if (socket != null) {
                socket.close();
                // The field is cleared only if it still points at this socket, so a receiver
                // started by a later start() keeps its reference.
                if (udpSocket == socket) {
                    udpSocket = null;
                }
            }
        }
    }

    /**
     * The broadcast is dropped unless it has servers, names the registered host device, comes from
     * host user 1 or the current user, and a client exists. Each new entry then inherits cluster
     * and selected from the existing entry with the host's device id. For example, if hostDeviceId
     * is "H1" and the existing "H1" entry is selected in cluster X, every incoming entry becomes
     * selected in cluster X.
     */
    private void handleUdpResponse(ExtensionRegisterResponse rs) {
        List<ServerInfo> infos = rs.hostIpToServerInfos();
        if (infos == null || infos.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(rs.getHostDeviceId()) || !rs.getHostDeviceId().equals(hostDeviceId)) {
            return;
        }

        if (rs.getHostUserId() != 1 && rs.getHostUserId() != userId) {
            return;
        }

        if (client == null) {
            return;
        }

        //设置选中属性
        String deviceId = rs.getHostDeviceId();
        ServerInfo selectedClient = null;
        List<ServerInfo> clients = client.getServerInfos();
        for (ServerInfo c : clients) {
            if (deviceId.equals(c.deviceId)) {
                selectedClient = c;
                break;
            }
        }

        if (selectedClient != null) {
            for (ServerInfo imp : infos) {
                imp.cluster = selectedClient.cluster;
                imp.selected = selectedClient.selected;
            }
        }

        client.updateServerInfos(infos);
    }

    private void logUdp(String log) {
        AppLog.logWithTag("HostClient>>>>", log);
    }

    /**
     * Returns true only when TokenRefresher returns a non-null, successful response; every outcome
     * is reported.
     */
    private boolean refreshToken() {
        ApiRespondData rs = TokenRefresher.refresh();
        if (rs != null) {
            if (rs.isSuccess()) {
                ErrorReporter.getInstance().info("分机刷新token成功");
                return true;
            } else {
                ErrorReporter.getInstance().info("分机刷新token失败，" + rs.getAllErrorMessage());
                return false;
            }
        } else {
            ErrorReporter.getInstance().info("分机刷新token失败");
            return false;
        }
    }

    /**
     * Does nothing without a client. The cashier uid (0 when none is logged in) is read on the
     * calling thread and captured, and the send then runs on the background executor. callback may
     * be null, as in sendActionSimple.
     */
    public void sendAction(final ActionRequestCallbackData req,
                           final Object payload,
                           final ActionNotifyCallback callback) {
        if (client != null) {

            long userId = 0;
            if (GlobalState2.cashierData != null && GlobalState2.cashierData.getLoginCashier() != null) {
                userId = GlobalState2.cashierData.getLoginCashier().getUid();
            }

            final long finalUserId = userId;
            BackgroundExecutor.getInstance().execute(() -> sendActionWithCallback(req, callback, payload, finalUserId));
        }
    }

    public void sendActionSimple(final ActionRequestCallbackData req,
                           final Object payload) {
        sendAction(req, payload, null);
    }

    private void sendActionWithCallback(ActionRequestCallbackData req,
                                        ActionNotifyCallback callback,
                                        Object payload,
                                        long userId) {
        // The callback is attached before the client is read again, because stop() may have
        // cleared the client after this task was queued.
        req.setNotifyCallback(callback);
        HostClient api = client;
        if (api == null) {
            return;
        }
        api.sendAction(req, payload, userId);
    }

    /**
     * Does nothing without a client; otherwise the request is sent on the background executor,
     * where doForward checks the client again.
     */
    public void forwardRequest(ForwardRequest request) {
        if (client != null) {
            BackgroundExecutor.getInstance().execute(() -> doForward(request));
        }
    }

    private void doForward(ForwardRequest request) {
        HostClient api = client;
        if (api == null) {
            return;
        }
        api.forward(request);
    }

    /**
     * Mode "1" or "2" selects online servers and deselects offline ones; any other value,
     * including null, does the reverse. For example, with mode "0", a selected online entry and an
     * unselected offline one both flip, so changed becomes true and the client reconnects. When no
     * flag changes, no reconnect happens.
     */
    public void applyConnectMode(String mode) {
        if (client == null) {
            return;
        }

        boolean changed = false;
        boolean supportOnline = "1".equals(mode) || "2".equals(mode);

        List<ServerInfo> clients = client.getServerInfos();
        for (ServerInfo c : clients) {
            if (c.online) {
                if (supportOnline) {
                    changed |= !c.selected;
                    c.selected = true;
                } else {
                    changed |= c.selected;
                    c.selected = false;
                }
            } else {
                if (supportOnline) {
                    changed |= c.selected;
                    c.selected = false;
                } else {
                    changed |= !c.selected;
                    c.selected = true;
                }
            }
        }

        if (changed) {
            ErrorReporter.getInstance().info("【主分机】Sync下发新的连接模式:" + mode + "，准备重连");
            client.reconnect();
        }
    }

    /**
     * Reads the selected state of each route kind from the snapshot, with the last route of a kind
     * winning, then applies it to every entry according to its online flag. For example, routes
     * [local unselected, online selected] make online entries selected and offline entries
     * unselected.
     */
    private void applyRouteSelection(List<ServerInfo> addresses) {
        if (routes == null || routes.isEmpty()) {
            return;
        }

        boolean lastOnline = false;
        boolean lastOffline = false;
        for (ServerRoute item : routes) {
            if (item.isOnline()) {
                lastOnline = item.isSelected();
            } else {
                lastOffline = item.isSelected();
            }
        }

        for (ServerInfo addr : addresses) {
            if (addr.online) {
                addr.selected = lastOnline;
            } else {
                addr.selected = lastOffline;
            }
        }
    }
}
