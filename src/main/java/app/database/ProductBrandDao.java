/*
 * Reads product brands from one table keyed by uid, either by a free selection or through a
 * product. queryByProductUid first asks ProductDao for the product's brand uid, then looks that
 * uid up here with queryWhere.
 */
package app.database;

import android.database.Cursor;

import cn.valririo.www.mo.SdkProductBrand;
import cn.valririo.www.vo.SdkProduct;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's product brands (productBrand), as the sync delivers them.
 */
public class ProductBrandDao {
    private static ProductBrandDao instance;
    private SQLiteDatabase database;

    private ProductBrandDao() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized ProductBrandDao getInstance() {
        if (instance == null) {
            instance = new ProductBrandDao();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS productBrand (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19),"
                + "name TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    public List<SdkProductBrand> queryWhere(String selection, String[] selectionArgs) {
        List<SdkProductBrand> brands = new ArrayList<>();
        // Only uid and name are selected, so they sit at indices 0 and 1. A null selection returns
        // every brand, lowest id first.
        Cursor c = database.query("productBrand", new String[]{"uid", "name"}, selection, selectionArgs, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                brands.add(new SdkProductBrand(c.getLong(0), c.getString(1)));
            }
            c.close();
        }
        return brands;
    }

    /** The brand of the stored product with this uid, or null when it has none. */
    public SdkProductBrand queryByProductUid(long productUid) {
        SdkProduct product = ProductDao.getInstance().findProductByUid(productUid);
        // Stops early when the product is not stored or has no brand, so no query runs with a
        // missing uid.
        if (product == null || product.getBrandUid() == null) {
            return null;
        }
        List<SdkProductBrand> brands = queryWhere("uid=?", new String[]{String.valueOf(product.getBrandUid())});
        // The uid is UNIQUE, so at most one brand matches; the result is also null when the brand
        // itself is not stored.
        return brands.isEmpty() ? null : brands.get(0);
    }
}
