/*
 * Builds one Volley POST whose JSON body comes from a params map and whose reply becomes an
 * ApiRespondData tagged with the request's tag. parseNetworkResponse runs on Volley's worker
 * thread and fills status, errorCode, messages and the typed result. deliverResponse or
 * deliverError then runs through the queue's delivery, which getCallbackExecutor points at the
 * main thread. Listeners are set after construction and before the request is queued; each setter
 * returns the request so calls can be chained.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;

/**
 * Posts params as a JSON body and reads the reply envelope (see ApiRespondData) into
 * ApiRespondData, "data" parsed into the given class. A reply, success or not, goes to the success
 * listener, a network failure to the error listener; without a listener it is posted on the bus,
 * carrying this request's tag. A signature, when given, is sent in the "signature" header.
 */
public class ApiRequest<T> extends Request<ApiRespondData<T>> {
    private static final Gson GSON = new Gson();
    /**
     * Posts each command to a Handler on the main looper, so callbacks run after the current
     * main-thread work and never on the calling thread.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Map<String, ?> params;
    private final Class<T> clazz;
    private final String tag;
    private final String signature;
    private Response.Listener<? super ApiRespondData<T>> successListener;
    private Response.ErrorListener errorListener;

    public ApiRequest(String url, Map<String, ?> params, Class<T> clazz, String tag) {
        this(url, params, clazz, tag, null);
    }

    public ApiRequest(String url, Map<String, ?> params, Class<T> clazz, String tag, String signature) {
        // The error listener passed up is null because deliverError is overridden and reads
        // errorListener itself.
        super(Method.POST, url, null);
        this.params = params;
        this.clazz = clazz;
        this.tag = tag;
        this.signature = signature;
        // The same tag is copied into each ApiRespondData, so bus subscribers can match a reply to
        // the request that made it.
        setTag(tag);
        setRetryPolicy(defaultRetryPolicy());
    }

    public static RetryPolicy defaultRetryPolicy() {
        // A 15000 ms timeout with 0 retries, so one timeout fails the request at once; the backoff
        // multiplier 1 never applies because nothing is retried.
        return new DefaultRetryPolicy(15000, 0, 1f);
    }

    /** Runs callbacks on the main thread. */
    public static Executor getCallbackExecutor() {
        return MAIN_EXECUTOR;
    }

    public ApiRequest<T> setSuccessListener(Response.Listener<? super ApiRespondData<T>> listener) {
        successListener = listener;
        return this;
    }

    public ApiRequest<T> setErrorListener(Response.ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Null params are sent as an empty JSON object, "{}".
        return GSON.toJson(params == null ? new HashMap<>() : params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call, so subclasses can add to the returned map without touching
        // shared state.
        Map<String, String> headers = new HashMap<>();
        if (signature != null) {
            headers.put("signature", signature);
        }
        return headers;
    }

    @Override
    protected Response<ApiRespondData<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, or UTF-8 when none is
            // named.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            ApiRespondData<T> data = new ApiRespondData<>();
            data.setTag(tag);
            data.setRaw(body);
            // A reply without "status" leaves status null.
            data.setStatus(json.has("status") ? json.get("status").getAsString() : null);
            JsonElement errorCode = json.get("errorCode");
            // errorCode is left unset when the key is absent or JSON null; a value that is not a
            // number throws and ends as a ParseError.
            if (errorCode != null && !errorCode.isJsonNull()) {
                data.setErrorCode(errorCode.getAsInt());
            }
            JsonElement messages = json.get("messages");
            if (messages != null && messages.isJsonArray()) {
                List<String> list = new ArrayList<>();
                for (JsonElement m : messages.getAsJsonArray()) {
                    list.add(m.getAsString());
                }
                data.setMessages(list);
            }
            // With a null clazz the data is never parsed; "data": null gives a null result.
            if (clazz != null && json.has("data")) {
                data.setResult(GSON.fromJson(json.get("data"), clazz));
            }
            // The null cache entry means the reply is never cached.
            return Response.success(data, null);
        } catch (Exception e) {
            // Any parse failure, including a body that is not a JSON object, becomes a ParseError
            // and goes through deliverError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ApiRespondData<T> response) {
        // Any parsed reply goes to the success listener, whatever its status; callers check
        // isSuccess themselves.
        if (successListener != null) {
            successListener.onResponse(response);
        } else {
            BusProvider.getInstance().post(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
            return;
        }
        // Without an error listener the failure still reaches the bus as an ApiRespondData, with
        // status "error", this tag and the VolleyError.
        ApiRespondData<T> data = new ApiRespondData<>();
        data.setTag(tag);
        data.setStatus("error");
        data.setVolleyError(error);
        BusProvider.getInstance().post(data);
    }
}
