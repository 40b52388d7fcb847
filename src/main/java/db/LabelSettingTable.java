/*
 * Label printer settings of this device, kept as a LocalPrinterTable named labelSetting behind one
 * lazily made shared instance.
 */
package db;

/**
 * 本机的标签打印机设置
 */
public class LabelSettingTable extends LocalPrinterTable {
    private static LabelSettingTable instance;

    public static synchronized LabelSettingTable getInstance() {
        if (instance == null) {
            instance = new LabelSettingTable();
        }
        return instance;
    }

    private LabelSettingTable() {
        super("labelSetting");
    }
}
