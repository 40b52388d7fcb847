/*
 * Runs SyncNotifier's handover against the local BackOfficeServer and checks both outcomes. A
 * handover the server accepts is recorded locally as handed over and stored on the server; a
 * refused one leaves the cashier's shift open. The result arrives as a LoadingEvent on the Otto
 * bus, which this test is subscribed to between setUp and tearDown.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiConfig;
import app.database.OfflineTicketDao;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.vo.SdkCashier;
import com.squareup.otto.Subscribe;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class SyncNotifierTest {
    private BackOfficeServer server;
    /**
     * The last LoadingEvent seen. JUnit makes a new instance for each test, so it starts null
     * every time and handOver can wait on it.
     */
    private LoadingEvent event;

    /**
     * Otto calls this for each LoadingEvent posted while the test is registered in setUp.
     */
    @Subscribe
    public void onLoading(LoadingEvent e) {
        event = e;
    }

    @Before
    public void setUp() {
        server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // Without an access token, the server's storeOf finds the store by an account parameter.
        // The requests are expected to carry harbour through these common parameters.
        ApiConfig.commonParams.put("account", "harbour");
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
        server.stop();
    }

    /**
     * Signs a cashier in through the static GlobalState2 and saves a local handover record
     * starting at the login time. The tests read that record back by cashier uid.
     */
    private void signIn(long cashierUid) {
        GlobalState2.cashierData = new CashierData(new SdkCashier(cashierUid));
        GlobalState2.cashierData.setLoginDatetime("2024-05-01 09:00:00");
        CashierData.saveCashierData(OfflineTicketDao.getInstance().insertHandover(0, "2024-05-01 09:00:00"), 1);
    }

    private void handOver() {
        // The wait below has no time limit; it ends only once onLoading has stored an event.
        SyncNotifier.startHandover(null, null, "settinghandover");
        while (event == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void handoverIsSentThenKeptAsHandedOver() {
        signIn(1002);
        handOver();

        assertEquals(1, event.getStatus());
        // Exactly one record for cashier 1002 with action 1, still holding the login time as its
        // start.
        List<SdkHandover> handovers = OfflineTicketDao.getInstance().queryHandovers("cashierUid=? AND action=?", new String[]{"1002", "1"});
        assertEquals(1, handovers.size());
        assertEquals("2024-05-01 09:00:00", handovers.get(0).getStartDatetime());
        assertEquals(0, OfflineTicketDao.getInstance().query("status=?", new String[]{"0"}).size());
        // The server keeps each accepted handover's parameters in its handovers list, so the
        // uploaded cashierUid can be read back.
        assertEquals(1002, server.store().getAsJsonArray("handovers").get(0).getAsJsonObject().get("cashierUid").getAsLong());
    }

    @Test
    public void refusedHandoverFailsAndKeepsTheShiftOpen() {
        // The server's handover route fails with code 1037 for a cashierUid that has no matching
        // cashier, and 999 is expected to hit that case.
        signIn(999);
        handOver();

        // Status 0 marks the failed handover. The local record keeps its start and has no end
        // time.
        assertEquals(0, event.getStatus());
        assertEquals("2024-05-01 09:00:00", OfflineTicketDao.getInstance().getHandover(999).getStartDatetime());
        assertNull(OfflineTicketDao.getInstance().getHandover(999).getEndDatetime());
    }
}
