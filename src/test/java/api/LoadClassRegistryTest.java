/*
 * Runs a full account sign-in sync from LoadClassRegistry against a local BackOfficeServer, then
 * checks what it stored: the progress events, one enabled cashier for a job number and password,
 * two restaurant areas with their tables, and a product's brand lookup. The sync runs on its own
 * thread while the test thread idles the Robolectric main looper, so work the sync posts to the
 * main thread can finish.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import app.database.DatabaseManager;
import app.database.ProductBrandDao;
import app.database.RestaurantAreaDao;
import backoffice.BackOfficeServer;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ProgressEvent;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkRestaurantArea;
import com.squareup.otto.Subscribe;
import database.CashierDao;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class LoadClassRegistryTest {
    /**
     * Written from bus callbacks and read after the sync, so access is guarded by the list's own
     * lock.
     */
    private final List<Integer> progress = new ArrayList<>();

    @Subscribe
    public void onProgress(ProgressEvent event) {
        synchronized (progress) {
            progress.add(event.getProgress());
        }
    }

    @Test
    public void signInSyncStoresTheStoresCashiersAndTables() throws Exception {
        // Port 0 lets the server take a free port, and its base URL is given to ApiConfig.
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        BusProvider.getInstance().register(this);
        try {
            Thread sync = new Thread(() -> LoadClassRegistry.loadAccount(new ValririoAccount("harbour", "harbour123", true), false, null));
            sync.start();
            // join(10) waits at most 10 ms at a time, so the main looper keeps being idled until
            // the sync thread ends.
            while (sync.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                sync.join(10);
            }
        } finally {
            BusProvider.getInstance().unregister(this);
            server.stop();
        }

        // The last progress event must be 100; an empty list would throw here.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Only an enabled cashier with this exact job number and password counts, and exactly one
        // must exist.
        List<SdkCashier> cashiers = CashierDao.getInstance().query("jobNumber=? AND password=? AND enable=1", new String[]{"1002", "2222"});
        assertEquals(1, cashiers.size());
        assertEquals("Tom Li", cashiers.get(0).getName());
        List<SdkRestaurantArea> areas = RestaurantAreaDao.getInstance().queryAreas();
        // Areas come back in queryAreas order, with the first holding three tables and the second
        // table of the second giving its area name and 12 seats.
        assertEquals(2, areas.size());
        assertEquals(3, areas.get(0).getSdkRestaurantTables().size());
        assertEquals("Private rooms", areas.get(1).getSdkRestaurantTables().get(1).getRestaurantAreaName());
        assertEquals(Integer.valueOf(12), areas.get(1).getSdkRestaurantTables().get(1).getSeatingQuantity());

        // a synced product keeps its brand, so the brand is found by the product's uid
        ContentValues brand = new ContentValues();
        // The brand row is inserted by hand with uid 51, so the lookup for product 701 finds it
        // only if the synced product carries that brand uid.
        brand.put("uid", 51L);
        brand.put("name", "Harbour Kitchen");
        DatabaseManager.getDatabase().insert("productBrand", null, brand);
        assertEquals("Harbour Kitchen", ProductBrandDao.getInstance().queryByProductUid(701).getName());
    }
}
