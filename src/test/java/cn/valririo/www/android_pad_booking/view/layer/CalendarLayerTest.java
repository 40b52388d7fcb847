/*
 * Checks CalendarLayer's starting date and its date after a month click. Both tests seed the date
 * through the appointment manager's end time, which is set before the layer is built. The shown
 * date is read back from getDateString.
 */
package cn.valririo.www.android_pad_booking.view.layer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.call.RestaurantAppointmentManager;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The date-time picker starts at the appointment's time, its minute moved up to the next 5-minute step; a clicked month keeps the day in its range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CalendarLayerTest {

    @Test
    public void pickerStartsAtTheAppointmentTimeInFiveMinuteSteps() {
        // The end time is tomorrow at 18:42, and 42 is not a multiple of 5, so the next step, 45,
        // is expected.
        String tomorrow = DateUtil.millis2String(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyy-MM-dd");
        RestaurantAppointmentManager.Companion.getInstance().setEndTimeMillis(DateUtil.string2Millis(tomorrow + " 18:42", "yyyy-MM-dd HH:mm"));

        CalendarLayer layer = new CalendarLayer(RuntimeEnvironment.getApplication());

        assertEquals(tomorrow + " 18:45", layer.getDateString());
    }

    @Test
    public void aDayTheClickedMonthLacksMovesToItsLastDay() {
        // The start is next year's 31 January. February has only 28 or 29 days, so clicking it
        // must clamp the day to February's last day.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        RestaurantAppointmentManager.Companion.getInstance().setEndTimeMillis(DateUtil.string2Millis(year + "-01-31 18:00", "yyyy-MM-dd HH:mm"));
        CalendarLayer layer = new CalendarLayer(RuntimeEnvironment.getApplication());
        // Measuring and laying out at 1280 by 800 lets the RecyclerView bind its month rows.
        // Without it, findViewHolderForAdapterPosition returns null.
        layer.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 1280, 800);

        RecyclerView months = layer.findViewById(R.id.recyclerviewMonth);
        months.findViewHolderForAdapterPosition(2).itemView.performClick(); // February: after the year header and January

        // getActualMaximum gives 29 in a leap year and 28 otherwise, so the expected string
        // follows the year chosen.
        Calendar february = Calendar.getInstance();
        february.set(year, Calendar.FEBRUARY, 1);
        assertEquals(year + "-02-" + february.getActualMaximum(Calendar.DAY_OF_MONTH) + " 18:00", layer.getDateString());
    }
}
