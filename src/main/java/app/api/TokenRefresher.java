package app.api;

import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiConfig;
import api.ApiRequest;
import app.settings.AppSettings;
import app.startup.GlobalState2;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ValririoTocken;
import cn.valririo.www.util.JsonUtil;
import log.AppLog;

/** Trades the store account's refresh token for a new token, waiting for the back office. */
public class TokenRefresher {

    /**
     * The reply of auth/user/refreshToken/; on success the new token is the account's and is
     * stored. Null when no reply came. Not on the main thread, which delivers the reply.
     */
    public static ApiRespondData refresh() {
        ValririoTocken old = GlobalState2.loginAccount.getValririoTocken();
        Map<String, Object> params = new HashMap<>();
        params.put("refreshToken", old == null ? null : old.getRefreshToken());
        String url = ApiConfig.buildUrl("auth/user/refreshToken/");
        RequestFuture<ApiRespondData<Object>> future = RequestFuture.newFuture();
        ApiRequest<Object> request = new ApiRequest<>(url, params, Object.class, url);
        request.setSuccessListener(future).setErrorListener(future);
        future.setRequest(request);
        ManagerApp.getRequestQueue().add(request);
        try {
            ApiRespondData<Object> reply = future.get(60, TimeUnit.SECONDS);
            if (reply.isSuccess()) {
                String tokenJson = new JSONObject(reply.getRaw()).getString("token");
                ValririoTocken token = JsonUtil.getGson().fromJson(tokenJson, ValririoTocken.class);
                AppSettings.saveSyncTocken(token);
                GlobalState2.loginAccount.setValririoTocken(token);
            }
            return reply;
        } catch (Exception e) {
            AppLog.error(e);
            return null;
        }
    }
}
