/*
 * Keeps one row per appointment and table so that a table's bookings can be looked up.
 * saveAppointment rewrites all the rows of one appointment, and queryStatuses reads them back
 * sorted by time. createTable has to run before the other calls, and it also picks up the current
 * database handle from DatabaseManager.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.AppointmentTable;
import cn.valririo.www.vo.AppointmentTableStatus;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The appointments booked on each table (appointmentTableStatus): one row per appointment and
 * table, with the appointment's time and whether it is completed (any status but 0, booked).
 */
public class AppointmentDatabase {
    private static AppointmentDatabase instance;
    private SQLiteDatabase database;

    /**
     * The handle is taken once here; createTable takes it again, so a database reopened later is
     * used after createTable runs.
     */
    private AppointmentDatabase() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized AppointmentDatabase getInstance() {
        if (instance == null) {
            instance = new AppointmentDatabase();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        // UNIQUE(appointmentUid, tableUid) stops a table from getting two rows for the same
        // appointment; saveAppointment deletes the old rows first, so saving an appointment again
        // does not clash.
        database.execSQL("CREATE TABLE IF NOT EXISTS appointmentTableStatus (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "appointmentUid BIGINT(19),"
                + "tableUid BIGINT(19),"
                + "appointmentTime TEXT,"
                + "isCompleted SMALLINT(4),"
                + "UNIQUE(appointmentUid, tableUid));");
        return true;
    }

    public Cursor query(String selection, String[] selectionArgs) {
        return database.query("appointmentTableStatus", null, selection, selectionArgs, null, null, null);
    }

    /** Writes one row per table of the appointment, replacing the rows it had. */
    public synchronized void saveAppointment(Appointment appointment) {
        // Deleting first also clears the rows of tables the appointment no longer uses, and a null
        // table list leaves it with no rows at all.
        deleteStatusesByAppointmentUid(appointment.getUid());
        if (appointment.getAppointmentTables() == null) {
            return;
        }
        for (AppointmentTable table : appointment.getAppointmentTables()) {
            ContentValues values = new ContentValues();
            values.put("appointmentUid", appointment.getUid());
            values.put("tableUid", table.getRestauranttableId());
            values.put("appointmentTime", appointment.getBeginDateTime());
            values.put("isCompleted", appointment.getStatus() == 0 ? 0 : 1);
            database.insert("appointmentTableStatus", null, values);
        }
    }

    public void deleteStatusesByAppointmentUid(long appointmentUid) {
        database.delete("appointmentTableStatus", "appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
    }

    /** Statuses in order of their appointment time. */
    public ArrayList<AppointmentTableStatus> queryStatuses(String selection, String[] selectionArgs) {
        ArrayList<AppointmentTableStatus> statuses = new ArrayList<>();
        // appointmentTime is TEXT, so rows sort by string order, which matches time order only
        // when every value has the same format.
        Cursor c = database.query("appointmentTableStatus", null, selection, selectionArgs, null, null, "appointmentTime ASC");
        if (c != null) {
            while (c.moveToNext()) {
                // With a null projection the columns come in creation order: index 1 is
                // appointmentUid, 3 appointmentTime and 4 isCompleted; tableUid, index 2, is not
                // read.
                statuses.add(new AppointmentTableStatus(c.getLong(1), c.getString(3), c.getInt(4)));
            }
            c.close();
        }
        return statuses;
    }
}
