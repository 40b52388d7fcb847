/*
 * Defines the cashierState table, which holds rows of cashier uid, datetime text and data text,
 * and exposes a single lazily built shared instance. Because createTable uses IF NOT EXISTS,
 * running it again neither fails nor drops the existing state rows.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * State of the signed-in cashier's session, kept until the cashier signs out.
 */
public class CashierStateTable extends BaseTable {
    private static CashierStateTable instance;

    private CashierStateTable() {
        tableName = "cashierState";
    }

    public static synchronized CashierStateTable getInstance() {
        if (instance == null) {
            instance = new CashierStateTable();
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
