/*
 * Stores the synced products in one table keyed by uid and reads them back one at a time. save
 * writes a list in one transaction and converts the sell price to text with DecimalUtils.
 * queryFirst turns that text back into a decimal, and findProductByUid is queryFirst on the uid,
 * which ProductBrandDao uses to reach a product's brand.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkProduct;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

/**
 * The store's products (product), as the sync delivers them; prices are kept as text.
 */
public class ProductDao {
    private static ProductDao instance;
    private SQLiteDatabase database;

    private ProductDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized ProductDao getInstance() {
        if (instance == null) {
            instance = new ProductDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS product (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "barcode TEXT,"
                + "sellPrice TEXT,"
                + "unitName TEXT,"
                + "brandUid BIGINT(19),"
                + "UNIQUE(uid));");
        // Indexes barcode, which is not unique, so that lookups by barcode need not scan the whole
        // table.
        database.execSQL("CREATE INDEX IF NOT EXISTS productBarcode ON product (barcode);");
        return true;
    }

    public synchronized void save(List<SdkProduct> products) {
        database.beginTransaction();
        try {
            for (SdkProduct product : products) {
                ContentValues values = new ContentValues();
                values.put("uid", product.getUid());
                values.put("name", product.getName());
                values.put("barcode", product.getBarcode());
                values.put("sellPrice", DecimalUtils.toDbString(product.getSellPrice()));
                values.put("unitName", product.getUnitName());
                values.put("brandUid", product.getBrandUid());
                // REPLACE on the UNIQUE uid overwrites a product that is synced again. If any
                // insert throws, the transaction is not marked successful and the whole list is
                // rolled back.
                database.insertWithOnConflict("product", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The first product matching the selection, or null. */
    public SdkProduct queryFirst(String selection, String[] selectionArgs) {
        Cursor c = database.query("product", null, selection, selectionArgs, null, null, "id ASC");
        try {
            if (c.moveToFirst()) {
                // Columns come in table order: 1 uid, 2 name, 3 barcode, 4 sellPrice, 5 unitName.
                // When several rows match, only the one with the lowest id is returned.
                SdkProduct product = new SdkProduct(c.getLong(1), c.getString(2), c.getString(3), DecimalUtils.toBigDecimal(c.getString(4)), c.getString(5));
                // The isNull check keeps a product without a brand at null, which ProductBrandDao
                // tests for.
                product.setBrandUid(c.isNull(6) ? null : c.getLong(6));
                return product;
            }
            return null;
        } finally {
            // Closed in finally, so the cursor is released on both returns and on an exception.
            c.close();
        }
    }

    public SdkProduct findProductByUid(long uid) {
        return queryFirst("uid=?", new String[]{String.valueOf(uid)});
    }
}
