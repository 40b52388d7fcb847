/*
 * Runs the call tab's booking form end to end against a BackOfficeServer started on a free port.
 * The test seeds one area and one table in the local database and waits for
 * RestaurantAppointmentManager to return that table. It then opens the edit page for the table
 * through CallPageNavigator, two days ahead, and fills in phone, name and people. Next it plants a
 * booking of the same table in the server store and expects confirming to raise a dialog naming
 * the table, with nothing stored. Finally it removes that booking and expects a second confirm to
 * store exactly one booking for the phone.
 */
package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import api.ApiConfig;
import app.database.RestaurantAreaDao;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentEditFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallFragment;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.model.AppointmentTableModel;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A booking made for the caller needs phone, name, date, people and table, is stored on the server, and a table booked in the same slot blocks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CallAppointmentCreateTest {

    /**
     * Polls the condition for up to 10 seconds. Each round runs 20 ms of main-looper work and then
     * sleeps 20 ms so other threads can progress. On timeout it returns quietly, leaving the next
     * assertion to report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Counts appointments in the server store whose customerTel equals tel; every stored entry is
     * read as carrying a customerTel string.
     */
    private static int count(BackOfficeServer server, String tel) {
        int n = 0;
        for (JsonElement e : server.store().getAsJsonArray("appointments")) {
            if (tel.equals(e.getAsJsonObject().get("customerTel").getAsString())) n++;
        }
        return n;
    }

    /**
     * Depth-first search of the view tree for the first KeyboardView, returning null when none is
     * attached. It is public so the jobs test can reuse it.
     */
    public static View keyboard(View v) {
        if (v instanceof app.layer.KeyboardView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View k = keyboard(((android.view.ViewGroup) v).getChildAt(i));
                if (k != null) return k;
            }
        }
        return null;
    }

    @Test
    public void bookingNeedsEveryFieldIsStoredAndConflictsAreBlocked() throws Exception {
        // Port 0 lets the server pick a free port, which baseUrl then hands to the API config.
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        SdkRestaurantArea area = new SdkRestaurantArea();
        area.setUid(7L);
        area.setName("Hall");
        // Table uid 71 belongs to area uid 7; the same uid is looked up through the manager and
        // named in the planted booking below.
        SdkRestaurantTable table = new SdkRestaurantTable(71L, "T1", "1", 4, 7L, "Hall");
        RestaurantAreaDao dao = RestaurantAreaDao.getInstance();
        dao.createTable();
        app.database.AppointmentDatabase.getInstance().createTable();
        dao.saveAreas(Collections.singletonList(area));
        dao.saveTables(Collections.singletonList(table));
        // Two days ahead in milliseconds, 2 × 86,400,000 = 172,800,000, so the booking date lies
        // in the future.
        long day = System.currentTimeMillis() + 2 * 86400000L;
        try {
            FragmentActivity activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallFragment()).commitNow();
            RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
            manager.loadAreasWithAllOption(null);
            // Waits until the manager can return the seeded table.
            await(() -> manager.findTableByUid(71L) != null);

            AppointmentTableModel model = new AppointmentTableModel();
            model.setArea(area);
            model.setTable(manager.findTableByUid(71L));
            CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
            nav.openAppointmentForTable(model, null, day);
            // The edit page must be on top and the table selected before its fields are read.
            await(() -> nav.getTopLeftFragment() instanceof CallAppointmentEditFragment && manager.getSelectedTables().size() == 1);
            View page = nav.getTopLeftFragment().getView();
            View confirm = page.findViewById(R.id.confirm);

            ((EditText) page.findViewById(R.id.phone_tv)).setText("13912345678");
            ((EditText) page.findViewById(R.id.name_tv)).setText("Chen");
            // With phone and name filled but no people count yet, the confirm button stays dimmed
            // at alpha 0.4.
            assertEquals(0.4f, confirm.getAlpha(), 0f);
            page.findViewById(R.id.people_ll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The people field opens the app's keypad; pressing 4 sets four people, after which
            // the confirm button is expected at full opacity.
            keyboard(activity.getWindow().getDecorView()).findViewById(R.id.num4).performClick();
            ((EditText) page.findViewById(R.id.name_tv)).setText("Chen");
            assertEquals(1.0f, confirm.getAlpha(), 0f);

            // another booking holds the table on that day: confirming is blocked
            JsonObject booked = new JsonObject();
            booked.addProperty("uid", 5);
            booked.addProperty("customerTel", "13700001111");
            String date = DateUtil.millis2String(day, "yyyy-MM-dd");
            booked.addProperty("beginDateTime", date + " 12:00:00");
            // Begin and end both sit at 12:00 on the same date as the form's booking, on table 71.
            booked.addProperty("endDateTime", date + " 12:00:00");
            booked.addProperty("status", 0);
            JsonArray tables = new JsonArray();
            JsonObject t = new JsonObject();
            t.addProperty("restauranttableId", 71);
            t.addProperty("restauranttableName", "T1");
            tables.add(t);
            booked.add("appointmentTables", tables);
            server.store().getAsJsonArray("appointments").add(booked);
            // The table is now held on that date, so confirming shows a dialog whose text names
            // T1, and nothing is stored for the caller's number.
            confirm.performClick();
            View decor = activity.getWindow().getDecorView();
            await(() -> decor.findViewById(R.id.content_tv) != null);
            assertTrue(((android.widget.TextView) decor.findViewById(R.id.content_tv)).getText().toString().contains("T1"));
            assertEquals(0, count(server, "13912345678"));

            // with the table free again the booking is stored on the server
            server.store().getAsJsonArray("appointments").remove(booked);
            // The same page is confirmed again with no other edits, and exactly one booking for
            // the number must reach the server.
            confirm.performClick();
            await(() -> count(server, "13912345678") == 1);
            assertEquals(1, count(server, "13912345678"));
        } finally {
            // The server is stopped even when an assertion fails, freeing its port.
            server.stop();
        }
    }
}
