/*
 * Defines the cashierRecord table, with one row per entry holding the cashier's uid, a datetime
 * text and a data text, behind a single lazily made instance. CREATE TABLE IF NOT EXISTS makes
 * createTable harmless to repeat, and existing rows survive it.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * Records made during the signed-in cashier's session, kept until the cashier signs out.
 */
public class CashierRecordTable extends BaseTable {
    private static CashierRecordTable instance;

    private CashierRecordTable() {
        tableName = "cashierRecord";
    }

    public static synchronized CashierRecordTable getInstance() {
        if (instance == null) {
            instance = new CashierRecordTable();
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
