/*
 * Creates the labelPrintCollectProduct table through a lazily built shared instance; only the
 * schema is defined here.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class LabelPrintCollectProductTable {
    private static LabelPrintCollectProductTable instance;
    private SQLiteDatabase database;

    private LabelPrintCollectProductTable() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized LabelPrintCollectProductTable getInstance() {
        if (instance == null) {
            instance = new LabelPrintCollectProductTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // There is no UNIQUE constraint, so the same productUid can appear in several rows. In
        // SQLite, VARCHAR without a length takes TEXT affinity and DECIMAL(10,5) takes NUMERIC
        // affinity; neither size is enforced.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("labelPrintCollectProduct").append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("productUid INTEGER,")
                .append("barcode VARCHAR,")
                .append("name VARCHAR,")
                .append("price DECIMAL(10,5)")
                .append(");");
        database.execSQL(sb.toString());
        return true;
    }
}
