/*
 * Builds server bookings and finds table cells, helpers public for other tests, and checks the
 * table page CallPageNavigator shows beside a new booking. The test stores a booking of table 301,
 * named A1, two days ahead, syncs and opens the call tab, then starts a new dinner booking that
 * day and waits for the table page to list A1. It reads the area tabs, the store summary and A1's
 * booked mark, hides booked tables and shows them again, picks tables through
 * RestaurantAppointmentManager, and checks that after leaving the editor a click picks nothing.
 */
package cn.valririo.www.android_pad_booking.activity.call;

import static cn.valririo.www.android_pad_booking.activity.call.AppointmentFormTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.call.CallPageNavigator;
import app.call.RestaurantAppointmentManager;
import app.database.BusinessTimeDao;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The table page over the synced areas and tables, with the bookings the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CallTableFragmentTest {

    /** A booking (status 0) of one seeded table at the time, as the server holds it. */
    public static JsonObject booking(long uid, long table, String name, String time) {
        // Begin and end share one time, and every booking built here carries the same customer
        // number.
        JsonObject booked = new JsonObject();
        booked.addProperty("uid", uid);
        booked.addProperty("customerTel", "13700001111");
        booked.addProperty("beginDateTime", time);
        booked.addProperty("endDateTime", time);
        booked.addProperty("status", 0);
        // appointmentTables holds a single entry naming the table by id and name.
        JsonArray tables = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("restauranttableId", table);
        t.addProperty("restauranttableName", name);
        tables.add(t);
        booked.add("appointmentTables", tables);
        return booked;
    }

    /** The grid cell of the table, or null when it is not listed. */
    public static View cell(View page, String name) {
        // Only the grid's attached children are searched, so a table scrolled out of view also
        // gives null.
        ViewGroup grid = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.name_tv);
            // Children without a name_tv are skipped.
            if (tv != null && tv.getText().toString().equals(name)) return grid.getChildAt(i);
        }
        return null;
    }

    private static void click(View v) {
        // The idle runs the work the click posts, so callers can assert right after it.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tablesShowBookingsAndArePickedOnlyWhileEditing() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        // Two days ahead is 2 * 86400000 ms from now, formatted as a date only, and the booking
        // sits at 19:00 on it.
        String day = DateUtil.millis2String(System.currentTimeMillis() + 2 * 86400000L, "yyyy-MM-dd");
        server.store().getAsJsonArray("appointments").add(booking(9, 301, "A1", day + " 19:00:00"));
        try {
            FragmentActivity activity = AppointmentFormTest.syncAndOpenCallTab(server);
            RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
            // Waits until the synced table 301 carries booking statuses.
            await(() -> manager.findTableByUid(301L).getAppointmentTableStatusList() != null && !manager.findTableByUid(301L).getAppointmentTableStatusList().isEmpty());
            CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
            // a new booking at dinner on that day
            nav.openNewAppointment(BusinessTimeDao.instance.query(null, null).get(1),
                    DateUtil.string2Millis(day + " 19:30", "yyyy-MM-dd HH:mm"));
            // The page, its grid and the A1 cell must all exist before the checks below.
            await(() -> nav.getTopRightFragment() instanceof CallTableFragment
                    && nav.getTopRightFragment().getView().findViewById(R.id.recyclerView) != null
                    && cell(nav.getTopRightFragment().getView(), "A1") != null);
            View page = nav.getTopRightFragment().getView();

            // area tabs with their booked counts, and the store's booked and free tables
            ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0);
            // There are two area tabs; the first, Main hall, shows a count of 1, and the second
            // hides its count frame.
            assertEquals(2, tabs.getChildCount());
            assertEquals("Main hall", ((TextView) tabs.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
            assertEquals("1", ((TextView) tabs.getChildAt(0).findViewById(R.id.counts_tv)).getText().toString());
            assertEquals(View.INVISIBLE, tabs.getChildAt(1).findViewById(R.id.counts_fl).getVisibility());
            // The summary counts one booked table and four remaining ones.
            assertEquals("已订 1 桌，剩余 4 桌", ((TextView) page.findViewById(R.id.store_summary_tv)).getText().toString());
            assertEquals(View.VISIBLE, cell(page, "A1").findViewById(R.id.appointment_tv).getVisibility());

            // hiding booked tables takes A1 out of the grid
            click(page.findViewById(R.id.table_hide_tv));
            // With booked tables hidden A1 has no cell; the second click shows them again.
            assertNull(cell(page, "A1"));
            click(page.findViewById(R.id.table_hide_tv));

            // a free table is picked; the booked one asks first, and the ban on the same session keeps it out
            click(cell(page, "A2"));
            // Clicking the free A2 selects it.
            assertEquals(1, manager.getSelectedTables().size());
            click(cell(page, "A1"));
            View decor = activity.getWindow().getDecorView();
            // Clicking the booked A1 opens a dialog naming it; after confirming, the selection
            // still holds one table, uid 302, the A2 picked before.
            assertTrue(((TextView) decor.findViewById(R.id.content_tv)).getText().toString().contains("A1"));
            click(decor.findViewById(R.id.confirm));
            assertEquals(1, manager.getSelectedTables().size());
            assertEquals(302L, manager.getSelectedTables().get(0).getUid());

            // away from the editor a click picks nothing
            nav.handleBack();
            shadowOf(Looper.getMainLooper()).idle();
            nav.showTablePage();
            await(() -> cell(nav.getTopRightFragment().getView(), "A3") != null);
            click(cell(nav.getTopRightFragment().getView(), "A3"));
            // The selection is empty after leaving the editor, so the earlier A2 pick is gone too
            // and the A3 click added nothing.
            assertTrue(manager.getSelectedTables().isEmpty());
        } finally {
            server.stop();
        }
    }
}
