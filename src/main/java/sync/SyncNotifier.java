package sync;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.database.OfflineTicketDao;
import app.startup.GlobalState2;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.util.LunarDateUtil;
import log.AppLog;

/**
 * Sends the signed-in cashier's shift to the back office and tells the waiting screen by a
 * {@link LoadingEvent} carrying its tag (status 1 done, 0 failed with the reason).
 */
public class SyncNotifier {
    /** Whether the cashier who signs in next may be shown shift takings; set at sign-out. */
    private static boolean authorized;

    public static void setAuthorized(boolean authorized) {
        SyncNotifier.authorized = authorized;
    }

    /**
     * Hands the running shift over: the back office records it from sign-in to now, then the
     * shift is kept on the pad as handed over and sent. The listener, when given, hears the result too.
     */
    public static void startHandover(Context context, DataSyncManager.SyncListener listener, String tag) {
        CashierData cashierData = GlobalState2.cashierData;
        String endDatetime = LunarDateUtil.getDateTimeStr();
        String apiPath = "auth/pad/cashier/handover/";
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("cashierUid", cashierData.getLoginCashier().getUid());
        params.put("revolvingAmount", cashierData.getRevolvingAmount());
        params.put("startDatetime", cashierData.getLoginDatetime());
        params.put("endDatetime", endDatetime);
        ApiRequest<Object> request = new ApiRequest<>(ApiConfig.buildUrl(apiPath), params, null, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        request.setSuccessListener(response -> {
            if (response.isSuccess()) {
                long id = OfflineTicketDao.getInstance().insertHandover(1, endDatetime);
                if (id > -1) {
                    CashierData.saveCashierData(id, 1);
                }
                notify(listener, tag, 1, null);
            } else {
                notify(listener, tag, 0, response.getAllErrorMessage());
            }
        }).setErrorListener(error -> notify(listener, tag, 0, error.getMessage()));
        ManagerApp.getRequestQueue().add(request);
    }

    private static void notify(DataSyncManager.SyncListener listener, String tag, int status, String msg) {
        AppLog.info("handover " + tag + ": " + status + " " + msg);
        if (listener != null) {
            if (status == 1) {
                listener.OnSuccess();
            } else {
                listener.OnFail(msg);
            }
        }
        BusProvider.getInstance().post(new LoadingEvent(tag, status, msg));
    }
}
