/*
 * Sends two ApiRequests through a real Volley queue to a local HttpServer and checks that each
 * parsed reply reaches the Otto bus as an ApiRespondData under its request tag. One route returns
 * a success envelope whose data must become a String array; the other returns an error envelope
 * whose code and messages must come through. The test subscribes itself to the bus, idles the
 * Robolectric main looper until both replies arrive or ten seconds pass, then unregisters and
 * stops the server before asserting.
 */
package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestTest {
    /**
     * Replies keyed by tag; a reply that never arrives leaves null, and the asserts below then
     * fail.
     */
    private final Map<String, ApiRespondData<?>> replies = new HashMap<>();

    @Subscribe
    public void onHttpRespond(ApiRespondData<?> data) {
        // Otto calls this for each ApiRespondData posted while the test is registered; a repeated
        // tag keeps the last reply.
        replies.put(data.getTag(), data);
    }

    @Test
    public void replyEnvelopeReachesTheBusByTag() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/version/get/", "{\"status\":\"success\",\"data\":[\"a\",\"b\"]}");
        answer(server, "/auth/user/signin/", "{\"status\":\"error\",\"errorCode\":9005,\"messages\":[\"unbound\",\"device\"]}");
        server.start();
        ApiConfig.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        BusProvider.getInstance().register(this);
        try {
            RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
            queue.add(new ApiRequest<>(ApiConfig.buildUrl("version/get/"), ApiConfig.commonParams, String[].class, "update"));
            // The login request passes no result class, so only the envelope's error fields are
            // checked for it.
            queue.add(new ApiRequest<>(ApiConfig.buildUrl("auth/user/signin/"), new HashMap<>(), null, "login", "sig"));
            long end = System.currentTimeMillis() + 10000;
            // Robolectric holds main-looper work until it is idled, so each pass lets queued
            // Volley deliveries run.
            while (replies.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Unregistering and stopping the server in finally keeps later tests free of this
            // subscriber and port.
            BusProvider.getInstance().unregister(this);
            server.stop(0);
        }
        ApiRespondData<?> update = replies.get("update");
        assertTrue(update.isSuccess());
        assertArrayEquals(new String[]{"a", "b"}, (String[]) update.getResult());
        ApiRespondData<?> login = replies.get("login");
        assertFalse(login.isSuccess());
        assertEquals(Integer.valueOf(9005), login.getErrorCode());
        // The error messages come back joined by a newline, e.g. unbound and device give
        // "unbound\ndevice".
        assertEquals("unbound\ndevice", login.getAllErrorMessage());
    }

    /**
     * Answers every request on the path with status 200 and the fixed body; the length sent is the
     * UTF-8 byte count, not the character count.
     */
    private static void answer(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
