/*
 * Defines the cashierTemp table, whose rows carry a cashier uid, a datetime text and a data text,
 * and shares one lazily created instance. createTable stores the database handle and only creates
 * the table when missing, so rows already there remain.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * Work in progress of the signed-in cashier, kept until the cashier signs out.
 */
public class CashierTempTable extends BaseTable {
    private static CashierTempTable instance;

    private CashierTempTable() {
        tableName = "cashierTemp";
    }

    public static synchronized CashierTempTable getInstance() {
        if (instance == null) {
            instance = new CashierTempTable();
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
