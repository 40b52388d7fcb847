/*
 * Manages the ProductAreaRule table: it creates the table and reads back enabled rules with
 * client-sale stock deduction turned on, as SyncProductAreaRule objects. The singleton instance
 * fixes the table name. createTable must have run before findClientDeductRules queries the table,
 * and each matching row is converted by toProductAreaRule.
 */
package app.db.productarea

import app.database.BaseTable
import cn.leapad.valririo.sync.entity.SyncProductAreaRule
import cn.valririo.www.util.CursorUtil
import cn.valririo.www.util.DateUtil
import com.tencent.wcdb.Cursor

class ProductAreaRuleTable private constructor() : BaseTable() {

    /**
     * Reads columns by position, so indices 1 to 7 depend on the column order in createTable,
     * where index 0 is id. Only isClientSaleDeductStock is looked up by name, which lets it stay
     * null.
     */
    private fun toProductAreaRule(cursor: Cursor): SyncProductAreaRule {
        val userId = cursor.getInt(1)
        val uid = cursor.getLong(2)
        val areaName = cursor.getString(3)
        val isSale = cursor.getInt(4)
        // A null datetime column falls back to the current time string, so both dates are always
        // parsed from a non-null value.
        val createDatetime = cursor.getString(5) ?: DateUtil.getNowString()
        val sysUpdateDatetime = cursor.getString(6) ?: DateUtil.getNowString()
        val enable = cursor.getInt(7)
        val isClientSaleDeductStock = CursorUtil.getNullableInt(cursor, "isClientSaleDeductStock")

        val result = SyncProductAreaRule()
        result.userId = userId
        result.uid = uid
        result.areaName = areaName
        result.isSale = isSale
        result.createDatetime = DateUtil.parseDateTime(createDatetime)
        result.sysUpdateDatetime = DateUtil.parseDateTime(sysUpdateDatetime)
        result.enable = enable
        result.isClientSaleDeductStock = isClientSaleDeductStock
        return result
    }

    override fun createTable(): Boolean {
        val sql = "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` INT(10) NOT NULL," +
                "`uid` BIGINT(19) NOT NULL," +
                "`areaName` VARCHAR(64) NOT NULL," +
                "`isSale` SMALLINT(4)," +
                "`createDatetime` DATETIME," +
                "`sysUpdateDatetime` DATETIME," +
                "`enable` SMALLINT(4) NOT NULL ," +
                "`isClientSaleDeductStock` SMALLINT(4)," +
                "UNIQUE(uid));"
        database.execSQL(sql)
        return true
    }

    /**
     * Returns an empty list when no row matches or the query gives no cursor. The cursor is closed
     * after the rows are read.
     */
    fun findClientDeductRules(): List<SyncProductAreaRule> {
        val rules = ArrayList<SyncProductAreaRule>(16)
        val cursor = database.query(tableName, arrayOf("*"), "enable=1 AND isClientSaleDeductStock=1", null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    val rule = toProductAreaRule(cursor)
                    rules.add(rule)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return rules
    }

    companion object {
        @JvmField
        val instance: ProductAreaRuleTable = ProductAreaRuleTable().apply { tableName = "ProductAreaRule" }
    }
}
