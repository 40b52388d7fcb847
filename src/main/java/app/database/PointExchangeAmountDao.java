/*
 * Reads customer point exchange amount settings from the CustomerPointExchangeAmount table, which
 * createTable defines with one row per uid. A lazily created shared instance holds a database
 * handle from DatabaseManager, and createTable refreshes it. queryAmounts logs the where clause,
 * runs it and maps each row to a SyncCustomerPointExchangeAmount.
 */
package app.database;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomerPointExchangeAmount;
import cn.valririo.www.util.DecimalUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import log.AppLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PointExchangeAmountDao {
    private static PointExchangeAmountDao instance;
    private SQLiteDatabase db;

    private PointExchangeAmountDao() {
        db = DatabaseManager.getDatabase();
    }

    public static synchronized PointExchangeAmountDao getInstance() {
        if (instance == null) {
            instance = new PointExchangeAmountDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        // pointExchangeAmount and amountToExchange are NOT NULL, so queryAmounts reads them
        // without a null check; amountExchangeMode defaults to 0 and maxPercentage to NULL.
        String sql = "CREATE TABLE IF NOT EXISTS CustomerPointExchangeAmount (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INT(10),"
                + "uid INTEGER,"
                + "pointExchangeAmount DECIMAL(10,2) NOT NULL,"
                + "amountToExchange DECIMAL(10,2) NOT NULL,"
                + "amountExchangeMode TINYINT(2) DEFAULT 0,"
                + "maxPercentage DECIMAL(10,2) DEFAULT NULL,"
                + "UNIQUE(uid));";
        db.execSQL(sql);
        return true;
    }

    public List<SyncCustomerPointExchangeAmount> queryAmounts(String searchKeywords, String[] values) {
        List<SyncCustomerPointExchangeAmount> amounts = new ArrayList<>();
        AppLog.info("GGG database = " + db + ", tbname = CustomerPointExchangeAmount, searchKeywords = " + searchKeywords + ", values = " + values);
        // Null searchKeywords and values return every row, in no requested order.
        Cursor cursor = db.query("CustomerPointExchangeAmount", null,
                searchKeywords, values, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 0 (id) is skipped; columns 1 to 6 are read by position in the
                    // createTable order.
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    String pointExchangeAmountStr = cursor.getString(3);
                    String amountToExchangeStr = cursor.getString(4);
                    // amountExchangeMode stays null when its column is SQL NULL, so callers can
                    // tell an unset mode from 0. maxPercentage keeps a null string in the same way
                    // before conversion.
                    Integer amountExchangeMode = null;
                    if (!cursor.isNull(5)) {
                        amountExchangeMode = cursor.getInt(5);
                    }
                    String maxPercentageStr = null;
                    if (!cursor.isNull(6)) {
                        maxPercentageStr = cursor.getString(6);
                    }

                    // All three decimal columns are read as strings and converted with
                    // DecimalUtils.toBigDecimal.
                    BigDecimal pointExchangeAmount = DecimalUtils.toBigDecimal(pointExchangeAmountStr);
                    BigDecimal amountToExchange = DecimalUtils.toBigDecimal(amountToExchangeStr);
                    BigDecimal maxPercentage = DecimalUtils.toBigDecimal(maxPercentageStr);

                    SyncCustomerPointExchangeAmount amount = new SyncCustomerPointExchangeAmount();
                    amount.setUserId(userId);
                    amount.setUid(uid);
                    amount.setPointExchangeAmount(pointExchangeAmount);
                    amount.setAmountToExchange(amountToExchange);
                    amount.setAmountExchangeMode(amountExchangeMode);
                    amount.setMaxPercentage(maxPercentage);
                    amounts.add(amount);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return amounts;
    }
}
