/*
 * Stores payment method merge settings in the paymethodMergeSetting table and reads them back as
 * SyncPaymethodMergeSetting objects. findMergeSetting narrows queryList to rows where merge equals
 * 1 and takes the first one. queryList maps columns by position, so it depends on the column order
 * in createTable. A lazily built shared instance holds the database handle.
 */
package app.database;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncPaymethodMergeSetting;
import cn.valririo.www.util.CollectionUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PaymethodMergeSettingTable {
    private static PaymethodMergeSettingTable instance;
    private SQLiteDatabase database;

    private PaymethodMergeSettingTable() {
        database = DatabaseManager.getDatabase();
    }

    public static synchronized PaymethodMergeSettingTable getInstance() {
        if (instance == null) {
            instance = new PaymethodMergeSettingTable();
        }
        return instance;
    }

    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // UNIQUE(uid) allows only one row per uid.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("paymethodMergeSetting").append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("userId INTEGER,")
                .append("wxpayMethodCode INTEGER,")
                .append("alipayPayMethodCode INTEGER,")
                .append("unionpayMethodCode INTEGER,")
                .append("showName TEXT,")
                .append("merge INTEGER,")
                .append("uid INTEGER,")
                .append("UNIQUE(uid)")
                .append(");");
        database.execSQL(sb.toString());
        return true;
    }

    /**
     * Returns null when no row has merge=1. The query has no ORDER BY, so when several rows match,
     * SQLite decides which one comes first. The call goes through getInstance, which returns this
     * same object once it has been built.
     */
    public SyncPaymethodMergeSetting findMergeSetting() {
        List<SyncPaymethodMergeSetting> mergeSettings = PaymethodMergeSettingTable.getInstance().queryList("merge=?", new String[]{"1"});
        if (CollectionUtil.isNotEmpty(mergeSettings)) {
            return mergeSettings.get(0);
        }

        return null;
    }

    /**
     * A null selection reads the whole table. An empty list is returned when nothing matches or
     * the cursor is null.
     */
    public ArrayList<SyncPaymethodMergeSetting> queryList(String selection, String[] selectionArgs) {
        ArrayList<SyncPaymethodMergeSetting> syncPaymethodMergeSettings = new ArrayList<>();
        Cursor c = database.query("paymethodMergeSetting", null, selection, selectionArgs, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    SyncPaymethodMergeSetting mergeSetting = new SyncPaymethodMergeSetting();
                    // Columns 0 (id) and 1 (userId) are skipped; positions 2 to 7 follow the
                    // CREATE TABLE order.
                    mergeSetting.setWxpayMethodCode(c.getInt(2));
                    mergeSetting.setAlipayPayMethodCode(c.getInt(3));
                    mergeSetting.setUnionpayMethodCode(c.getInt(4));
                    mergeSetting.setShowName(c.getString(5));
                    mergeSetting.setMerge(c.getInt(6));
                    mergeSetting.setUid(c.getLong(7));
                    syncPaymethodMergeSettings.add(mergeSetting);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return syncPaymethodMergeSettings;
    }
}
