/*
 * Keeps the store's table-card number rules in a local SQLite table, one row per uid. It reads one
 * rule back by its pos flag: 0 for the general rule, 1 for the POS's own. A single lazily created
 * instance is shared, and createTable builds the table if it is absent and stores the database
 * handle that the two lookups query.
 */
package data;

import android.database.Cursor;

import app.database.BaseTable;
import app.database.DatabaseManager;
import cn.leapad.valririo.sync.entity.SyncUserBrandNoRule;

/**
 * The store's table-card number rules (userBrandNoRule): the general one and the POS's own.
 */
public class BrandNoRuleTable extends BaseTable {
    private static BrandNoRuleTable instance;

    private BrandNoRuleTable() {
        tableName = "userBrandNoRule";
    }

    public static synchronized BrandNoRuleTable getInstance() {
        if (instance == null) {
            instance = new BrandNoRuleTable();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "prefix TEXT,"
                + "posPrefix TEXT,"
                + "prefixType SMALLINT(4),"
                + "prefixStatus SMALLINT(4),"
                + "startBrandNo TEXT,"
                + "endBrandNo TEXT,"
                + "pos SMALLINT(4),"
                + "UNIQUE(uid));");
        return true;
    }

    /** The general rule, or null. */
    public SyncUserBrandNoRule getRule() {
        return queryFirst("pos=0");
    }

    /** The POS's rule, or null. */
    public SyncUserBrandNoRule getPosRule() {
        return queryFirst("pos=1");
    }

    /**
     * Reads columns by position, which depends on the CREATE order: 0 is id, 1 is uid and so on
     * through 8, which is pos. There is no ORDER BY, so when several rows match, only the first
     * one the cursor yields is returned; when none match, the result is null.
     */
    private SyncUserBrandNoRule queryFirst(String selection) {
        SyncUserBrandNoRule rule = null;
        Cursor c = database.query(tableName, null, selection, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                rule = new SyncUserBrandNoRule(c.getLong(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5),
                        c.getString(6), c.getString(7), c.getInt(8));
            }
            c.close();
        }
        return rule;
    }
}
