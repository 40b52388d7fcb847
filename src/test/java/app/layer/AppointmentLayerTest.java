/*
 * Renders one appointment whose end time lies an hour in the past into an AppointmentLayer twice.
 * The first time no arrival is recorded and the status text must read timeout. The second time
 * AppointmentStatusTable has marked the same uid arrived, and the text must read arrive with the
 * status view selected. Both renders use the same layer and view, so the status is worked out
 * again on each setData call.
 */
package app.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.database.AppointmentStatusTable;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.DateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The appointment bubble marks a past booking the guest arrived for as arrived, not expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentLayerTest {

    @Test
    public void arrivalOutranksTimeout() {
        Appointment appointment = new Appointment();
        appointment.setUid(41L);
        appointment.setCustomerTel("13800000001");
        appointment.setNumberOfPeople(4);
        // One hour before now (3600 s × 1000 ms), formatted in the pattern the end time is given
        // in, so the booking is already over when the layer renders it.
        String past = DateUtil.millis2String(System.currentTimeMillis() - 3600 * 1000L, "yyyy-MM-dd HH:mm:ss");
        appointment.setEndDateTime(past);
        AppointmentLayer layer = new AppointmentLayer(RuntimeEnvironment.getApplication());

        layer.setData(appointment);
        TextView status = layer.findViewById(R.id.status_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appointment_status_timeout), status.getText().toString());

        // Arrival is keyed by uid, so this must be the same 41 given to the appointment above.
        AppointmentStatusTable.getInstance().markArrived(41L);
        layer.setData(appointment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appointment_status_arrive), status.getText().toString());
        assertTrue(status.isSelected());
    }
}
