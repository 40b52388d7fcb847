/*
 * Keeps cashiers and their authorities in two SQLite tables: cashier, unique by uid, and
 * cashierAuth, unique by each cashier and authority pair. saveCashier writes one cashier and swaps
 * its authority rows inside a single transaction. query reads the matching cashiers and attaches
 * each one's authorities with a further query per cashier, and clear empties both tables. One
 * lazily created instance holds the database handle, taken at construction and taken again in
 * createTable.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.DatabaseManager;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCashierAuth;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The store's cashiers (cashier) and their authorities (cashierAuth), as the sync delivers them;
 * the cashier sign-in checks job number and password against these rows.
 */
public class CashierDao {
    private static CashierDao instance;
    private SQLiteDatabase database;

    private CashierDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized CashierDao getInstance() {
        if (instance == null) {
            instance = new CashierDao();
        }
        return instance;
    }

    public boolean createTable() {
        // Refreshes the handle the constructor took, so later calls use the database that is
        // current when the tables are created.
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS cashier (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "jobNumber TEXT,"
                + "name TEXT,"
                + "password TEXT,"
                + "enable SMALLINT(4),"
                + "UNIQUE(uid));");
        database.execSQL("CREATE TABLE IF NOT EXISTS cashierAuth (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cashierUid BIGINT(19),"
                + "authUid BIGINT(19),"
                + "enable SMALLINT(4),"
                + "UNIQUE(cashierUid, authUid));");
        return true;
    }

    /** Stores the cashier and replaces its authorities. */
    public synchronized void saveCashier(SdkCashier cashier) {
        // The upsert, the delete and the inserts commit together; an exception skips
        // setTransactionSuccessful, so endTransaction rolls all of them back.
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("uid", cashier.getUid());
            values.put("jobNumber", cashier.getJobNumber());
            values.put("name", cashier.getName());
            values.put("password", cashier.getPassword());
            values.put("enable", cashier.getEnable());
            // REPLACE on the unique uid deletes the old row and inserts a new one, so the row's
            // autoincrement id changes on every save.
            database.insertWithOnConflict("cashier", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            // Deleting first makes the stored authorities exactly the given list; a null list
            // leaves the cashier with none.
            database.delete("cashierAuth", "cashierUid=?", new String[]{String.valueOf(cashier.getUid())});
            if (cashier.getSdkCashierAuths() != null) {
                for (SdkCashierAuth auth : cashier.getSdkCashierAuths()) {
                    ContentValues authValues = new ContentValues();
                    authValues.put("cashierUid", cashier.getUid());
                    authValues.put("authUid", auth.getAuthUid());
                    authValues.put("enable", auth.getEnable());
                    database.insert("cashierAuth", null, authValues);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The selection and its arguments pass straight to SQLite; a null selection returns every
     * cashier.
     */
    public ArrayList<SdkCashier> query(String selection, String[] selectionArgs) {
        ArrayList<SdkCashier> cashiers = new ArrayList<>();
        Cursor c = database.query("cashier", null, selection, selectionArgs, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Columns are read in table order: 1 uid, 2 jobNumber, 3 name, 4 password, 5
                // enable, with id at 0 skipped.
                SdkCashier cashier = new SdkCashier(c.getLong(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5));
                cashier.setSdkCashierAuths(queryAuths(cashier.getUid()));
                cashiers.add(cashier);
            }
            c.close();
        }
        return cashiers;
    }

    private ArrayList<SdkCashierAuth> queryAuths(long cashierUid) {
        ArrayList<SdkCashierAuth> auths = new ArrayList<>();
        Cursor c = database.query("cashierAuth", null, "cashierUid=?", new String[]{String.valueOf(cashierUid)}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Index 2 is authUid and index 3 is enable; cashierUid at index 1 is already known
                // from the argument.
                auths.add(new SdkCashierAuth(c.getLong(2), c.getInt(3)));
            }
            c.close();
        }
        return auths;
    }

    /** Empties both tables. */
    public void clear() {
        database.delete("cashier", null, null);
        database.delete("cashierAuth", null, null);
    }
}
