package database;

import android.database.Cursor;

import app.database.DatabaseManager;
import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.valririo.www.util.DecimalUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * The products' prices per customer category (productcustomerprice), as the sync delivers them;
 * prices are kept as text. productUnitUid 0 is the product's base unit.
 */
public class ProductCustomerPriceDao {
    private static ProductCustomerPriceDao instance;
    private SQLiteDatabase database;

    private ProductCustomerPriceDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized ProductCustomerPriceDao getInstance() {
        if (instance == null) {
            instance = new ProductCustomerPriceDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS productcustomerprice (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "productUid BIGINT(19),"
                + "categoryUid BIGINT(19),"
                + "productUnitUid BIGINT(19) DEFAULT 0,"
                + "price TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    /** The category's price of the product in the unit, or null when it has none. */
    public SyncProductCustomerPrice queryPrice(long productUid, long categoryUid, long productUnitUid) {
        Cursor c = database.query("productcustomerprice", new String[]{"price"}, "productUid=? AND categoryUid=? AND productUnitUid=?",
                new String[]{String.valueOf(productUid), String.valueOf(categoryUid), String.valueOf(productUnitUid)}, null, null, "id ASC");
        try {
            if (c.moveToFirst() && c.getString(0) != null) {
                return new SyncProductCustomerPrice(DecimalUtils.toBigDecimal(c.getString(0)));
            }
            return null;
        } finally {
            c.close();
        }
    }
}
