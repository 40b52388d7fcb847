/*
 * A single background thread, started by start() and ended by stop(), walks the dial list, calls
 * talk() for each address and sleeps REDIAL_MS after each full pass. talk() sets socket and out
 * for the live connection. write() uses out from any thread. hangUp() clears the connection, the
 * login flag and the waiting callbacks, so a dropped line forgets unanswered actions. login is
 * filled by init() and setHostDeviceId() and resent on every connection, so init should run before
 * start.
 */
package app.hostclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import app.host.ServerInfo;
import cn.valririo.www.hostclient.communication.entity.ActionRequestCallbackData;
import cn.valririo.www.hostclient.communication.entity.ForwardRequest;
import cn.valririo.www.util.JsonUtil;
import log.AppLog;

/**
 * The extension's socket link to the host pad. Between start() and stop() it dials the selected
 * host addresses ("ip" or "ip:port", port {@link #PORT} by default) in turn, signs in with the
 * store's token and keeps the line, dialling again when it drops. Messages both ways are JSON
 * objects, one a line, with a "type": the extension sends login, action and forward; the host
 * answers login ({"success": bool}) and notify (the answer to the oldest action waiting for one).
 */
public class HostClient {
    public static final int PORT = 9316;
    /**
     * Pause after each full pass over the addresses, connected or not.
     */
    private static final long REDIAL_MS = 2000;
    private static HostClient instance;

    /**
     * One object is reused; addProperty replaces an existing key, so relogin's token overrides
     * init's.
     */
    private final JsonObject login = new JsonObject();
    /**
     * Copy-on-write lets updateServerInfos run while the dial thread iterates a snapshot.
     */
    private final List<ServerInfo> serverInfos = new CopyOnWriteArrayList<>();
    /**
     * FIFO: notify answers are matched to callbacks purely by order.
     */
    private final Queue<ActionNotifyCallback> waiting = new ConcurrentLinkedQueue<>();
    private HostClientListener listener;
    private Thread thread;
    /**
     * Written by the dial thread and read by caller threads, hence volatile.
     */
    private volatile Socket socket;
    private volatile Writer out;
    private volatile boolean loggedIn;

    public static synchronized HostClient getInstance() {
        if (instance == null) {
            instance = new HostClient();
        }
        return instance;
    }

    public void init(String tenant, int branchId, String version, byte clientType, String deviceId,
                     String deviceName, String token, Map<String, String> rasKeyDict) {
        login.addProperty("type", "login");
        login.addProperty("tenant", tenant);
        login.addProperty("branchId", branchId);
        login.addProperty("version", version);
        login.addProperty("clientType", clientType);
        login.addProperty("deviceId", deviceId);
        login.addProperty("deviceName", deviceName);
        login.addProperty("token", token);
    }

    public void setHostDeviceId(String hostDeviceId) {
        login.addProperty("hostDeviceId", hostDeviceId);
    }

    public void setListener(HostClientListener listener) {
        this.listener = listener;
    }

    public List<ServerInfo> getServerInfos() {
        return serverInfos;
    }

    public void updateServerInfos(List<ServerInfo> infos) {
        serverInfos.clear();
        serverInfos.addAll(infos);
    }

    public synchronized void start() {
        // A second start while the thread runs does nothing.
        if (thread != null) {
            return;
        }
        thread = new Thread(this::run, "HostClient");
        thread.start();
    }

    public synchronized void stop() {
        // Clearing thread first makes run() see it is no longer current and stop. interrupt wakes
        // its sleep, and hangUp closes the socket so a blocked read in talk() ends with an
        // exception.
        Thread running = thread;
        thread = null;
        if (running != null) {
            running.interrupt();
        }
        hangUp();
        if (listener != null) {
            listener.onLogout();
        }
    }

    public boolean isConnected() {
        return loggedIn && socket != null && !socket.isClosed();
    }

    /** Signs in again on the open line with a new token. */
    public void relogin(String token) {
        login.addProperty("token", token);
        // With no open line write returns false, but the new token stays in login for the next
        // connection.
        write(login);
    }

