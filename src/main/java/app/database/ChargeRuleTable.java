/*
 * Creates the chargerule table, with one row per uid, through a lazily built shared instance; the
 * class has no read or write methods of its own.
 */
package app.database;

import com.tencent.wcdb.database.SQLiteDatabase;

public class ChargeRuleTable {
    private static ChargeRuleTable instance;
    private SQLiteDatabase database;

    private ChargeRuleTable() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized ChargeRuleTable getInstance() {
        if (instance == null) {
            instance = new ChargeRuleTable();
        }
        return instance;
    }

    /**
     * Refreshes the database handle from DatabaseManager before running the DDL, replacing the one
     * set in the constructor. IF NOT EXISTS makes repeated calls harmless and leaves an existing
     * table's columns unchanged.
     */
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder(128);
        sb.append("CREATE TABLE IF NOT EXISTS ").append("chargerule").append(" (");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("userId INTEGER,");
        sb.append("uid INTEGER,");
        sb.append("customerCategoryUid INTEGER,");
        // Under SQLite type affinity, the sizes in DECIMAL(10,2), INT(2) and VARCHAR(1024) are not
        // enforced. DECIMAL columns take NUMERIC affinity, and CHAR and VARCHAR columns take TEXT.
        sb.append("requireAmount DECIMAL(10,2),");
        sb.append("chargeType INT(2) DEFAULT '0',");
        sb.append("chargeShoppingCardRuleUid INTEGER,");
        sb.append("giftAmount DECIMAL(10,2),");
        sb.append("giftType INT(2) DEFAULT '0',");
        sb.append("giftShoppingCardRuleUid INTEGER,");
        sb.append("expiredDate CHAR(19),");
        sb.append("enable INT(2) DEFAULT '1',");
        sb.append("giftPoint DECIMAL(10,2),");
        sb.append("giftCouponUid INTEGER,");
        sb.append("showInEshop TINYINT(4),");
        sb.append("showInRshop TINYINT(4),");
        sb.append("giftPassProductUid INTEGER,");
        sb.append("rewardTimes INTEGER,");
        sb.append("startDate CHAR(19),");
        sb.append("ruleName VARCHAR(128),");
        sb.append("paymethods VARCHAR(1024),");
        sb.append("cronExpression VARCHAR(200) DEFAULT NULL,");
        sb.append("requireAmountRate DECIMAL(10,2) DEFAULT NULL,");
        sb.append("ruleType SMALLINT(4) DEFAULT NULL,");
        sb.append("giftAmountRate DECIMAL(10,2) DEFAULT NULL,");
        sb.append("giftPointRate DECIMAL(10,2) DEFAULT NULL,");
        // Rejects a second row with the same uid.
        sb.append("UNIQUE(uid)");
        sb.append(");");

        database.execSQL(sb.toString());
        return true;
    }
}
