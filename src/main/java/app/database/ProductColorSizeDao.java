/*
 * Creates the productColorSize table through a lazily created shared instance. The constructor and
 * createTable both take the handle from DatabaseManager, and creating the table is the class's
 * only operation.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class ProductColorSizeDao {
    private static ProductColorSizeDao instance;
    private SQLiteDatabase db;

    public static ProductColorSizeDao getInstance() {
        if (instance == null) {
            instance = new ProductColorSizeDao();
        }
        return instance;
    }

    private ProductColorSizeDao() {
        db = DatabaseManager.getDatabase();
    }

    /**
     * type defaults to 1 and no uniqueness is declared, so rows with the same name or number are
     * accepted.
     */
    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        String sql = "CREATE TABLE IF NOT EXISTS productColorSize (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "pinyin TEXT,"
                + "orderNumber INTEGER,"
                + "type INTEGER DEFAULT 1,"
                + "groupUid INTEGER,"
                + "number NVARCHAR);";
        db.execSQL(sql);
        return true;
    }

}
