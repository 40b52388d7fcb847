/*
 * Exercises the appointment tab against a local BackOfficeServer seeded with two bookings for
 * today. One test hosts the fragment in a bare FragmentActivity and checks the day count, the list
 * size and that typing a phone number narrows the list. The other hosts it in BaseSupportActivity
 * with a socket on localhost acting as the receipt printer. It opens a booking's bubble, reads the
 * printed slip and cancels the booking through a confirm dialog. Both tests poll the main looper
 * and stop the server in finally.
 */
package cn.valririo.www.android_pad_booking.activity.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import app.printer.BasePrinter2;
import app.printer.PrintTestPageTest;
import app.settings.AppSettings;
import app.startup.GlobalState2;
import app.startup.PrinterStartup;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.DateUtil;
import com.google.gson.JsonObject;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The appointment tab lists today's bookings from the server with the day's count, and the search narrows them; its booking bubble. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentFragmentTest {

    /**
     * idle() runs only tasks that are already due and does not move the looper clock, so work
     * posted with a delay stays queued. The loop gives up after ten seconds without failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The back office stand-in with two bookings today, the app pointed at it. */
    private static BackOfficeServer serverWithTwoBookings() {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        // Built from the current day so both bookings fall in the tab's today view. For i = 1 and
        // 2 the begin times are 11:00 and 12:00, and the phone numbers end in 1 and 2.
        String today = DateUtil.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        for (int i = 1; i <= 2; i++) {
            JsonObject appointment = new JsonObject();
            appointment.addProperty("uid", i);
            appointment.addProperty("beginDateTime", today + " 1" + i + ":00:00");
            appointment.addProperty("endDateTime", today + " 1" + i + ":00:00");
            appointment.addProperty("createdDatetime", today + " 08:00:00");
            appointment.addProperty("customerTel", "1380000000" + i);
            appointment.addProperty("customerName", "Guest " + i);
            server.store().getAsJsonArray("appointments").add(appointment);
        }
        return server;
    }

    @Test
    public void todaysBookingsAreListedCountedAndSearched() throws Exception {
        BackOfficeServer server = serverWithTwoBookings();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppointmentFragment fragment = new AppointmentFragment();
            // commitNow attaches the fragment synchronously, so its views can be looked up on the
            // next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            TextView todayCount = activity.findViewById(R.id.day1Counts_tv);
            // The count reaches 2 only after the server response is handled, hence the poll before
            // asserting.
            await(() -> "2".equals(todayCount.getText().toString()));
            assertEquals("2", todayCount.getText().toString());
            assertEquals(2, list.getAdapter().getItemCount());

            ((EditText) activity.findViewById(R.id.search_edit)).setText("13800000002");
            await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** The booking bubble prints the slip on the receipt printer and cancels the booking. */
    @Test
    public void theBubblePrintsAndCancelsABooking() throws Exception {
        BackOfficeServer server = serverWithTwoBookings();
        // the receipt printer and the print routing, as after the store sign-in
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        AppSettings.setPrinterIpInfo("127.0.0.1");
        PrinterStartup.initConfig();
        ManagerApp.getInstance().reloadPrinter();
        // Binding BasePrinter2.PORT with a backlog of 1 lets the test receive the print job.
        // Try-with-resources closes the socket, while finally stops the server.
        try (ServerSocket printer = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            FragmentActivity activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppointmentFragment()).commitNow();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            // Waits for two laid-out child views rather than the adapter count, because a row view
            // is needed to click.
            await(() -> list.getChildCount() == 2);
            list.getChildAt(0).performClick();
            // a second to read it before a button (the fast-click guard)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View decor = activity.getWindow().getDecorView();

            // The 10-second socket timeout bounds the reader thread if no print job ever arrives.
            printer.setSoTimeout(10000);
            // accept and read block, so the reader runs on its own thread while await keeps
            // pumping the main looper.
            FutureTask<byte[]> slip = new FutureTask<>(() -> PrintTestPageTest.readAll(printer));
            new Thread(slip).start();
            decor.findViewById(R.id.print).performClick();
            await(slip::isDone);
            // The slip bytes are decoded as GB18030. The check expects the slip title and the
            // number of the first booking, which is the row clicked at position 0.
            String text = new String(slip.get(), Charset.forName("GB18030"));
            assertTrue(text, text.contains("预约单") && text.contains("13800000001"));

            decor.findViewById(R.id.cancel).performClick();
            // The confirm button belongs to a dialog opened by cancel, so its appearance is polled
            // in the decor view.
            await(() -> decor.findViewById(R.id.confirm) != null);
            decor.findViewById(R.id.confirm).performClick();
            await(() -> list.getAdapter().getItemCount() == 1);
            // The cancellation shows up on the server as status 2 on the first seeded appointment,
            // and both the list and the day count drop to one.
            assertEquals(2, server.store().getAsJsonArray("appointments").get(0).getAsJsonObject().get("status").getAsInt());
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("1", ((TextView) activity.findViewById(R.id.day1Counts_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
