package app.session;

import cn.valririo.www.http.vo.ApiRespondData;

/**
 * Answer of an HttpRequest: success gets every reply that arrived (check isSuccess), error a
 * network failure (its VolleyError inside).
 */
public interface ApiCallback {
    void success(ApiRespondData<?> data);

    void error(ApiRespondData<?> data);
}
