/*
 * Keeps the store's cloud printers in the cloudPrinter table, one row per uid and brand pair.
 * insert adds or replaces a printer built from an SdkCloudPrinter. query loads one company's
 * printers whose uids are in a given list, building its IN clause with
 * PrinterJobTable.placeholders. createTable sets the inherited database handle that both of them
 * use.
 */
package db;

import android.content.ContentValues;

import app.database.BaseTable;
import app.database.DatabaseManager;

import cn.valririo.www.mo.SdkCloudPrinter;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

/**
 * 门店的云打印机（按 uid 和品牌区分）
 */
public class CloudPrinterTable extends BaseTable {
    private static CloudPrinterTable instance;

    public static synchronized CloudPrinterTable getInstance() {
        if (instance == null) {
            instance = new CloudPrinterTable();
        }
        return instance;
    }

    private CloudPrinterTable() {
        tableName = "cloudPrinter";
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        // Because uid and brand are unique together, the same uid may be stored once per brand;
        // this column order fixes the cursor indexes read in query.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (uid INTEGER,companyId TEXT,name TEXT,"
                + "brand INTEGER,labelWidth INTEGER,labelHeight INTEGER,sn TEXT,UNIQUE(uid,brand));");
        return true;
    }

    public synchronized void insert(SdkCloudPrinter printer) {
        ContentValues values = new ContentValues();
        values.put("uid", printer.getUid());
        values.put("companyId", printer.getCompanyId());
        values.put("name", printer.getName());
        values.put("brand", printer.getBrand());
        values.put("labelWidth", printer.getLabelWidth());
        values.put("labelHeight", printer.getLabelHeight());
        values.put("sn", printer.getSn());
        // When the uid and brand pair already exists, the old row is replaced, so a changed name,
        // label size or sn overwrites the stored values.
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The store's cloud printers of the given uids. */
    public ArrayList<SdkCloudPrinter> query(String companyId, String[] printerUids) {
        ArrayList<SdkCloudPrinter> printers = new ArrayList<>();
        // A null or empty uid list returns an empty list without querying.
        if (printerUids == null || printerUids.length == 0) {
            return printers;
        }
        // The companyId comes first, then each uid, matching one ? for companyId and one per uid;
        // uids {"5","9"} give args {companyId,"5","9"} and the clause IN (?,?).
        String[] args = new String[printerUids.length + 1];
        args[0] = companyId;
        System.arraycopy(printerUids, 0, args, 1, printerUids.length);
        Cursor c = database.query(tableName, null, "companyId=? AND uid IN (" + PrinterJobTable.placeholders(printerUids.length) + ")",
                args, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Indexes 0 to 6 follow the createTable order: uid, companyId, name, brand,
                // labelWidth, labelHeight, sn.
                SdkCloudPrinter printer = new SdkCloudPrinter(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3));
                printer.setLabelWidth(c.getInt(4));
                printer.setLabelHeight(c.getInt(5));
                printer.setSn(c.getString(6));
                printers.add(printer);
            }
            c.close();
        }
        return printers;
    }
}
