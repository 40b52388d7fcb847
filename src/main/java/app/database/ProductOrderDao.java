package app.database;

import android.database.Cursor;

import cn.valririo.www.vo.web_order.Productorder;

/**
 * The web orders kept on the device, found by their order number when a kitchen printer's rules
 * depend on where an order came from.
 */
public class ProductOrderDao extends BaseTable {
    private static ProductOrderDao instance;

    private ProductOrderDao() {
        tableName = "productorder";
    }

    public static synchronized ProductOrderDao getInstance() {
        if (instance == null) {
            instance = new ProductOrderDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orderNo TEXT,"
                + "orderSource TEXT,"
                + "deliveryType INTEGER,"
                + "reservationTime TEXT);");
        return true;
    }

    /** Null when no order has that number. */
    public Productorder findByOrderNo(String orderNo) {
        Productorder order = null;
        Cursor c = database.query(tableName, new String[]{"orderNo", "orderSource", "deliveryType", "reservationTime"},
                "orderNo=?", new String[]{orderNo}, null, null, null);
        if (c.moveToFirst()) {
            order = new Productorder(c.getString(0), c.getString(1), c.getInt(2), c.getString(3));
        }
        c.close();
        return order;
    }
}
