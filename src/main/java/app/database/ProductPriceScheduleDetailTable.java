/*
 * Creates the productpricescheduledetail table through a lazily built shared instance; only the
 * schema is defined here.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class ProductPriceScheduleDetailTable {
    private static ProductPriceScheduleDetailTable instance;
    private SQLiteDatabase database;

    private ProductPriceScheduleDetailTable() {
        database = DatabaseManager.getDatabase();
    }

    public static ProductPriceScheduleDetailTable getInstance() {
        if (instance == null) {
            instance = new ProductPriceScheduleDetailTable();
        }
        return instance;
    }

    /**
     * Refreshes the database handle from DatabaseManager before running the DDL.
     */
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // There is no UNIQUE constraint, so the same ruleUid and productUid pair can repeat. The
        // DECIMAL(10,5) price columns take NUMERIC affinity in SQLite, and their size is not
        // enforced.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("productpricescheduledetail").append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("ruleUid INTEGER,")
                .append("ruleUserId INTEGER,")
                .append("productUid INTEGER,")
                .append("oldSellPrice DECIMAL(10,5),")
                .append("presetPrice DECIMAL(10,5),")
                .append("sellPrice2 DECIMAL(10,5),")
                .append("customerPrice DECIMAL(10,5)")
                .append(");");
        database.execSQL(sb.toString());
        return true;
    }
}
