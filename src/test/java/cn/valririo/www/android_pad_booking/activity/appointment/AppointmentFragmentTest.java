package cn.valririo.www.android_pad_booking.activity.appointment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import com.google.gson.JsonObject;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21: the appointment tab lists today's bookings from the server with the day's count, and the search narrows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentFragmentTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void todaysBookingsAreListedCountedAndSearched() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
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
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppointmentFragment fragment = new AppointmentFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            TextView todayCount = activity.findViewById(R.id.day1Counts_tv);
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
}
