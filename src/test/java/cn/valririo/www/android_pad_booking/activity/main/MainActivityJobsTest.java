/*
 * Opens MainActivity against an in-process back office whose data was synced to the pad with one
 * booking, A1 at 19:00 two days ahead. One test changes the local database, posts bus events and
 * reads the store summary on the call table and the area tabs. The other follows About's support
 * number to the dial pad on the call tab. The navigator singleton supplies whichever fragment is
 * shown on the top right, and the helpers read from it.
 */
package cn.valririo.www.android_pad_booking.activity.main;

import static cn.valririo.www.android_pad_booking.activity.call.AppointmentFormTest.await;
import static cn.valririo.www.android_pad_booking.activity.call.CallTableFragmentTest.booking;
import static cn.valririo.www.android_pad_booking.activity.call.CallTableFragmentTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.call.CallPageNavigator;
import app.call.RestaurantAppointmentManager;
import app.database.AppointmentDatabase;
import app.database.BusinessTimeDao;
import app.database.RestaurantAreaDao;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.call.AppointmentFormTest;
import cn.valririo.www.android_pad_booking.activity.call.CallDialFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallTableFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.TableStatusRefreshEvent;
import com.google.gson.Gson;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Signed in on the main screen of the synced store: the host's table refreshes and the support number from About. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class MainActivityJobsTest {

    private BackOfficeServer server;
    private MainActivity activity;
    /**
     * The date two days (2 × 86 400 000 ms) from now, formatted yyyy-MM-dd, so the bookings fall
     * on a future day.
     */
    private final String day = DateUtil.millis2String(System.currentTimeMillis() + 2 * 86400000L, "yyyy-MM-dd");

    @Before
    public void openMainScreen() throws Exception {
        server = BackOfficeServer.start(0);
        // The booking is added to the server's store before the sync, so it reaches the pad's
        // database with the rest of the store's data.
        server.store().getAsJsonArray("appointments").add(booking(9, 301, "A1", day + " 19:00:00"));
        AppointmentFormTest.sync(server);
        ManagerApp.getInstance().initAfterPermissions();
        app.callui.CallUiManager.setAppContext(RuntimeEnvironment.getApplication());
        ((unnamed.PstnController) unnamed.PstnController.getInstance()).context = RuntimeEnvironment.getApplication();
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        GlobalState2.cashierData = new CashierData(new SdkCashier(1001, "1001", "Lily Wang", "1111", 1));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup only returns once the main screen reports page 2 as current.
        await(() -> activity.getCurrentPage() == 2);
    }

    @After
    public void tearDown() {
        // Stops the back office after each test, so every test starts its own.
        server.stop();
    }

    /**
     * Builds a bare RefreshEvent of the given type. The tests post type 25 and then wait for the
     * areas to reload, and post type 54 after storing a booking.
     */
    private static RefreshEvent refresh(int type) {
        RefreshEvent event = new RefreshEvent();
        event.setType(type);
        return event;
    }

    /**
     * Reads the summary text from the fragment the navigator currently shows on the top right, so
     * it only works while that fragment is the CallTableFragment.
     */
    private String storeSummary() {
        return ((TextView) CallPageNavigator.Companion.getInstance().getTopRightFragment().getView()
                .findViewById(R.id.store_summary_tv)).getText().toString();
    }

    @Test
    public void hostRefreshesReloadAreasAndTableStatuses() throws Exception {
        RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
        // Clearing the areas first means the await below can only pass once the refresh has loaded
        // them again: 3 areas, with table 301 holding the status of the A1 booking.
        manager.getAreas().clear();
        BusProvider.getInstance().post(refresh(25));
        await(() -> manager.getAreas().size() == 3 && manager.findTableByUid(301L).getAppointmentTableStatusList() != null && !manager.findTableByUid(301L).getAppointmentTableStatusList().isEmpty());
        assertEquals(3, manager.getAreas().size());

        activity.findViewById(R.id.call_fl).performClick();
        CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
        // Opens a new booking form for the second business time at 19:30 on the booking day, which
        // brings up the table view for that time.
        nav.openNewAppointment(BusinessTimeDao.instance.query(null, null).get(1),
                DateUtil.string2Millis(day + " 19:30", "yyyy-MM-dd HH:mm"));
        await(() -> nav.getTopRightFragment() instanceof CallTableFragment && cell(nav.getTopRightFragment().getView(), "A2") != null);
        // Five tables in all: A1 is booked and four are free.
        assertEquals("已订 1 桌，剩余 4 桌", storeSummary());

        // the host stored a dinner booking of A2
        Appointment a2 = new Gson().fromJson(booking(10, 302, "A2", day + " 19:15:00"), Appointment.class);
        // The booking is saved straight into the local database, so only the event below makes the
        // summary count it: 2 booked, 3 free.
        AppointmentDatabase.getInstance().saveAppointment(a2);
        BusProvider.getInstance().post(refresh(54));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已订 2 桌，剩余 3 桌", storeSummary());

        // and cancelled it again
        AppointmentDatabase.getInstance().deleteStatusesByAppointmentUid(10);
        // With the statuses of booking 10 gone, the status refresh brings the count back to 1
        // booked and 4 free.
        BusProvider.getInstance().post(new TableStatusRefreshEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已订 1 桌，剩余 4 桌", storeSummary());

        // the host added an area: its tab comes with the reload
        SdkRestaurantArea terrace = new SdkRestaurantArea();
        terrace.setUid(203L);
        terrace.setName("Terrace");
        RestaurantAreaDao.getInstance().saveAreas(Collections.singletonList(terrace));
        RestaurantAreaDao.getInstance().saveTables(Collections.singletonList(new SdkRestaurantTable(306L, "T1", "T1", 4, 203L, "Terrace")));
        BusProvider.getInstance().post(refresh(25));
        await(() -> manager.getAreas().size() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab views sit two levels inside the tab layout; the third tab (index 2) is expected
        // to carry the new area's name.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) nav.getTopRightFragment().getView().findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0);
        assertEquals("Terrace", ((TextView) tabs.getChildAt(2).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void aboutDialsTheSupportNumberOnTheCallTab() throws Exception {
        activity.findViewById(R.id.about_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The support number sits in the dialog raised by About, so it is looked up from the
        // window's decor view.
        activity.getWindow().getDecorView().findViewById(R.id.tel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.call_fl).isSelected());
        CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
        assertTrue(nav.getTopRightFragment() instanceof CallDialFragment);
        String number = ((TextView) nav.getTopRightFragment().getView().findViewById(R.id.number_tv)).getText().toString();
        // Spaces are stripped, so any grouping the dial pad adds to the number does not matter.
        assertEquals("05550100000", number.replace(" ", ""));
    }
}
