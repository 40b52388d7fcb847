/*
 * Declares two singleton tables. KitchenSettingTable reuses LocalPrinterTable for kitchen printer
 * settings. BleDeviceTable stores Bluetooth devices by MAC address, device type and target uid,
 * with a version flag kept as 0 or 1.
 */
package db

import android.content.ContentValues
import app.database.BaseTable
import app.database.DatabaseManager
import cn.valririo.www.mo.BleDeviceExt

/** 本机的厨房打印机设置 */
object KitchenSettingTable : LocalPrinterTable("kitchenSetting")

/** 本机配对的蓝牙打印机，isVersion3 为支持 ESC 指令的设备 */
object BleDeviceTable : BaseTable() {
    /**
     * tableName is set when the object is first used, before createTable or any query can read it.
     */
    init {
        tableName = "bleDevice"
    }

    override fun createTable(): Boolean {
        database = DatabaseManager.getDatabase()
        // macAddress and targetUid are unique together, so one device can be stored once per
        // target uid.
        database.execSQL("CREATE TABLE IF NOT EXISTS $tableName (macAddress TEXT,deviceType INTEGER,"
                + "targetUid INTEGER,isVersion3 INTEGER,UNIQUE(macAddress,targetUid));")
        return true
    }

    @Synchronized
    fun insert(ble: BleDeviceExt) {
        val values = ContentValues()
        values.put("macAddress", ble.getMacAddress())
        values.put("deviceType", ble.getDeviceType())
        values.put("targetUid", ble.getTargetUid())
        // Stored as 1 or 0; query turns it back into a boolean by comparing with 1.
        values.put("isVersion3", if (ble.isVersion3()) 1 else 0)
        database.insertWithOnConflict(tableName, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun query(selection: String?, selectionArgs: Array<String>?): ArrayList<BleDeviceExt> {
        val devices = ArrayList<BleDeviceExt>()
        // use closes the cursor even if reading a row throws; a null cursor leaves the list empty.
        database.query(tableName, null, selection, selectionArgs, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                devices.add(BleDeviceExt(c.getString(0), c.getInt(1), c.getLong(2), c.getInt(3) == 1))
            }
        }
        return devices
    }
}
