/*
 * Covers what the call tab does with one caller's bookings: search by phone on the keypad, the
 * detail page, cancellation and editing. Before each test a BackOfficeServer is started and the
 * account is loaded. The tests plant bookings in the server store with book and open the caller's
 * customer record through openRecord. viewFirstBooking then opens the record's first booking.
 * Checks read both the pages' text views and the server store through stored, so each action is
 * verified on screen and where it is saved. The qualifiers fix a landscape 1280 by 800 dp screen.
 */
package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import api.LoadClassRegistry;
import app.database.AppointmentDatabase;
import app.database.AppointmentStatusTable;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentEditFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentsSearchFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallRecordDetailFragment;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import app.event.LabeledName;
import cn.valririo.www.util.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search by phone, view, cancel and edit of a booking, from the caller's customer record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class CallAppointmentJobsTest {
    private static final String TEL = "13912345678";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private BackOfficeServer server;
    private FragmentActivity activity;
    /**
     * Every page opened below is read back through this navigator's top-left fragment.
     */
    private final CallPageNavigator nav = CallPageNavigator.Companion.getInstance();

    /**
     * Same polling as in the booking-creation test: up to 10 seconds of 20 ms looper runs and 20
     * ms sleeps, returning without failing on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Before
    public void signIn() throws Exception {
        server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        // The account load runs on its own thread while this thread keeps idling the main looper,
        // so any work the load posts to the main thread can run. Joining in 10 ms steps ends the
        // loop soon after the load finishes.
        Thread sync = new Thread(() -> LoadClassRegistry.loadAccount(new ValririoAccount("harbour", "harbour123", true), false, null));
        sync.start();
        while (sync.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            sync.join(10);
        }
    }

    @After
    public void stop() throws Exception {
        // Stops the server after each test, whether it passed or failed.
        server.stop();
    }

    /** A booking of table A1 for six at 12:00 (lunch) with a roast duck, guider G01 and a prepayment. */
    private JsonObject book(long uid, long day, int type) {
        JsonObject a = new JsonObject();
        a.addProperty("uid", uid);
        a.addProperty("customerUid", 901);
        a.addProperty("customerTel", TEL);
        a.addProperty("customerName", "Chen先生");
        a.addProperty("serviceObjectSex", 1);
        // Begin and end are both 12:00 on the given day, written as yyyy-MM-dd HH:mm:ss text.
        String at = DateUtil.millis2String(day, "yyyy-MM-dd") + " 12:00:00";
        a.addProperty("beginDateTime", at);
        a.addProperty("endDateTime", at);
        a.addProperty("createdDatetime", DateUtil.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // Type is the only field the tests vary; the search test plants one booking of type 0 and
        // one of type 1.
        a.addProperty("appointmentType", type);
        a.addProperty("numberOfPeople", 6);
        a.addProperty("bookTables", 1);
        a.addProperty("beReservedorUid", 501);
        a.addProperty("remarks", "Window seat");
        a.addProperty("prepayAount", 50);
        JsonArray tables = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("restauranttableId", 301);
        t.addProperty("restauranttableName", "A1");
        tables.add(t);
        a.add("appointmentTables", tables);
        JsonArray products = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("productUid", 701);
        p.addProperty("quantity", 2);
        products.add(p);
        a.add("products", products);
        // The returned object is the element added to the store, so callers can read the planted
        // values from it.
        server.store().getAsJsonArray("appointments").add(a);
        return a;
    }

    /**
     * Finds a stored appointment by uid, or returns null if none matches. Callers chain onto the
     * result, so a missing uid ends in an exception.
     */
    private JsonObject stored(long uid) {
        for (JsonElement e : server.store().getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("uid").getAsLong() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /** The call tab with the customer record of number open, loaded as the record list loads it. */
    private View openRecord(String number) throws Exception {
        // A fresh activity, with the call tab attached by commitNow before the navigator is used.
        activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallFragment()).commitNow();
        RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
        manager.loadAreasWithAllOption(null);
        // Table 301, the table book uses, must be known to the manager before a booking page can
        // show it.
        await(() -> manager.findTableByUid(301L) != null);
        CustomerRecordModel record = new CustomerRecordModel();
        record.setNumber(number);
        nav.showCustomerRecord(record);
        // Waits for both the detail page and the record's own load, then idles once more so any
        // view updates posted by the load run.
        await(() -> nav.getTopLeftFragment() instanceof CallRecordDetailFragment && record.isLoad());
        shadowOf(Looper.getMainLooper()).idle();
        return nav.getTopLeftFragment().getView();
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the first booking of the record's list in the detail page. */
    private View viewFirstBooking(View record) throws Exception {
        RecyclerView list = record.findViewById(R.id.appointment_list);
        // Waits for at least one bound row before clicking the first.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentFragment && nav.getTopLeftFragment().getView() != null);
        // a second to read it, as a user takes, before any button (the pages guard against fast clicks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nav.getTopLeftFragment().getView();
    }

    @Test
    public void searchByPhoneOnTheKeypadListsBookingsAndOpensOne() throws Exception {
        // Both bookings fall tomorrow and differ only in type; the search must list just one of
        // them, uid 11.
        long tomorrow = System.currentTimeMillis() + DAY;
        book(11L, tomorrow, 0);
        book(12L, tomorrow, 1);
        View record = openRecord(TEL);
        record.findViewById(R.id.search_tv).performClick();
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentsSearchFragment && CallAppointmentCreateTest.keyboard(decor()) != null);
        View keys = CallAppointmentCreateTest.keyboard(decor());
        // The keypad edits the search number and the action key submits it.
        keys.findViewById(R.id.del_iv).performClick();
        keys.findViewById(R.id.num8).performClick();
        keys.findViewById(R.id.action_fv).performClick();

        RecyclerView list = nav.getTopLeftFragment().getView().findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() > 0);
        // The adapter's item count, not only the bound rows, must be exactly one.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentFragment && nav.getTopLeftFragment().getView() != null);
        assertEquals("11", text(nav.getTopLeftFragment().getView(), R.id.appointment_id_tv));
    }

    @Test
    public void bookingDetailShowsItsFieldsAndTheArrivedFlag() throws Exception {
        // Dated yesterday, so the status is expected to read as timed out.
        book(21L, System.currentTimeMillis() - DAY, 0);
        View page = viewFirstBooking(openRecord(TEL));
        android.content.Context app = RuntimeEnvironment.getApplication();

        assertEquals(app.getString(R.string.appointment_status_timeout), text(page, R.id.status_tv));
        // The prepayment of 50 ends the money text with two decimals.
        assertTrue(text(page, R.id.money_tv).endsWith("50.00"));
        assertEquals(app.getString(R.string.appointment_people, "6"), text(page, R.id.people_tv));
        // Table, guider, time slot and dish texts are not stored on the booking. They come from
        // the area behind table 301, guider uid 501, the 12:00 time and product uid 701.
        assertEquals("Main hall-A1", text(page, R.id.table_tv));
        assertEquals("Lunch", text(page, R.id.timeSlot_tv));
        assertEquals("Grace Zhou G01", text(page, R.id.guider_tv));
        assertEquals("Window seat", text(page, R.id.remark_tv));
        assertEquals("Roast duck", text(page, R.id.menuItem_tv));

        // The local arrived flag is set and the LabeledName event for the number is posted. The
        // status is asserted right after the post with no looper idling, so the page must update
        // within the post call.
        AppointmentStatusTable.getInstance().markArrived(21L);
        BusProvider.getInstance().post(new LabeledName(TEL));
        assertEquals(app.getString(R.string.appointment_status_arrive), text(page, R.id.status_tv));
    }

    @Test
    public void cancelDeletesOnTheServerDropsLocalStatusAndRefreshesCounts() throws Exception {
        book(31L, System.currentTimeMillis() + DAY, 0);
        View record = openRecord(TEL);
        RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
        // Waits until the manager holds the booking's status on table 301, so cancellation has a
        // table entry to remove.
        await(() -> manager.findTableByUid(301L).getAppointmentTableStatusList().size() == 1);
        // A local confirm flag for the booking, which cancellation must clear.
        AppointmentStatusTable.getInstance().setConfirmStatus(31L, 1);
        View page = viewFirstBooking(record);

        page.findViewById(R.id.cancel).performClick();
        // Cancelling asks for confirmation in a dialog; its confirm button is clicked once it is
        // in the window.
        await(() -> decor().findViewById(R.id.confirm) != null);
        decor().findViewById(R.id.confirm).performClick();
        // Done when the navigator is back on the record page and its cancelled-or-overdue count
        // reads 1.
        await(() -> nav.getTopLeftFragment() instanceof CallRecordDetailFragment && "1".equals(text(record, R.id.appointment_cancel_overdue_tv)));

        // On the server the booking is kept, now with status 2, rather than removed.
        assertEquals(2, stored(31L).get("status").getAsInt());
        // Locally nothing is left: no status rows for table 301, no entry in the manager's table,
        // and an invalid status record for the uid.
        assertEquals(0, AppointmentDatabase.getInstance().queryStatuses("tableUid=?", new String[]{"301"}).size());
        assertEquals(0, manager.findTableByUid(301L).getAppointmentTableStatusList().size());
        assertFalse(AppointmentStatusTable.getInstance().queryFirst("appointmentUid=?", new String[]{"31"}).isValid());
        // The total still counts the cancelled booking, the only one planted.
        assertEquals("1", text(record, R.id.appointment_total_tv));
        assertEquals("1", text(record, R.id.appointment_cancel_overdue_tv));
    }

    @Test
    public void editKeepsUidCustomerAndProducts() throws Exception {
        // Keeps the planted end time to check that changing the people count leaves it unchanged.
        String at = book(41L, System.currentTimeMillis() + DAY, 0).get("endDateTime").getAsString();
        View page = viewFirstBooking(openRecord(TEL));
        page.findViewById(R.id.edit_tv).performClick();
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentEditFragment && nav.getTopLeftFragment().getView() != null);
        View edit = nav.getTopLeftFragment().getView();
        assertEquals(TEL, text(edit, R.id.phone_tv));
        // The name field is expected without the suffix that the stored customer name carries.
        assertEquals("Chen", text(edit, R.id.name_tv));

        edit.findViewById(R.id.people_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View keys = CallAppointmentCreateTest.keyboard(decor());
        // On the people keypad, del2_iv followed by 8 turns the count of 6 into 8.
        keys.findViewById(R.id.del2_iv).performClick();
        keys.findViewById(R.id.num8).performClick();
        edit.findViewById(R.id.confirm).performClick();
        // The edit is done once the server copy of booking 41 shows eight people.
        await(() -> stored(41L).get("numberOfPeople").getAsInt() == 8);

        JsonObject saved = stored(41L);
        assertEquals(8, saved.get("numberOfPeople").getAsInt());
        assertEquals(at, saved.get("endDateTime").getAsString());
        assertEquals(901, saved.get("customerUid").getAsLong());
        assertEquals(701, saved.getAsJsonArray("products").get(0).getAsJsonObject().get("productUid").getAsLong());
        // A single stored appointment means the edit updated booking 41 in place instead of adding
        // a new one.
        assertEquals(1, server.store().getAsJsonArray("appointments").size());
    }
}
