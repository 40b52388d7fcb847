/*
 * Creates the StallCheckTaskProduct table of products under a stall check task, with stock and
 * unitNewStock kept to three decimals. The unique constraint covers productUid alone, so a product
 * can hold only one row even though every row carries a taskId.
 */
package app.db.productarea

import app.database.BaseTable

class StallCheckTaskProductTable private constructor() : BaseTable() {
  override fun createTable(): Boolean {
    val sql = "CREATE TABLE IF NOT EXISTS $tableName (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`taskId` INT(19) NOT NULL," +
        "`productUid` BIGINT(19) NOT NULL," +
        "`barcode` VARCHAR(32) NOT NULL," +
        "`categoryName` VARCHAR(128) NULL DEFAULT NULL," +
        "`name` VARCHAR(128) NOT NULL," +
        "`attribute6` VARCHAR(128) NULL DEFAULT NULL," +
        "`unitName` VARCHAR(32) NULL DEFAULT NULL," +
        "`stock` DECIMAL(11,3) NOT NULL," +
        "`unitNewStock` DECIMAL(11,3) NULL DEFAULT NULL," +
        "UNIQUE(`productUid`));"
    database.execSQL(sql)
    return true
  }

  companion object {
    @JvmField
    val instance: StallCheckTaskProductTable =
      StallCheckTaskProductTable().apply {
        tableName = "StallCheckTaskProduct"
      }
  }
}
