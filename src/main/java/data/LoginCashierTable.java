/*
 * Keeps one row per cashier sign-in on this pad, holding the cashier's uid and the sign-in time as
 * text, behind one lazily created shared instance. createTable is idempotent, and
 * deleteByCashierUid removes a cashier's rows.
 */
package data;

import app.database.BaseTable;
import app.database.DatabaseManager;

/**
 * The cashiers signed in on this pad, with their sign-in time.
 */
public class LoginCashierTable extends BaseTable {
    private static LoginCashierTable instance;

    private LoginCashierTable() {
        tableName = "loginCashier";
    }

    public static synchronized LoginCashierTable getInstance() {
        if (instance == null) {
            instance = new LoginCashierTable();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cashierUid BIGINT(19),"
                + "loginDatetime TEXT);");
        return true;
    }

    /**
     * cashierUid has no UNIQUE constraint, so this removes every matching row, not just one.
     */
    public void deleteByCashierUid(long cashierUid) {
        database.delete(tableName, "cashierUid=?", new String[]{String.valueOf(cashierUid)});
    }
}