    /** Drops the line; the host is dialled again by the current selection. */
    public void reconnect() {
        // Closing the socket ends the running talk(); the dial thread then goes on to the next
        // address of its pass.
        hangUp();
    }

    public void sendAction(ActionRequestCallbackData req, Object payload, long userId) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "action");
        message.add("request", JsonUtil.getGson().toJsonTree(req));
        message.add("payload", JsonUtil.getGson().toJsonTree(payload));
        message.addProperty("userId", userId);
        ActionNotifyCallback callback = req.getNotifyCallback();
        // Queueing and writing under the same lock that write() takes keeps queue order equal to
        // wire order. A failed write takes the callback back out so a later notify skips it.
        synchronized (this) {
            if (callback != null) {
                waiting.add(callback);
            }
            if (!write(message) && callback != null) {
                waiting.remove(callback);
            }
        }
    }

    public void forward(ForwardRequest request) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "forward");
        message.add("request", JsonUtil.getGson().toJsonTree(request));
        // The result is ignored, so a forward made while disconnected is dropped.
        write(message);
    }

    private void run() {
        while (Thread.currentThread() == thread) {
            for (ServerInfo info : dialList()) {
                if (Thread.currentThread() != thread) {
                    return;
                }
                talk(info);
            }
            try {
                // For example, three unreachable hosts, each timing out after 3 s, make a pass of
                // up to 9 s plus this 2 s.
                Thread.sleep(REDIAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private List<ServerInfo> dialList() {
        List<ServerInfo> selected = new ArrayList<>();
        for (ServerInfo info : serverInfos) {
            if (info.selected) {
                selected.add(info);
            }
        }
        // With nothing selected every address is dialled; an empty list makes each pass only
        // sleep.
        return selected.isEmpty() ? new ArrayList<>(serverInfos) : selected;
    }

    /** One connection to one host address, until the line drops. */
    private void talk(ServerInfo info) {
        String address = info.address;
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? PORT : Integer.parseInt(address.substring(colon + 1));
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 3000);
            // Set only after connect succeeds, so isConnected stays false while dialling.
            socket = s;
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // Login goes out first; loggedIn turns true only when the host's login answer says so.
            write(login);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                // Each line must be one JSON object; a malformed line throws, is caught below and
                // ends this connection.
                receive(info, JsonParser.parseString(line).getAsJsonObject());
            }
        } catch (IOException | RuntimeException e) {
            AppLog.info("HostClient", "host " + address + ": " + e);
        } finally {
            // Read before hangUp clears it, so onServerOffline fires only for connections that had
            // signed in.
            boolean wasOnline = loggedIn;
            hangUp();
            if (wasOnline && listener != null) {
                listener.onServerOffline(info);
            }
        }
    }

    private void receive(ServerInfo info, JsonObject message) {
        // A message without a type is ignored.
        String type = message.has("type") ? message.get("type").getAsString() : "";
        if ("login".equals(type)) {
            loggedIn = message.has("success") && message.get("success").getAsBoolean();
            if (listener == null) {
                return;
            }
            if (loggedIn) {
                listener.onServerOnline(info);
                listener.onLogined();
            } else {
                listener.onLoginFailed();
            }
        } else if ("notify".equals(type)) {
            // The oldest waiting callback takes the answer; a notify with nothing waiting is
            // dropped.
            ActionNotifyCallback callback = waiting.poll();
            if (callback != null) {
                JsonElement data = message.get("data");
                // A missing or null data gives null, a primitive gives its text ("ok" gives ok),
                // and an object or array gives its JSON text.
                callback.onNotify(data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
        }
    }

    /**
     * Synchronized so lines written from different threads do not interleave.
     */
    private synchronized boolean write(JsonObject message) {
        Writer writer = out;
        if (writer == null) {
            return false;
        }
        try {
            writer.write(message.toString());
            writer.write('\n');
            writer.flush();
            return true;
        } catch (IOException e) {
            AppLog.info("HostClient", "send failed: " + e);
            return false;
        }
    }

    private void hangUp() {
        loggedIn = false;
        // Cleared before closing, so later writes return false instead of reaching a closed
        // stream.
        out = null;
        waiting.clear();
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
