/*
 * Stores prepaid card deduction records in the prepaidcardcost table and reads them back, through
 * a lazily created shared instance. Its database handle comes from DatabaseManager and is
 * refreshed by createTable. insertCost writes one PrepaidCardCost with its decimals as plain
 * strings. queryCosts maps rows that match a raw where clause back into PrepaidCardCost objects.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.PrepaidCardCost;

import com.tencent.wcdb.database.SQLiteDatabase;

import log.AppLog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PrepaidCardCostDao {
    private static PrepaidCardCostDao instance;
    private SQLiteDatabase db;

    private PrepaidCardCostDao() {
        db = DatabaseManager.getDatabase();
    }

    public static synchronized PrepaidCardCostDao getInstance() {
        if (instance == null) {
            instance = new PrepaidCardCostDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        // UNIQUE(sn, uid) allows one row per pair; the database refuses a repeated pair on insert.
        String sql = "CREATE TABLE IF NOT EXISTS prepaidcardcost (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "amount DECIMAL(10,9),"
                + "sn TEXT,"
                + "cardNumber TEXT,"
                + "balance DECIMAL(10,9),"
                + "UNIQUE(sn, uid));";
        db.execSQL(sql);

        return true;
    }

    public synchronized void insertCost(PrepaidCardCost cost) {
        ContentValues values = new ContentValues();
        values.put("uid", cost.getUid());
        // toPlainString avoids exponent notation, so for example 1E+3 is stored as "1000". amount
        // must not be null here, or the call throws NullPointerException.
        values.put("amount", cost.getAmount().toPlainString());
        values.put("sn", cost.getSn());
        values.put("cardNumber", cost.getCardNumber());
        // A null balance is stored as the empty string rather than NULL.
        values.put("balance", cost.getBalance() == null ? "" : cost.getBalance().toPlainString());
        db.insert("prepaidcardcost", null, values);
    }

    /**
     * 查找 预充值卡扣费记录PrepaidCardCost
     *
     * @param searchKeywords 搜索字符串
     * @param values         参数
     * @return 扣费记录
     */
    public ArrayList<PrepaidCardCost> queryCosts(String searchKeywords, String[] values) {
        ArrayList<PrepaidCardCost> costs = new ArrayList<>();
        AppLog.info("GGG database = " + db + ", tbname = prepaidcardcost, searchKeywords = " + searchKeywords + ", values = " + values);

        // Null searchKeywords and values return all rows, with no requested order.
        Cursor cursor = db.query("prepaidcardcost", null, searchKeywords, values, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // Column 0 (id) is skipped; columns 1 to 5 follow the createTable order.
                    long uid = cursor.getLong(1);
                    String amountStr = cursor.getString(2);
                    BigDecimal amount = DecimalUtils.toBigDecimal(amountStr);
                    String sn = cursor.getString(3);
                    String cardNumber = cursor.getString(4);
                    // A balance that insertCost stored as an empty string comes back here as an
                    // empty string before conversion.
                    String balanceStr = cursor.getString(5);
                    BigDecimal balance = DecimalUtils.toBigDecimal(balanceStr);

                    PrepaidCardCost cost = new PrepaidCardCost();
                    cost.setUid(uid);
                    cost.setAmount(amount);
                    cost.setSn(sn);
                    cost.setCardNumber(cardNumber);
                    cost.setBalance(balance);
                    costs.add(cost);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return costs;
    }
}
