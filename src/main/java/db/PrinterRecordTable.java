/*
 * Appends printer records to the printerRecord table as Gson JSON, each stamped with the time it
 * was saved; rows are only ever added, never read here.
 */
package db;

import android.content.ContentValues;

import app.database.BaseTable;
import app.database.DatabaseManager;

import cn.valririo.www.hardware.printer.oject.PrinterRecord;

import com.google.gson.Gson;

/**
 * 打印机状态记录，按记录时间保存
 */
public class PrinterRecordTable extends BaseTable {
    private static PrinterRecordTable instance;

    public static synchronized PrinterRecordTable getInstance() {
        if (instance == null) {
            instance = new PrinterRecordTable();
        }
        return instance;
    }

    private PrinterRecordTable() {
        tableName = "printerRecord";
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "datetime INTEGER,record TEXT);");
        return true;
    }

    public synchronized void save(PrinterRecord record) {
        ContentValues values = new ContentValues();
        // Wall-clock milliseconds at the moment of saving, not a time taken from the record.
        values.put("datetime", System.currentTimeMillis());
        values.put("record", new Gson().toJson(record));
        // No column is unique besides the autoincrement id, so each save adds a new row.
        database.insert(tableName, null, values);
    }
}
