/*
 * Defines the cashierSession table of cashier uid, datetime text and data text rows, reached
 * through one synchronized lazily created instance. createTable sets the database handle and
 * creates the table only if it does not exist yet, so repeat calls keep the data.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * Data of the signed-in cashier's session, kept until the cashier signs out.
 */
public class CashierSessionTable extends BaseTable {
    private static CashierSessionTable instance;

    private CashierSessionTable() {
        tableName = "cashierSession";
    }

    public static synchronized CashierSessionTable getInstance() {
        if (instance == null) {
            instance = new CashierSessionTable();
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
