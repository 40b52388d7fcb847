/*
 * Queues print jobs in the printerJob table, keyed by the job's uid. insert adds or replaces a job
 * and delete removes one by uid. query returns one company's jobs for a set of printer uids, in
 * ascending uid order. placeholders builds the IN list here and for CloudPrinterTable.
 */
package db;

import android.content.ContentValues;

import app.database.BaseTable;
import app.database.DatabaseManager;

import cn.valririo.www.mo.SdkPrinterJob;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 待打印的作业：打印机打印成功后删除
 */
public class PrinterJobTable extends BaseTable {
    private static PrinterJobTable instance;

    public static synchronized PrinterJobTable getInstance() {
        if (instance == null) {
            instance = new PrinterJobTable();
        }
        return instance;
    }

    private PrinterJobTable() {
        tableName = "printerJob";
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        // printerUid is TEXT, so query compares it with the string uids it is given.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (uid INTEGER PRIMARY KEY,"
                + "companyId TEXT,printerUid TEXT,content TEXT);");
        return true;
    }

    public synchronized void insert(SdkPrinterJob job) {
        ContentValues values = new ContentValues();
        values.put("uid", job.getUid());
        values.put("companyId", job.getCompanyId());
        values.put("printerUid", job.getPrinterUid());
        values.put("content", job.getContent());
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(SdkPrinterJob job) {
        // Matches on uid only; the job's company and printer are not checked, and a uid with no
        // row deletes nothing.
        database.delete(tableName, "uid=?", new String[]{job.getUid() + ""});
    }

    /** The store's jobs for the given printers, oldest first. */
    public List<SdkPrinterJob> query(String companyId, String[] printers) {
        List<SdkPrinterJob> jobs = new ArrayList<>();
        // A null or empty printer list returns an empty list without a query.
        if (printers == null || printers.length == 0) {
            return jobs;
        }
        // companyId comes first, then each printer uid, in the order of the one ? for companyId
        // and the placeholders for the IN list.
        String[] args = new String[printers.length + 1];
        args[0] = companyId;
        System.arraycopy(printers, 0, args, 1, printers.length);
        Cursor c = database.query(tableName, null, "companyId=? AND printerUid IN (" + placeholders(printers.length) + ")",
                args, null, null, "uid");
        if (c != null) {
            while (c.moveToNext()) {
                jobs.add(new SdkPrinterJob(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
            }
            c.close();
        }
        return jobs;
    }

    /**
     * Returns count question marks joined by commas: 3 gives "?,?,?" and 0 gives an empty string;
     * package-private so CloudPrinterTable can share it.
     */
    static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
