package cn.valririo.www.android_pad_booking.view.layer;

import static org.junit.Assert.assertEquals;

import app.call.RestaurantAppointmentManager;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The date-time picker starts at the appointment's time, its minute moved up to the next 5-minute step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CalendarLayerTest {

    @Test
    public void pickerStartsAtTheAppointmentTimeInFiveMinuteSteps() {
        String tomorrow = DateUtil.millis2String(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyy-MM-dd");
        RestaurantAppointmentManager.Companion.getInstance().setEndTimeMillis(DateUtil.string2Millis(tomorrow + " 18:42", "yyyy-MM-dd HH:mm"));

        CalendarLayer layer = new CalendarLayer(RuntimeEnvironment.getApplication());

        assertEquals(tomorrow + " 18:45", layer.getDateString());
    }
}
