/*
 * Keeps the store's waiters in one table keyed by uid, behind a lazily made singleton. save writes
 * the synced list in one transaction and replaces rows whose uid is already known. query returns
 * matching rows as guider objects, ordered by id.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.vo.SdkGuider;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's waiters (guider) who can be assigned to appointments, as the sync delivers them.
 */
public class GuiderDao {
    private static GuiderDao instance;
    private SQLiteDatabase database;

    private GuiderDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized GuiderDao getInstance() {
        if (instance == null) {
            instance = new GuiderDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS guider (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "jobNumber TEXT,"
                + "name TEXT,"
                + "tel TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    /**
     * Synchronized on the instance, so two saves through this object never interleave their
     * transactions.
     */
    public synchronized void save(List<SdkGuider> guiders) {
        database.beginTransaction();
        try {
            for (SdkGuider guider : guiders) {
                ContentValues values = new ContentValues();
                values.put("uid", guider.getUid());
                values.put("jobNumber", guider.getJobNumber());
                values.put("name", guider.getName());
                values.put("tel", guider.getTel());
                // REPLACE on the UNIQUE uid deletes the old row and inserts a new one, so a guider
                // saved again gets a new id and moves to the end of query's order.
                database.insertWithOnConflict("guider", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<SdkGuider> query(String selection, String[] selectionArgs) {
        ArrayList<SdkGuider> guiders = new ArrayList<>();
        Cursor c = database.query("guider", null, selection, selectionArgs, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                // All columns are read, so indices 1 to 4 are uid, jobNumber, name and tel; the id
                // at index 0 is not passed on.
                guiders.add(new SdkGuider(c.getLong(1), c.getString(2), c.getString(3), c.getString(4)));
            }
            c.close();
        }
        return guiders;
    }
}
