/*
 * Creates the ProductAreaStock table, which holds one stock quantity (three decimals) per product
 * and area. UNIQUE(productUid,areaUid) allows only one row per pair, and the singleton instance
 * sets the table name before createTable uses it.
 */
package app.db.productarea

import app.database.BaseTable

class ProductAreaStockTable private constructor() : BaseTable() {
  override fun createTable(): Boolean {
    val sql = "CREATE TABLE IF NOT EXISTS $tableName (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`userId` INT(10) NOT NULL," +
        "`productUid` BIGINT(19) NOT NULL," +
        "`areaUid` BIGINT(19) NOT NULL," +
        "`stock` DECIMAL(11,3) NOT NULL," +
        "`createDatetime` DATETIME NOT NULL," +
        "`sysUpdateDatetime` DATETIME NOT NULL," +
        "UNIQUE(productUid,areaUid));"
    database.execSQL(sql)
    return true
  }

  companion object {
    @JvmField
    val instance: ProductAreaStockTable =
      ProductAreaStockTable().apply {
        tableName = "ProductAreaStock"
      }
  }
}
