package customer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import app.session.ApiCallback;
import app.session.HttpRequest;
import cn.valririo.www.vo.SdkCustomerSearch;

/**
 * Customer search at the back office.
 */
public class CustomerApi {
    /**
     * Customers whose number matches tel; the reply's result is an SdkCustomerSearch.
     */
    public static void searchByTel(Context context, String tel, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("number", tel);
        HttpRequest.send(ApiConfig.buildUrl("pos/v1/customer/queryCustomerPage"), context, params, SdkCustomerSearch.class, null, callback);
    }
}
