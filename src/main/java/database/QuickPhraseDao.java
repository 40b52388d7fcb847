/*
 * Stores quick phrases in the quickPhrase table through one shared instance. createTable makes the
 * table, save writes a batch of phrases inside one transaction, and queryRecords reads them back
 * in id order as SyncQuickPhrase objects. Both use the database handle taken in the constructor or
 * by the latest createTable.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.DatabaseManager;
import cn.leapad.valririo.sync.entity.SyncQuickPhrase;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's quick phrases (quickPhrase), as the sync delivers them.
 */
public class QuickPhraseDao {
    private static QuickPhraseDao instance;
    private SQLiteDatabase database;

    private QuickPhraseDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized QuickPhraseDao getInstance() {
        if (instance == null) {
            instance = new QuickPhraseDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS quickPhrase (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "contentType SMALLINT(4),"
                + "content TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    /**
     * Synchronized on the instance so two batches cannot interleave their transactions; if any
     * insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole
     * batch.
     */
    public synchronized void save(List<SyncQuickPhrase> phrases) {
        database.beginTransaction();
        try {
            for (SyncQuickPhrase phrase : phrases) {
                ContentValues values = new ContentValues();
                values.put("uid", phrase.getUid());
                values.put("contentType", phrase.getContentType());
                values.put("content", phrase.getContent());
                // On a clashing uid, REPLACE deletes the old row and inserts a new one, so a
                // re-sent phrase gets a fresh id and moves to the end of the id order.
                database.insertWithOnConflict("quickPhrase", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<SyncQuickPhrase> queryRecords(String selection, String[] selectionArgs) {
        ArrayList<SyncQuickPhrase> phrases = new ArrayList<>();
        // With all columns selected, index 0 is id, and indexes 1 to 3 are uid, contentType and
        // content, in the order createTable declares them.
        Cursor c = database.query("quickPhrase", null, selection, selectionArgs, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                phrases.add(new SyncQuickPhrase(c.getLong(1), c.getInt(2), c.getString(3)));
            }
            c.close();
        }
        return phrases;
    }
}
