package db;

import android.content.ContentValues;

import app.database.BaseTable;
import app.database.DatabaseManager;

import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkUserPrinter;

import com.google.gson.Gson;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

/**
 * Printers set up on this device, one row per store printer: its uid, the address and device type
 * it is reached at here, and the back office's printer as JSON. The receipt, kitchen and label
 * printer settings each keep such a table.
 */
public abstract class LocalPrinterTable extends BaseTable {
    private static final Gson gson = new Gson();

    protected LocalPrinterTable(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (uid INTEGER PRIMARY KEY,"
                + "ip TEXT,deviceType INTEGER,userPrinter TEXT);");
        return true;
    }

    public synchronized void insert(LocalUserPrinter printer) {
        ContentValues values = new ContentValues();
        values.put("uid", printer.getUserPrinter().getUid());
        values.put("ip", printer.getIp());
        values.put("deviceType", printer.getDeviceType());
        values.put("userPrinter", gson.toJson(printer.getUserPrinter()));
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<LocalUserPrinter> query(String selection, String[] selectionArgs) {
        ArrayList<LocalUserPrinter> printers = new ArrayList<>();
        Cursor c = database.query(tableName, null, selection, selectionArgs, null, null, "uid");
        if (c != null) {
            while (c.moveToNext()) {
                printers.add(new LocalUserPrinter(gson.fromJson(c.getString(3), SdkUserPrinter.class),
                        c.getString(1), c.getInt(2)));
            }
            c.close();
        }
        return printers;
    }
}
