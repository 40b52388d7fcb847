/*
 * Keeps the customer tags in one table keyed by uid, behind a lazily made singleton. save writes a
 * whole list in one transaction and overwrites rows whose uid already exists. query reads matching
 * rows back as tag objects. createTable must have created the table before save or query runs.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomerTag;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's customer tags (customertag), as the sync delivers them.
 */
public class CustomerTagTable {
    private static CustomerTagTable instance;
    private SQLiteDatabase database;

    private CustomerTagTable() {
        database = DatabaseManager.getDatabase();
    }

    /**
     * Synchronized so that two threads calling at once get the same instance.
     */
    public static synchronized CustomerTagTable getInstance() {
        if (instance == null) {
            instance = new CustomerTagTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS customertag (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    public synchronized void save(List<SyncCustomerTag> tags) {
        database.beginTransaction();
        try {
            for (SyncCustomerTag tag : tags) {
                ContentValues values = new ContentValues();
                values.put("uid", tag.getUid());
                values.put("name", tag.getName());
                // On a repeated uid, REPLACE drops the old row and inserts a new one. An exception
                // leaves the transaction unmarked, so endTransaction rolls back every tag of the
                // list.
                database.insertWithOnConflict("customertag", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<SyncCustomerTag> query(String selection, String[] selectionArgs) {
        ArrayList<SyncCustomerTag> tags = new ArrayList<>();
        // No order is given, so rows come in whatever order SQLite returns them; a null selection
        // reads every tag.
        Cursor c = database.query("customertag", null, selection, selectionArgs, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                tags.add(new SyncCustomerTag(c.getLong(1), c.getString(2)));
            }
            c.close();
        }
        return tags;
    }
}
