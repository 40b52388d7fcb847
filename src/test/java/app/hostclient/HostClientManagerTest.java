/*
 * Runs HostClientManager against a BackOfficeServer and a host socket on loopback. The server
 * store advertises the host's address; the manager registers as an extension and connects to it.
 * The test plays the host: it reads the login line, answers it and reads the next request. It then
 * sends UDP announcements until the manager's first route is the announced address. Every wait is
 * bounded at 5 seconds, and the finally block stops the manager before closing the host and the
 * server.
 */
package app.hostclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import api.ApiConfig;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.mo.ValririoTocken;

/** The extension side of the host link, against the stand-in back office and a host on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class HostClientManagerTest {

    @Test
    public void registersSignsInToHostAndFollowsItsUdpAddresses() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        // A backlog of 1 on an ephemeral loopback port; the manager learns this address only
        // through the server's host entry.
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1:" + host.getLocalPort());
        server.store().getAsJsonObject("host").add("hostIps", ips);
        ApiConfig.setBaseUrl(server.baseUrl());
        // The manager needs a signed-in account with an access token, and tok-1 must reappear in
        // its login line.
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        ValririoTocken token = new ValririoTocken();
        token.setAccessToken("tok-1");
        GlobalState2.loginAccount.setValririoTocken(token);
        HostClientManager manager = HostClientManager.getInstance();
        try {
            manager.start();
            // A 100 ms accept timeout lets the loop keep running the main looper while waiting for
            // the connection; if none arrives, a null pad fails the test at the read.
            host.setSoTimeout(100);
            Socket pad = null;
            long end = System.currentTimeMillis() + 5000;
            while (pad == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle(); // the registration's reply
                try {
                    pad = host.accept();
                } catch (java.net.SocketTimeoutException ignored) {
                }
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(pad.getInputStream(), StandardCharsets.UTF_8));
            // Messages are one JSON object per line. The login carries the token and client type
            // 2, and by then registration has added one extension on the server.
            JsonObject login = JsonParser.parseString(in.readLine()).getAsJsonObject();
            assertEquals("tok-1", login.get("token").getAsString());
            assertEquals(2, login.get("clientType").getAsInt());
            assertEquals(1, server.store().getAsJsonArray("extensions").size());
            // Answering the login with success lets isConnected turn true, after which the next
            // line must be a sync request.
            pad.getOutputStream().write("{\"type\":\"login\",\"success\":true}\n".getBytes(StandardCharsets.UTF_8));
            waitFor(manager::isConnected);
            assertEquals("sync", JsonParser.parseString(in.readLine()).getAsJsonObject()
                    .getAsJsonObject("request").get("action").getAsString());

            byte[] announce = "{\"hostDeviceId\":\"pad-host-1\",\"hostUserId\":1,\"hostIps\":[\"127.0.0.1:9\"]}"
                    .getBytes(StandardCharsets.UTF_8);
            // Announcements go to loopback port 9317 and are resent on every poll, because the
            // manager's listener may not be bound yet when the first one is sent.
            try (DatagramSocket udp = new DatagramSocket()) {
                waitFor(() -> {
                    udp.send(new DatagramPacket(announce, announce.length, InetAddress.getLoopbackAddress(), 9317));
                    return "127.0.0.1:9".equals(manager.buildServerRoutes().get(0).getAddress());
                });
            }
            pad.close();
        } finally {
            // Runs even on failure, releasing the sockets and the server's port.
            manager.stop();
            host.close();
            server.stop();
        }
    }

    /**
     * Unlike await in the call tests, this throws on timeout, so a condition that is never met
     * fails the test. Exceptions thrown by the condition propagate as well.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
