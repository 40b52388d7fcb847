/*
 * Creates the eshopRemind table through a lazily built shared instance; no reads or writes are
 * defined here.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class EshopRemindTable {
    private static EshopRemindTable instance;
    private SQLiteDatabase database;

    private EshopRemindTable() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized EshopRemindTable getInstance() {
        if (instance == null) {
            instance = new EshopRemindTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // SQLite accepts backtick-quoted names as identifiers. Apart from the key, message is the
        // only NOT NULL column, so any insert must supply it. There is no UNIQUE constraint, so
        // duplicate rows are allowed.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("eshopRemind").append(" (")
                .append("`id` INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("`userId` INT(10),")
                .append("`beginTime` CHAR(8) DEFAULT NULL,")
                .append("`endTime` CHAR(8) DEFAULT NULL,")
                .append("`enable` TINYINT(4) DEFAULT NULL,")
                .append("`message` varchar(255) NOT NULL,")
                .append("`forEshop` TINYINT(1) DEFAULT '1',")
                .append("`forRshop` TINYINT(1) DEFAULT '0'")
                .append(");");
        database.execSQL(sb.toString());
        return true;
    }
}
