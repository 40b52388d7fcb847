/*
 * Defines the cashierCache table, whose rows hold a cashier's uid, a datetime text and free-form
 * data text, and shares one lazily created instance. createTable creates the table only when it is
 * absent, so calling it again leaves stored rows untouched.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * Cached data of the signed-in cashier, kept until the cashier signs out.
 */
public class CashierCacheTable extends BaseTable {
    private static CashierCacheTable instance;

    private CashierCacheTable() {
        tableName = "cashierCache";
    }

    public static synchronized CashierCacheTable getInstance() {
        if (instance == null) {
            instance = new CashierCacheTable();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cashierUid BIGINT(19),"
                + "datetime TEXT,"
                + "data TEXT);");
        return true;
    }
}
