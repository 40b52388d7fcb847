package api;

import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.database.BusinessTimeDao;
import app.database.CustomerTagTable;
import app.database.DatabaseManager;
import app.database.GuiderDao;
import app.database.ProductDao;
import app.database.RestaurantAreaDao;
import app.logupload.LogUploader;
import app.startup.GlobalState2;
import cn.leapad.valririo.sync.configuration.SyncConfigurationContainer;
import cn.leapad.valririo.sync.entity.SyncCustomerTag;
import cn.leapad.valririo.sync.entity.SyncQuickPhrase;
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ProgressEvent;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import database.CashierDao;
import database.QuickPhraseDao;
import log.AppLog;
import sync.DataSyncManager;

/**
 * The store data the pad keeps, one load class per table (its DAO), and the loads that pull each
 * from the back office's sync path (pos/v1/sync/{name}) into its table. A load with no listener
 * posts its progress on the bus as ProgressEvent: from 20 up to 100 when every table is stored,
 * -1 when one failed; a load with a listener tells the listener instead.
 */
public class LoadClassRegistry {
    private static final int START_PROGRESS = 20;

    private interface Store {
        void pull(ValririoAccount account) throws Exception;
    }

    private static final class Load {
        final String[] tables;
        final Store store;

        Load(Store store, String... tables) {
            this.tables = tables;
            this.store = store;
        }
    }

    private static final Map<Class<?>, Load> LOADS = new LinkedHashMap<>();

    static {
        LOADS.put(CashierDao.class, new Load(account -> {
            for (SdkCashier cashier : fetch(account, "cashiers", SdkCashier[].class)) {
                CashierDao.getInstance().saveCashier(cashier);
            }
        }, "cashier", "cashierAuth"));
        LOADS.put(RestaurantAreaDao.class, new Load(account -> {
            RestaurantAreaDao.getInstance().saveAreas(Arrays.asList(fetch(account, "areas", SdkRestaurantArea[].class)));
            RestaurantAreaDao.getInstance().saveTables(Arrays.asList(fetch(account, "tables", SdkRestaurantTable[].class)));
        }, "restaurantArea", "restaurantTable"));
        LOADS.put(BusinessTimeDao.class, new Load(account ->
                BusinessTimeDao.instance.save(Arrays.asList(fetch(account, "businessTimes", SyncUserBusinessTime[].class))),
                "userBusinessTime"));
        LOADS.put(GuiderDao.class, new Load(account -> {
            GuiderDao.getInstance().save(Arrays.asList(fetch(account, "guiders", SdkGuider[].class)));
            GlobalState2.guiders = GuiderDao.getInstance().query(null, null);
            // entry 0 is "no guider" (uid -1): the guider picker lists the entries after it
            GlobalState2.guiders.add(0, new SdkGuider(-1));
        }, "guider"));
        LOADS.put(QuickPhraseDao.class, new Load(account ->
                QuickPhraseDao.getInstance().save(Arrays.asList(fetch(account, "quickPhrases", SyncQuickPhrase[].class))),
                "quickPhrase"));
        LOADS.put(ProductDao.class, new Load(account ->
                ProductDao.getInstance().save(Arrays.asList(fetch(account, "products", SdkProduct[].class))), "product"));
        LOADS.put(CustomerTagTable.class, new Load(account ->
                CustomerTagTable.getInstance().save(Arrays.asList(fetch(account, "customerTags", SyncCustomerTag[].class))),
                "customerTag"));

        // The log-upload tasks the sync receives go to LogUploader.
        SyncConfigurationContainer.getInstance().addConsumer(LogUploader.getInstance());

        // The manual sync of the settings: its loads, then 666 to say it has ended.
        DatabaseManager.syncRunner = classes -> {
            load(GlobalState2.loginAccount, classes, false, null);
            ProgressEvent end = new ProgressEvent();
            end.setProgress(666);
            BusProvider.getInstance().post(end);
        };
    }

    public static List<Class<?>> getAllLoadClasses() {
        return new ArrayList<>(LOADS.keySet());
    }

    /** Pulls all the store's data into the tables, as after the store account signed in. */
    public static void loadAccount(ValririoAccount account, boolean replace, DataSyncManager.SyncListener listener) {
        load(account, getAllLoadClasses(), replace, listener);
    }

    /**
     * Pulls the data of the load classes given into their tables, one after the other, on the
     * calling thread. With replace, a table's old rows go before its new ones are stored.
     */
    public static void load(ValririoAccount account, Collection<Class<?>> classes, boolean replace, DataSyncManager.SyncListener listener) {
        List<Class<?>> todo = new ArrayList<>(classes);
        int done = 0;
        for (Class<?> loadClass : todo) {
            Load load = LOADS.get(loadClass);
            try {
                if (replace) {
                    for (String table : load.tables) {
                        DatabaseManager.getDatabase().delete(table, null, null);
                    }
                }
                load.store.pull(account);
            } catch (Exception e) {
                AppLog.info("sync of " + loadClass.getSimpleName() + " failed");
                AppLog.error(e);
                if (listener != null) {
                    listener.OnFail(e.getMessage());
                } else {
                    postProgress(-1);
                }
                return;
            }
            done++;
            if (listener == null) {
                postProgress(START_PROGRESS + (100 - START_PROGRESS) * done / todo.size());
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        } else if (todo.isEmpty()) {
            postProgress(100);
        }
    }

    private static void postProgress(int progress) {
        ProgressEvent event = new ProgressEvent();
        event.setProgress(progress);
        BusProvider.getInstance().post(event);
    }

    /** The records of one sync path; a failed reply or request throws with its message. */
    private static <T> T fetch(ValririoAccount account, String name, Class<T> recordsClass) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account.getAccount());
        if (account.getValririoTocken() != null) {
            params.put("accessToken", account.getValririoTocken().getAccessToken());
        }
        return post("pos/v1/sync/" + name, params, recordsClass, null);
    }

    /**
     * Posts to a path of the pos API and waits for the reply's data (not on the main thread, which
     * delivers the reply); a failed reply or request throws with its message.
     */
    public static <T> T post(String path, Map<String, Object> params, Class<T> resultClass, String signature) throws Exception {
        String url = ApiConfig.buildUrl(ApiConfig.posApiHost, path);
        RequestFuture<ApiRespondData<T>> future = RequestFuture.newFuture();
        ApiRequest<T> request = new ApiRequest<>(url, params, resultClass, url, signature);
        request.setSuccessListener(future).setErrorListener(future);
        future.setRequest(request);
        ManagerApp.getRequestQueue().add(request);
        ApiRespondData<T> reply = future.get(60, TimeUnit.SECONDS);
        if (!reply.isSuccess()) {
            throw new IllegalStateException(reply.getAllErrorMessage());
        }
        return reply.getResult();
    }
}
