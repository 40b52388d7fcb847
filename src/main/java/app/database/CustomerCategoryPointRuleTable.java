/*
 * Creates the customercategorypointrule table and an index on categoryUid through a lazily built
 * shared instance. createTable calls createIndex itself, so the index is always built after the
 * table.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class CustomerCategoryPointRuleTable {
    private static CustomerCategoryPointRuleTable instance;
    private SQLiteDatabase database;

    private CustomerCategoryPointRuleTable() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized CustomerCategoryPointRuleTable getInstance() {
        if (instance == null) {
            instance = new CustomerCategoryPointRuleTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("customercategorypointrule").append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("uid INTEGER NOT NULL,")
                .append("userId INT(10),")
                .append("categoryUid INTEGER NOT NULL,")
                .append("nomalMultiple DECIMAL(10,2) DEFAULT NULL,")
                .append("birthdayMultiple DECIMAL(10,2) DEFAULT NULL,")
                .append("dayRange TINYINT(2) DEFAULT 0,")
                .append("UNIQUE(uid)")
                .append(");");
        database.execSQL(sb.toString());

        // The index has to come after the table, because CREATE INDEX on a missing table fails.
        createIndex();

        return true;
    }

    /**
     * Uses the database field, so it needs the constructor or createTable to have set it. The
     * index is named after the table plus _categoryUid, and IF NOT EXISTS makes reruns harmless.
     */
    public void createIndex() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE INDEX IF NOT EXISTS ").append("customercategorypointrule").append("_categoryUid").append(" ON ")
                .append("customercategorypointrule").append(" (categoryUid)")
                .append(";");
        database.execSQL(sb.toString());

    }
}
