/*
 * Builds ApiRequest objects and attaches listeners that pass Volley results to an ApiCallback on a
 * chosen executor, then adds them to the app's shared request queue. Every public entry point ends
 * in enqueue. send passes the URL where the others pass the request code as text. request also
 * merges caller headers into the default ones and takes its own executor.
 */
package app.session;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executor;

import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;

/**
 * Sends an ApiRequest and answers through an ApiCallback instead of the bus. The request code is
 * the request's tag.
 */
public class HttpRequest {
    public static void send(String url, Context context, Map<String, ?> params, Class<?> clazz, String signature, ApiCallback callback) {
        // The URL sits where the other entry points put the request code, so replies to this call
        // carry the URL instead of a number.
        enqueue(new ApiRequest<>(url, params, clazz, url, signature), ApiRequest.getCallbackExecutor(), callback);
    }

    public static void sendRequest(String url, Context context, Map<String, ?> params, Class<?> clazz, int requestCode, ApiCallback callback) {
        enqueue(new ApiRequest<>(url, params, clazz, String.valueOf(requestCode)), ApiRequest.getCallbackExecutor(), callback);
    }

    public static void postRequest(String url, Context session, Map<String, ?> params, Class<?> clazz, int requestCode, ApiCallback callback) {
        // Identical to sendRequest under another name.
        sendRequest(url, session, params, clazz, requestCode, callback);
    }

    /**
     * With extra headers; the callback runs on the given executor.
     */
    public static void request(String url, Map<String, String> headers, Context context, Map<String, ?> data, Class<?> clazz, int requestCode, Executor executor, ApiCallback callback) {
        enqueue(withHeaders(url, data, clazz, String.valueOf(requestCode), headers), executor, callback);
    }

    private static <T> ApiRequest<T> withHeaders(String url, Map<String, ?> data, Class<T> clazz, String tag, Map<String, String> headers) {
        return new ApiRequest<T>(url, data, clazz, tag) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> all = super.getHeaders();
                // Caller headers are added last, so a key present in both replaces the default
                // value.
                all.putAll(headers);
                return all;
            }
        };
    }

    private static <T> void enqueue(ApiRequest<T> request, Executor executor, ApiCallback callback) {
        request.setSuccessListener(data -> executor.execute(() -> callback.success(data)));
        request.setErrorListener(error -> {
            ApiRespondData<T> data = new ApiRespondData<>();
            // A failure gets a built reply carrying the request's tag and status error, so callers
            // can match failures to requests the same way as successes.
            data.setTag(String.valueOf(request.getTag()));
            data.setStatus("error");
            data.setVolleyError(error);
            executor.execute(() -> callback.error(data));
        });
        ManagerApp.getRequestQueue().add(request);
    }
}
