package sync;

import java.util.HashMap;
import java.util.Map;

import api.LoadClassRegistry;
import app.concurrent.BackgroundExecutor;
import app.database.DatabaseManager;
import app.startup.GlobalState2;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.mo.VipUserStatus;
import cn.valririo.www.util.EncryptUtil;
import cn.valririo.www.util.JsonUtil;
import log.AppLog;

/**
 * Keeps the pad's copy of the store data fresh in the background, without the progress the
 * sign-in screens show, and checks a paid service before a sync that needs it.
 */
public class DataSyncManager {

    public interface SyncListener {
        void OnFail(String msg);

        void OnSuccess();

        void OnWarning(String msg);
    }

    /**
     * Pulls the store's data again once the cashier screen is open, so changes made in the back
     * office since the store signed in reach the pad.
     */
    public static void start() {
        BackgroundExecutor.getInstance().execute(() -> LoadClassRegistry.loadAccount(GlobalState2.loginAccount, false, new SyncListener() {
            @Override
            public void OnFail(String msg) {
                AppLog.info("background sync failed: " + msg);
                DatabaseManager.setSyncFailed(true);
            }

            @Override
            public void OnSuccess() {
                DatabaseManager.onSyncSucceeded();
                DatabaseManager.setSyncFailed(false);
            }

            @Override
            public void OnWarning(String msg) {
                AppLog.info("background sync: " + msg);
            }
        }));
    }

    /**
     * Checks that the store holds the service of that type number, then pulls the store's data.
     * A store without the service fails with the back office's message; a failed pull after a
     * good check is only a warning.
     */
    public static void startSync(String vipTypeNumber, SyncListener listener) {
        BackgroundExecutor.getInstance().execute(() -> {
            ValririoAccount account = GlobalState2.loginAccount;
            VipUserStatus status;
            try {
                Map<String, Object> params = new HashMap<>(2);
                params.put("account", account.getAccount());
                params.put("vipTypeNumber", vipTypeNumber);
                String sign = EncryptUtil.encrypt(JsonUtil.getGson().toJson(params), account.getPassword());
                status = LoadClassRegistry.post("pos/v1/user/queryVipUser", params, VipUserStatus.class, sign);
            } catch (Exception e) {
                listener.OnFail(e.getMessage());
                return;
            }
            if (status.getUpgradeMsg() != null && !status.getUpgradeMsg().isEmpty()) {
                listener.OnFail(status.getUpgradeMsg());
                return;
            }
            LoadClassRegistry.loadAccount(account, false, new SyncListener() {
                @Override
                public void OnFail(String msg) {
                    listener.OnWarning(msg);
                }

                @Override
                public void OnSuccess() {
                    listener.OnSuccess();
                }

                @Override
                public void OnWarning(String msg) {
                    listener.OnWarning(msg);
                }
            });
        });
    }

    /** The coloured themes are offered once the store's data has been synced to the pad. */
    public static boolean isThemeEnabled() {
        return DatabaseManager.lastSyncTime > 0;
    }
}
