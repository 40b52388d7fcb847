/*
 * Keeps one status row per appointment in the AppointmentStatus table, holding arrive, confirm and
 * clear flags. Each of the three setters first looks the appointment up through queryList, then
 * either inserts a new row carrying only its own flag or updates that one flag on the existing
 * row, so the other flags stay as they were. A lazily built shared instance holds the database
 * handle, which createTable refreshes from DatabaseManager. The read methods map cursor columns by
 * position, so they rely on the column order set in createTable.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.vo.SdkAppointmentStatus;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class AppointmentStatusTable {
    /**
     * Built on the first getInstance call and shared by every caller afterwards.
     */
    private static AppointmentStatusTable instance;
    private SQLiteDatabase database;

    private AppointmentStatusTable() {
        database = DatabaseManager.getDatabase();
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized AppointmentStatusTable getInstance() {
        if (instance == null) {
            instance = new AppointmentStatusTable();
        }
        return instance;
    }

    /**
     * Sets arriveStatus to 1, inserting a row when none exists. Example: for uid 42 with no row, a
     * row with appointmentUid 42 and arriveStatus 1 is inserted, leaving the confirm and clear
     * columns unset; a second call finds that row and writes arriveStatus 1 again.
     */
    public void markArrived(long appointmentUid){
        ArrayList<SdkAppointmentStatus> sdkAppointmentStatuses = queryList("appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
        if(sdkAppointmentStatuses.size() == 0){
            ContentValues values = new ContentValues();
            values.put("appointmentUid", appointmentUid);
            values.put("arriveStatus", 1);
            database.insert("AppointmentStatus", null, values);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("arriveStatus", 1);
        database.update("AppointmentStatus", values, "appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
    }

    /**
     * Same insert-or-update steps as markArrived, applied to clearStatus.
     */
    public void markCleared(long appointmentUid){
        ArrayList<SdkAppointmentStatus> sdkAppointmentStatuses = queryList("appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
        if(sdkAppointmentStatuses.size() == 0){
            ContentValues values = new ContentValues();
            values.put("appointmentUid", appointmentUid);
            values.put("clearStatus", 1);
            database.insert("AppointmentStatus", null, values);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clearStatus", 1);
        database.update("AppointmentStatus", values, "appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
    }

    /**
     * Stores whatever int is passed in, whereas the two mark methods always write 1.
     */
    public void setConfirmStatus(long appointmentUid, int confirmStatus){
        ArrayList<SdkAppointmentStatus> sdkAppointmentStatuses = queryList("appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
        if(sdkAppointmentStatuses.size() == 0){
            ContentValues values = new ContentValues();
            values.put("appointmentUid", appointmentUid);
            values.put("confirmStatus", confirmStatus);
            database.insert("AppointmentStatus", null, values);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("confirmStatus", confirmStatus);
        database.update("AppointmentStatus", values, "appointmentUid=?", new String[]{String.valueOf(appointmentUid)});
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // UNIQUE(appointmentUid) allows at most one row per appointment, which the
        // insert-or-update setters depend on. IF NOT EXISTS lets this run on every start without
        // error.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("AppointmentStatus").append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("appointmentUid BIGINT(19),")
                .append("arriveStatus SMALLINT(4),")
                .append("confirmStatus SMALLINT(4),")
                .append("clearStatus SMALLINT(4),")
                .append("UNIQUE(appointmentUid)")
                .append(");");
        database.execSQL(sb.toString());
        return false;
    }

    public void deleteByAppointmentUid(long uid){
        database.delete("AppointmentStatus", "appointmentUid=?", new String[]{String.valueOf(uid)});
    }

    /**
     * selection and selectionArgs go straight to the query, so a null selection returns every row.
     * An empty list comes back when nothing matches or the cursor is null.
     */
    public ArrayList<SdkAppointmentStatus> queryList(String selection, String[] selectionArgs) {
        ArrayList<SdkAppointmentStatus> sdkAppointmentStatuses = new ArrayList<>();
        Cursor c = database.query("AppointmentStatus", null, selection, selectionArgs, null, null, null);
        if(c != null){
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Index 0 is _id, so the appointment data starts at column 1 and follows the
                    // CREATE TABLE order.
                    long appointmentUid = c.getLong(1);
                    int arriveStatus = c.getInt(2);
                    int confirmStatus = c.getInt(3);
                    SdkAppointmentStatus sdkAppointmentStatus = new SdkAppointmentStatus();
                    sdkAppointmentStatus.setAppointmentUid(appointmentUid);
                    sdkAppointmentStatus.setArriveStatus(arriveStatus);
                    sdkAppointmentStatus.setConfirmStatus(confirmStatus);
                    sdkAppointmentStatuses.add(sdkAppointmentStatus);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return sdkAppointmentStatuses;
    }

    /**
     * Never returns null: when no row matches, a fresh SdkAppointmentStatus with its fields unset
     * comes back. Only the first matching row is read.
     */
    public SdkAppointmentStatus queryFirst(String selection, String[] selectionArgs) {
        SdkAppointmentStatus sdkAppointmentStatus = new SdkAppointmentStatus();
        Cursor c = database.query("AppointmentStatus", null, selection, selectionArgs, null, null, null);
        if(c != null){
            if (c.moveToFirst() && !c.isAfterLast()) {
                long appointmentUid = c.getLong(1);
                int arriveStatus = c.getInt(2);
                int confirmStatus = c.getInt(3);
                int clearStatus = c.getInt(4);
                sdkAppointmentStatus.setAppointmentUid(appointmentUid);
                sdkAppointmentStatus.setArriveStatus(arriveStatus);
                sdkAppointmentStatus.setConfirmStatus(confirmStatus);
                sdkAppointmentStatus.setClearStatus(clearStatus);
            }
            c.close();
        }
        return sdkAppointmentStatus;
    }
}
