/*
 * Keeps phone call records in the callRecords table and reads them back newest first, through one
 * lazily created shared instance. The instance takes its database handle from DatabaseManager when
 * it is constructed and again whenever createTable runs. saveRecord drops records without a number
 * or a positive date, treats the call date as the duplicate key, inserts the row, and can then
 * copy a name, gender and customer id onto every row with the same number. Each read method only
 * builds a where clause and its arguments and hands them to queryRecords, which turns rows into
 * SdkCallRecords.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.vo.SdkCallRecords;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 通话记录表CallRecord
 */
public class CallRecordDao {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * building separate instances.
     */
    private static CallRecordDao instance;
    /**
     * Replaced by createTable, so calls made after it use the handle DatabaseManager returned at
     * that point.
     */
    private SQLiteDatabase db;

    private CallRecordDao() {
        db = DatabaseManager.getDatabase();
    }

    public static synchronized CallRecordDao getInstance() {
        if (instance == null) {
            instance = new CallRecordDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        // UNIQUE(date) makes the call time the row identity, so the database refuses a second row
        // with the same date; saveRecord also checks for this before inserting.
        String sql = "CREATE TABLE IF NOT EXISTS callRecords (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,"
                + "date BIGINT(19),"
                + "duration BIGINT(19),"
                + "type SMALLINT(4) ,"
                + "name TEXT,"
                + "gender INT(2),"
                + "absolutePath TEXT,"
                + "customerUid BIGINT(19),"
                + "region TEXT,"
                + "UNIQUE(date));";
        db.execSQL(sql);
        return false;
    }

    public ArrayList<SdkCallRecords> getCustomerCallRecords() {
        // The number=? clause with an empty-string argument adds rows whose number is the empty
        // string to those already linked to a customer.
        String where = "customerUid > 0 OR number=?";
        String[] args = {""};
        return queryRecords(where, args);
    }

    public synchronized void saveRecord(SdkCallRecords record) {
        // Example: a record with date 0 or an empty number is ignored and nothing is written.
        if (TextUtils.isEmpty(record.getNumber()) || record.getDate() <= 0) {
            return;
        }
        //查询date字段是否重复，重复表示已存储过
        ArrayList<SdkCallRecords> existRecords = queryRecords("date=?", new String[]{record.getDate() + ""});
        if (existRecords.size() > 0) {
            return;
        }
        // customerUid is not part of this insert; it only gets a value through updateCustomerInfo.
        ContentValues values = new ContentValues();
        values.put("number", record.getNumber());
        values.put("date", record.getDate());
        values.put("duration", record.getDuration());
        values.put("type", record.getType());
        values.put("name", record.getName());
        values.put("gender", record.getGender());
        values.put("absolutePath", record.getAbsolutePath());
        values.put("region", record.getRegion());
        db.insert("callRecords", null, values);

        // Only a record carrying a non-empty name and a gender above zero updates other rows. In
        // that case every stored call with that number, older ones included, receives this name,
        // gender and customer id.
        if (!TextUtils.isEmpty(record.getName()) && record.getGender() > 0) {
            updateCustomerInfo(record.getNumber(), record.getName(), record.getGender(), record.getCustomerUid());
        }
    }

    public ArrayList<SdkCallRecords> queryRecords(String where, String[] args) {
        ArrayList<SdkCallRecords> callRecords = new ArrayList<>();
        // Ordering by date DESC puts the most recent call first in every list returned by the
        // methods here.
        Cursor cursor = db.query("callRecords", null, where, args, null, null, "date DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Columns 1 to 7 are read by position and depend on the column order in
                    // createTable, where index 0 is _id.
                    String number = cursor.getString(1);
                    long date = cursor.getLong(2);
                    long duration = cursor.getLong(3);
                    int type = cursor.getInt(4);
                    String name = cursor.getString(5);
                    int gender = cursor.getInt(6);
                    String path = cursor.getString(7);

                    // customerUid and region are looked up by name. A missing customerUid becomes
                    // 0 below, so callers see 0 rather than null.
                    Long customerUid = CursorUtil.getLongOrNull(cursor, "customerUid");
                    String region = CursorUtil.getStringOrNull(cursor, "region");

                    SdkCallRecords record = new SdkCallRecords();
                    record.setNumber(number);
                    record.setDate(date);
                    record.setDuration(duration);
                    record.setType(type);
                    record.setName(name);
                    record.setGender(gender);
                    record.setAbsolutePath(path);
                    record.setCustomerUid(customerUid == null ? 0 : customerUid);
                    record.setRegion(region);
                    callRecords.add(record);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return callRecords;
    }

    /**
     * 更新指定电话号码对应的客户信息
     *
     * @param number   电话号码
     * @param name     名称
     * @param gender   性别
     * @param customId 顾客Id
     */
    public synchronized void updateCustomerInfo(String number, String name, int gender, long customId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("gender", gender);
        values.put("customerUid", customId);
        // Matches on number alone, so all calls with that number change at once. If no row
        // matches, nothing changes.
        db.update("callRecords", values, "number=?", new String[]{number});
    }

    public ArrayList<SdkCallRecords> getAllRecords() {
        return queryRecords(null, null);
    }

    public ArrayList<SdkCallRecords> getCustomerTypedRecords() {
        StringBuilder sb = new StringBuilder();
        // Keeps customer-linked rows whose type is 3, 4 or 5, plus rows with an empty number
        // through the trailing clause.
        sb.append("(customerUid > 0 AND type IN (").append("'3','4','5'").append("))");
        sb.append(" OR number=?");
        String where = sb.toString();
        String[] args = {""};
        return queryRecords(where, args);
    }

    public ArrayList<SdkCallRecords> getTypedRecords() {
        StringBuilder sb = new StringBuilder();
        sb.append("type IN (").append("'3','4','5'").append(")");
        sb.append(" OR number=?");
        String where = sb.toString();
        String[] args = {""};
        return queryRecords(where, args);
    }

    /**
     * Example: keyword "138" becomes "%138%" and matches any number containing 138; the second
     * argument matches the keyword exactly.
     */
    public ArrayList<SdkCallRecords> searchRecords(String keyword) {
        String where = "number LIKE ? OR " + "number=?";
        String[] args = {"%" + keyword + "%", keyword};
        return queryRecords(where, args);
    }

}
