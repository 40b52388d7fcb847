package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Base of the tables that keep their name and handle here. The handle goes under two names,
 * {@code database} and {@code db}, as the tables read it; both are filled at construction, so a
 * table that never assigns it can still use it.
 */
public abstract class BaseTable {
    public String tableName;
    public SQLiteDatabase database;
    public SQLiteDatabase db;

    protected BaseTable() {
        database = DatabaseManager.getDatabase();
        db = database;
    }

    public abstract boolean createTable();

    /** Deletes every row. */
    public void clear() {
        database.delete(tableName, null, null);
    }
}
