/*
 * Creates the selection rule items for stock-taking templates. Each row names an entity by
 * entityType and entityKey, has an includeType, and belongs to a template identified by
 * templateUserId and templateUid.
 */
package app.db.stocktaking

import app.database.BaseTable

class StockTakingTemplateSelectionRuleTable private constructor(): BaseTable() {

    override fun createTable(): Boolean {
        // The table has no unique constraint, so identical rule rows can be inserted more than
        // once.
        val sql = """CREATE TABLE IF NOT EXISTS $tableName (
                    	`id` INTEGER PRIMARY KEY AUTOINCREMENT,
                    	`templateUserId` INT(10) NOT NULL,
                    	`templateUid` BIGINT(19) NOT NULL,
                    	`entityType` VARCHAR(32) NOT NULL,
                    	`entityKey` BIGINT(19) NOT NULL,
                    	`includeType` INT(2) NOT NULL,
                    	`additional` SMALLINT(4) NULL DEFAULT NULL,
                    	`productUnitUid` BIGINT(19) NULL DEFAULT NULL
                    );
                """.trimIndent()
        database.execSQL(sql)

        // The index serves filters on templateUserId, or on templateUserId and templateUid
        // together. A filter on templateUid alone cannot use it, because templateUid is not the
        // leading column.
        val indexSql = """CREATE INDEX IF NOT EXISTS idx_templateUserId_templateUid ON $tableName (`templateUserId`, `templateUid`);"""
        database.execSQL(indexSql)

        return true
    }

    companion object {
        @JvmField
        val instance: StockTakingTemplateSelectionRuleTable = StockTakingTemplateSelectionRuleTable().apply { tableName = "stocktakingTemplateSelectionRuleItem" }
    }
}
