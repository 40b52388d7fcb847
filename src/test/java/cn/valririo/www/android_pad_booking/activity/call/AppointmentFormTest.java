/*
 * Tests the new-appointment form, opened at 12:00 two days ahead, on the call tab of a store
 * synced from a local BackOfficeServer. Before each test a fresh server is started and the sign-in
 * sync runs on a background thread while the main looper is pumped. The call tab is then opened,
 * the areas are reloaded, a BusinessTimeState is posted, and CallPageNavigator opens the edit
 * fragment; after each test the server is stopped. The tests click through the calendar, the slot
 * list, the people keypad, the guider list and the remark chips. They check the texts on the form
 * and the end time held by RestaurantAppointmentManager.
 */
package cn.valririo.www.android_pad_booking.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import api.LoadClassRegistry;
import app.appointment.DateFormatter;
import app.call.CallPageNavigator;
import app.event.BusinessTimeState;
import cn.valririo.www.otto.BusProvider;
import app.call.RestaurantAppointmentManager;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.DateUtil;
import com.haibin.calendarview.MonthView;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-appointment form's pickers (date-time, slot, people, guider, remark chips) over the synced store data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentFormTest {

    private BackOfficeServer server;
    private FragmentActivity activity;
    private View page;

    /**
     * Polls for up to ten seconds, advancing the main looper clock 20 ms per round so delayed
     * messages also run. It ends quietly on timeout.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The sign-in sync of the seeded store. */
    public static void sync(BackOfficeServer server) throws InterruptedException {
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        // The sync runs off the main thread while the main looper is idled between 10 ms joins, so
        // work that it posts to the main thread runs. There is no time limit: the loop lasts as
        // long as the thread does.
        Thread sync = new Thread(() -> LoadClassRegistry.loadAccount(new ValririoAccount("harbour", "harbour123", true), false, null));
        sync.start();
        while (sync.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            sync.join(10);
        }
    }

    /** The synced store's call tab, its areas loaded. */
    static FragmentActivity syncAndOpenCallTab(BackOfficeServer server) throws Exception {
        sync(server);
        FragmentActivity activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallFragment()).commitNow();
        RestaurantAppointmentManager manager = RestaurantAppointmentManager.Companion.getInstance();
        // Clearing first makes the poll below wait for a fresh load rather than pass on stale
        // areas.
        manager.getAreas().clear();
        manager.loadAreasWithAllOption(null);
        await(() -> manager.getAreas().size() == 3);
        // as the main screen does once the areas are loaded
        BusProvider.getInstance().post(new BusinessTimeState(true));
        return activity;
    }

    @Before
    public void openNewAppointment() throws Exception {
        server = BackOfficeServer.start(0);
        activity = syncAndOpenCallTab(server);
        // 2 × 86,400,000 ms puts the date two days ahead; it is formatted to a day and recombined
        // with 12:00, so the form always opens at noon.
        String day = DateUtil.millis2String(System.currentTimeMillis() + 2 * 86400000L, "yyyy-MM-dd");
        CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
        nav.openNewAppointment(null, DateUtil.string2Millis(day + " 12:00", "yyyy-MM-dd HH:mm"));
        // Navigation completes asynchronously, so the top-left fragment is polled until it is the
        // edit fragment.
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentEditFragment);
        page = nav.getTopLeftFragment().getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Idling after each click lets the click's posted work finish before the next step reads the
     * views.
     */
    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row or grid cell whose name starts with the text, or the chip showing it. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.name_tv);
            if (name != null && name.getText().toString().startsWith(text)) return child;
            TextView chip = child.findViewById(R.id.tag_tv);
            if (chip != null && chip.getText().toString().equals(text)) return chip;
        }
        // Fails the test outright when no child matches.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void dateAndTimeArePickedInTheCalendar() {
        click(page.findViewById(R.id.date_ll));
        View layer = decor().findViewById(R.id.confirm_fv).getRootView();
        // Next year's month is used so the picked date always lies ahead of today.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        RecyclerView months = layer.findViewById(R.id.recyclerviewMonth);
        // next year's March: the year header, then its months
        int march = months.getAdapter().getItemCount() - 10;
        months.scrollToPosition(march);
        shadowOf(Looper.getMainLooper()).idle();
        click(months.findViewHolderForAdapterPosition(march).itemView);

        // the 10th of March: the page starts on the Sunday on or before the 1st
        MonthView monthView = (MonthView) ((ViewGroup) layer.findViewById(R.id.calendarView)).getChildAt(0);
        Calendar first = Calendar.getInstance();
        first.set(year, Calendar.MARCH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday, so the 1st sits in cell DAY_OF_WEEK − 1 and the 10th
        // sits 9 cells later. For example, if the 1st is a Wednesday (4), the 10th is cell 12,
        // which is row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + 9;
        // The grid is taken as 7 columns by 6 rows, and a single ACTION_UP at the centre of the
        // cell is sent as the tap.
        float w = monthView.getWidth() / 7f, h = monthView.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h, 0));

        click(layer.findViewById(R.id.time_fv));
        click(row(layer.findViewById(R.id.recyclerviewHours), "19"));
        click(row(layer.findViewById(R.id.recyclerviewMinute), "30"));
        click(layer.findViewById(R.id.confirm_fv));

        long picked = DateUtil.string2Millis(year + "-03-10 19:30", "yyyy-MM-dd HH:mm");
        assertEquals(DateFormatter.formatDate(picked), text(page, R.id.date_tv));
        // The picked moment is also expected as the manager's end time, not just as the form's
        // date text.
        assertEquals(picked, RestaurantAppointmentManager.Companion.getInstance().getEndTimeMillis());
    }

    @Test
    public void aSlotOutsideThePickedTimeIsMarked() {
        RecyclerView slots = page.findViewById(R.id.timeSlotList);
        // Idling lets the slot list lay out before its view holders are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the slots in order of begin time: 12:00 lies in Lunch, which is taken as the slot
        assertTrue(slot(slots, 0).isSelected());

        // Scrolling first makes sure position 1 has a bound holder to click.
        slots.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(slots.findViewHolderForAdapterPosition(1).itemView);
        // Dinner is taken but shown disabled, as 12:00 lies outside it
        assertFalse(slot(slots, 1).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.timeSlotWarn_tv).getVisibility());
        assertTrue(text(page, R.id.timeSlotWarn_tv).contains("Dinner"));
    }

    private static View slot(RecyclerView slots, int position) {
        return slots.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name_tv);
    }

    @Test
    public void peopleAreTypedOnTheKeypad() {
        click(page.findViewById(R.id.people_ll));
        View keypad = app.call.CallAppointmentCreateTest.keyboard(decor()); // the people keypad (the dial page has keys of the same ids)
        click(keypad.findViewById(R.id.num1));
        click(keypad.findViewById(R.id.num2));
        // Each key appends a digit and del2_iv removes the last one, so 1 then 2 gives 12, and
        // deleting leaves 1.
        assertEquals(activity.getString(R.string.appointment_people, "12"), text(page, R.id.people_tv));
        click(keypad.findViewById(R.id.del2_iv));
        assertEquals(activity.getString(R.string.appointment_people, "1"), text(page, R.id.people_tv));
    }

    @Test
    public void aGuiderIsPickedFromTheSyncedGuiders() {
        click(page.findViewById(R.id.guider_ll));
        ListView list = decor().findViewById(R.id.listView);
        // The sync provides two guiders; the second is clicked with its row view, position and id
        // all set to 1.
        assertEquals(2, list.getAdapter().getCount());
        int henry = 1;
        list.performItemClick(list.getChildAt(henry), henry, henry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Henry Xu G02", text(page, R.id.guider_tv));
    }

    @Test
    public void remarkChipsAreJoinedIntoTheRemark() {
        ViewGroup chips = page.findViewById(R.id.remark_pl);
        // Three chips come from the synced data, and the two picked chips are joined in the remark
        // with a full-width comma.
        assertEquals(3, chips.getChildCount());
        click(row(chips, "Window seat"));
        click(row(chips, "Birthday"));
        assertEquals("Window seat，Birthday", text(page, R.id.remark_tv));
    }
}
