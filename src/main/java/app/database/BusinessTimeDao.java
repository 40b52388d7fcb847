/*
 * Stores and reads the store's business time slots in one table keyed by uid. The sync hands whole
 * lists to save, which writes each list in one transaction and overwrites rows whose uid is
 * already there. query reads matching rows back, sorted by begin time. createTable must have
 * created the table before save or query runs.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncUserBusinessTime;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's business time slots (userBusinessTime), as the sync delivers them, in order of
 * their begin time.
 */
public class BusinessTimeDao {
    /**
     * Created eagerly when the class loads, so the handle is taken from DatabaseManager at that
     * moment.
     */
    public static final BusinessTimeDao instance = new BusinessTimeDao();
    private SQLiteDatabase database;

    private BusinessTimeDao() {
        database = DatabaseManager.getDatabase();
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS userBusinessTime (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "beginTime TEXT,"
                + "endTime TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    public synchronized void save(List<SyncUserBusinessTime> businessTimes) {
        database.beginTransaction();
        try {
            for (SyncUserBusinessTime time : businessTimes) {
                ContentValues values = new ContentValues();
                values.put("uid", time.getUid());
                values.put("name", time.getName());
                values.put("beginTime", time.getBeginTime());
                values.put("endTime", time.getEndTime());
                // The uid is UNIQUE, so REPLACE deletes an older row with the same uid and inserts
                // this one with a new id. If an insert throws, setTransactionSuccessful is skipped
                // and the whole list is rolled back.
                database.insertWithOnConflict("userBusinessTime", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<SyncUserBusinessTime> query(String selection, String[] selectionArgs) {
        ArrayList<SyncUserBusinessTime> times = new ArrayList<>();
        // Null columns read every column in table order, so index 1 is uid and index 4 is endTime.
        // Sorting compares text, so times sort correctly only when they have equal width: "9:00"
        // sorts after "10:00".
        Cursor c = database.query("userBusinessTime", null, selection, selectionArgs, null, null, "beginTime ASC");
        if (c != null) {
            while (c.moveToNext()) {
                times.add(new SyncUserBusinessTime(c.getLong(1), c.getString(2), c.getString(3), c.getString(4)));
            }
            c.close();
        }
        return times;
    }
}
