/*
 * Checks the local per-appointment status table. Flags are written for appointments 7 and 8 and
 * read back through queryFirst, leaving two rows. After deleting appointment 7, queryFirst returns
 * a record whose isValid is false rather than null.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.vo.SdkAppointmentStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppointmentStatusTableTest {
    @Test
    public void flagsAreWrittenReadAndClearedPerAppointment() {
        // The database must open at schema version 58.
        assertEquals(58, DatabaseManager.getDatabase().getVersion());
        AppointmentStatusTable table = AppointmentStatusTable.getInstance();
        table.markArrived(7L);
        table.setConfirmStatus(7L, 1);
        table.markCleared(8L);

        SdkAppointmentStatus status = table.queryFirst("appointmentUid=?", new String[]{"7"});
        assertTrue(status.isValid() && status.isArrive() && status.isConfirm());
        assertFalse(table.queryFirst("appointmentUid=?", new String[]{"8"}).isArrive());
        // Two writes for appointment 7 and one for 8 give two rows, one per appointment.
        assertEquals(2, table.queryList(null, null).size());

        table.deleteByAppointmentUid(7L);
        assertFalse(table.queryFirst("appointmentUid=?", new String[]{"7"}).isValid());
    }
}
