package cn.valririo.www.http.vo;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply of the back office, as ApiRequest hands it on (to its listener, else on the bus with the
 * request's tag).
 * <p>
 * Reply format: every reply body is one JSON object
 * <pre>
 * {"status": "success" | "error", "errorCode": 9005, "messages": ["..."], "data": ...}
 * </pre>
 * errorCode and messages go with "error" (both may be left out). "data" is parsed into the class
 * the request names and read back through getResult(); getRaw() is the whole body, from which
 * callers also read other top-level members (sign-in: "token", "userId"; user info: the user's own
 * fields). A network failure or a body that is not such an object gives status "error" with the
 * VolleyError.
 */
public class ApiRespondData<T> {
    private String tag;

    private String status;

    private Integer errorCode;

    private List<String> messages;

    private T result;

    private String raw;

    private VolleyError volleyError;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    /**
     * The first message, or null.
     */
    public String getMessage() {
        return messages == null || messages.isEmpty() ? null : messages.get(0);
    }

    public void setMessage(String message) {
        messages = new ArrayList<>(1);
        messages.add(message);
    }

    /**
     * All messages, one a line; with none, the network error's message.
     */
    public String getAllErrorMessage() {
        if (messages == null || messages.isEmpty()) {
            return getVolleyErrorMessage();
        }
        return String.join("\n", messages);
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public JSONObject getRawJson() throws JSONException {
        return new JSONObject(raw);
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public String getVolleyErrorMessage() {
        if (volleyError == null) {
            return null;
        }
        return volleyError.getMessage() != null ? volleyError.getMessage() : volleyError.toString();
    }
}
