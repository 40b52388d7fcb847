/*
 * Stores attribute rows for hang order items in the hangOrderItemAttribute table, using the
 * tableName set in the constructor and the db handle that createTable assigns. insertRecord maps
 * one HangOrderItemAttributeRecord to a row. insertRecords runs insertRecord for a whole list
 * inside one transaction, so the rows are committed together. queryRecords takes a raw where
 * clause and its arguments and maps each matching row back to a record, in the database's default
 * order.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.vo.HangOrderItemAttributeRecord;

import java.util.ArrayList;
import java.util.List;

public class HangOrderItemAttributeDao extends BaseTable {
    private static HangOrderItemAttributeDao instance;

    private HangOrderItemAttributeDao() {
        tableName = "hangOrderItemAttribute";
    }

    public static synchronized HangOrderItemAttributeDao getInstance() {
        if (instance == null) {
            instance = new HangOrderItemAttributeDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        // UNIQUE(hangOrderItemUid, attributeUid) lets each attribute appear once per item; the
        // database refuses a second insert of the same pair.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` int(10) NOT NULL DEFAULT '0'," +
                "`hangOrderUid` BIGINT(19) NOT NULL," +
                "`hangOrderItemUid` BIGINT(19) NOT NULL," +
                "`attributeUid` BIGINT(19) NOT NULL," +
                "`attributeGroup` VARCHAR(50) NOT NULL," +
                "`attributeName` VARCHAR(255) NOT NULL," +
                "`attributeValue` VARCHAR(255) DEFAULT NULL," +
                "`packageUid` BIGINT(19) DEFAULT NULL," +
                "`sortValue` VARCHAR(32) DEFAULT NULL," +
                "UNIQUE(hangOrderItemUid, attributeUid));";
        db.execSQL(sql);
        return true;
    }

    public synchronized void insertRecord(HangOrderItemAttributeRecord record) {
        ContentValues values = new ContentValues();
        // userId is written as 0 for every row, matching the column default.
        values.put("userId", 0);
        values.put("hangOrderUid", record.getHangOrderUid());
        values.put("hangOrderItemUid", record.getHangOrderItemUid());
        values.put("attributeUid", record.getAttributeUid());
        values.put("attributeGroup", record.getAttributeGroup());
        values.put("attributeName", record.getAttributeName());
        values.put("attributeValue", record.getAttributeValue());
        values.put("packageUid", record.getPackageUid());
        values.put("sortValue", record.getSortValue());

        db.insert(tableName, null, values);
    }

    public void insertRecords(List<HangOrderItemAttributeRecord> records) {
        // The steps are begin, insert each record, mark the transaction successful, then end it.
        // endTransaction commits only because setTransactionSuccessful ran first; an empty list
        // commits an empty transaction.
        db.beginTransaction();
        for (HangOrderItemAttributeRecord record : records) {
            // insertRecord is synchronized per call, so the lock is taken and released for each
            // record rather than held for the whole batch.
            insertRecord(record);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public ArrayList<HangOrderItemAttributeRecord> queryRecords(String searchKeywords, String[] values) {
        ArrayList<HangOrderItemAttributeRecord> records = new ArrayList<>();
        // Passing null for both arguments returns every row; no ordering is requested.
        Cursor cursor = db.query(tableName, null, searchKeywords, values, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 1 holds userId; it is read and discarded, so returned records do not
                    // carry it. Columns 2 to 9 follow the createTable order.
                    cursor.getInt(1);
                    long hangOrderUid = cursor.getLong(2);
                    long hangOrderItemUid = cursor.getLong(3);
                    long attributeUid = cursor.getLong(4);
                    String attributeGroup = cursor.getString(5);
                    String attributeName = cursor.getString(6);
                    String attributeValue = cursor.getString(7);
                    long packageUid = cursor.getLong(8);
                    String sortValue = cursor.getString(9);

                    HangOrderItemAttributeRecord record = new HangOrderItemAttributeRecord();
                    record.setHangOrderUid(hangOrderUid);
                    record.setHangOrderItemUid(hangOrderItemUid);
                    record.setAttributeUid(attributeUid);
                    record.setAttributeGroup(attributeGroup);
                    record.setAttributeName(attributeName);
                    record.setAttributeValue(attributeValue);
                    record.setPackageUid(packageUid);
                    record.setSortValue(sortValue);
                    records.add(record);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return records;
    }
}
