/*
 * Checks that AppointmentCalendarLayer, set to today, shows in its count view how many of today's
 * appointments the local back office stub holds. Two appointments dated today go into the stub's
 * store first. The main looper is then pumped until the text reads 2 or ten seconds pass.
 */
package cn.valririo.www.android_pad_booking.view.layer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import api.ApiConfig;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import com.google.gson.JsonObject;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The appointment tab's date chooser shows the chosen day's appointment count from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentCalendarLayerTest {

    @Test
    public void chosenDayShowsItsCountByDate() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // Sets the account entry in ApiConfig.commonParams before the layer sends its request.
        ApiConfig.commonParams.put("account", "harbour");
        String today = DateUtil.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        for (int i = 1; i <= 2; i++) {
            JsonObject appointment = new JsonObject();
            appointment.addProperty("uid", i);
            // Appending i to " 1" gives 11:00:00 for i=1 and 12:00:00 for i=2, both on today's
            // date.
            appointment.addProperty("beginDateTime", today + " 1" + i + ":00:00");
            appointment.addProperty("customerTel", "1380000000" + i);
            server.store().getAsJsonArray("appointments").add(appointment);
        }
        try {
            AppointmentCalendarLayer layer = new AppointmentCalendarLayer(RuntimeEnvironment.getApplication());
            layer.setDate(new Date());
            TextView count = layer.findViewById(R.id.count_tv);
            // The answer comes asynchronously, so the loop idles the main looper in 20 ms steps
            // for up to 10 s, stopping early once the count shows.
            long end = System.currentTimeMillis() + 10000;
            while (!"2".equals(count.getText().toString()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("2", count.getText().toString());
        } finally {
            // Stopping the server in finally frees its port even when the assertion fails.
            server.stop();
        }
    }
}
