/*
 * Creates the stockTakingTemplate table plus a separate index on uid. The singleton instance sets
 * the table name before createTable uses it.
 */
package app.db.stocktaking

import app.database.BaseTable

class StockTakingTemplateTable private constructor() : BaseTable() {

    override fun createTable(): Boolean {
        // id is NOT NULL but not autoincrement, so every insert must supply it. When left out of
        // an insert, calProfitOrLoss, execTimeType, isSubmitLimit and isNoFinishSfAllowTaking take
        // their defaults of 2, '0', 0 and '0'.
        val sql = "CREATE TABLE IF NOT EXISTS ${this.tableName} (" +
                "`id` INTEGER NOT NULL," +
                "`userId` INT(10) NOT NULL," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(50) NOT NULL," +
                "`enable` SMALLINT(4) NOT NULL," +
                "`productOrderBy` VARCHAR(50) NULL DEFAULT NULL," +
                "`createdDatetime` DATETIME NOT NULL," +
                "`sysUpdateDatetime` DATETIME NOT NULL," +
                "`calProfitOrLoss` SMALLINT(4) NULL DEFAULT 2," +
                "`execTimeType` SMALLINT(4) NOT NULL DEFAULT '0'," +
                "`weekDayOptions` VARCHAR(512) NULL DEFAULT NULL," +
                "`hourMinuteBegin` DATETIME NULL DEFAULT NULL," +
                "`hourMinuteEnd` DATETIME NULL DEFAULT NULL," +
                "`isSubmitLimit` SMALLINT(4) NULL DEFAULT 0," +
                "`isNoFinishSfAllowTaking` TINYINT(1) NOT NULL DEFAULT '0'," +
                "UNIQUE(uid));"

        database.execSQL(sql)

        // The index name is built from the table name, giving stockTakingTemplateUidIdx. IF NOT
        // EXISTS lets createTable run repeatedly.
        val uidIndexSql = "${this.tableName}UidIdx"
        val execResult = "CREATE INDEX IF NOT EXISTS $uidIndexSql ON ${this.tableName} (uid);"
        database.execSQL(execResult)

        return true
    }

    companion object {
        @JvmField
        val instance: StockTakingTemplateTable = StockTakingTemplateTable().apply { this.tableName = "stockTakingTemplate" }
    }
}
