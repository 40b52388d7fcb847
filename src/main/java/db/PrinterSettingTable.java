/*
 * Receipt printer settings of this device, a LocalPrinterTable named printerSetting with one
 * shared instance; getAll reads every row, and getDefault reads the row whose uid is
 * DEFAULT_PRINTER_UID.
 */
package db;

import cn.valririo.www.mo.LocalUserPrinter;

import java.util.List;

/**
 * 本机的收银小票打印机设置
 */
public class PrinterSettingTable extends LocalPrinterTable {
    /** 默认打印机的 uid */
    public static final long DEFAULT_PRINTER_UID = 10000L;

    private static PrinterSettingTable instance;

    public static synchronized PrinterSettingTable getInstance() {
        if (instance == null) {
            instance = new PrinterSettingTable();
        }
        return instance;
    }

    private PrinterSettingTable() {
        super("printerSetting");
    }

    public List<LocalUserPrinter> getAll() {
        return query(null, null);
    }

    /** The default printer (uid 10000), or null when it is not set up here. */
    public LocalUserPrinter getDefault() {
        // uid is the primary key in LocalPrinterTable, so at most one row can match.
        List<LocalUserPrinter> printers = query("uid=?", new String[]{DEFAULT_PRINTER_UID + ""});
        return printers.isEmpty() ? null : printers.get(0);
    }
}
