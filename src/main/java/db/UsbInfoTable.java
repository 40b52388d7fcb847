/*
 * Registers this device's USB printers in the usbInfo table by vendor id and product id, with a
 * type value. insert adds a device or replaces the one with the same vendor and product pair.
 * query returns matching rows as SdkUsbInfo objects.
 */
package db;

import android.content.ContentValues;

import app.database.BaseTable;
import app.database.DatabaseManager;

import cn.valririo.www.mo.SdkUsbInfo;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登记的 USB 打印机（厂商 id、产品 id，0 小票 1 标签）
 */
public class UsbInfoTable extends BaseTable {
    private static UsbInfoTable instance;

    public static synchronized UsbInfoTable getInstance() {
        if (instance == null) {
            instance = new UsbInfoTable();
        }
        return instance;
    }

    private UsbInfoTable() {
        tableName = "usbInfo";
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (vendorId INTEGER,productId INTEGER,"
                + "type INTEGER,UNIQUE(vendorId,productId));");
        return true;
    }

    public synchronized void insert(SdkUsbInfo usbInfo) {
        ContentValues values = new ContentValues();
        values.put("vendorId", usbInfo.getVendorId());
        values.put("productId", usbInfo.getProductId());
        values.put("type", usbInfo.getType());
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<SdkUsbInfo> query(String selection, String[] selectionArgs) {
        List<SdkUsbInfo> usbInfos = new ArrayList<>();
        // No order is given, so rows come in whatever order SQLite returns them; a null selection
        // lists every device.
        Cursor c = database.query(tableName, null, selection, selectionArgs, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Indexes 0 to 2 are vendorId, productId and type, as createTable declares them.
                usbInfos.add(new SdkUsbInfo(c.getInt(0), c.getInt(1), c.getInt(2)));
            }
            c.close();
        }
        return usbInfos;
    }
}
