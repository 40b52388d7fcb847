/*
 * Reads and updates product batch rows in the productBatch table. toSyncProductBatch turns each
 * row into a SyncProductBatch, and queryList wraps it as an SdkProductBatch; buildOrderBy picks
 * the row order from AppConfig.batchOrderType. updateCurrentStock writes back each batch's stock,
 * changed by its quantity, in one transaction, starting from the values in the objects passed in.
 * The table name and database handle are fields inherited from BaseTable, set in the private
 * constructor of the lazily built shared instance.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncProductBatch;
import cn.valririo.www.vo.SdkProductBatch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.startup.AppConfig;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.StringUtils;

public class ProductBatchTable extends BaseTable {
    private static ProductBatchTable instance;

    public static synchronized ProductBatchTable getInstance() {
        if (instance == null) {
            instance = new ProductBatchTable();
        }
        return instance;
    }

    private ProductBatchTable() {
        this.tableName = "productBatch";
        this.database = DatabaseManager.getDatabase();
    }

    /**
     * Reads columns by position, from 1 (uid) to 15 (defectiveQuantity), matching the CREATE TABLE
     * order; index 0 (id) is not read. Adding or reordering columns in createTable shifts these
     * indices.
     */
    private static SyncProductBatch toSyncProductBatch(Cursor c) {
        long uid = c.getLong(1);
        int userId = c.getInt(2);
        long productUid = c.getLong(3);
        int stockFlowItemId = c.getInt(4);
        long supplierUid = c.getLong(5);
        String stockStr = c.getString(6);
        String batchNo = c.getString(7);
        String productionDateStr = c.getString(8);
        String expiryDateStr = c.getString(9);
        String remarks = c.getString(10);
        String datetimeStr = c.getString(11);
        String currentStockStr = c.getString(12);
        int addType = c.getInt(13);
        int enabled = c.getInt(14);
        String defectiveQuantityStr = c.getString(15);

        SyncProductBatch syncProductBatch = new SyncProductBatch();
        syncProductBatch.setUid(uid);
        syncProductBatch.setUserId(userId);
        syncProductBatch.setProductUid(productUid);
        syncProductBatch.setStockFlowItemId(stockFlowItemId);
        syncProductBatch.setSupplierUid(supplierUid);
        // Decimal columns are read as strings and converted with DecimalUtils.toBigDecimal.
        syncProductBatch.setStock(DecimalUtils.toBigDecimal(stockStr));
        syncProductBatch.setBatchNo(batchNo);
        // Date strings that StringUtils.isEmpty reports as empty become null instead of being
        // parsed.
        syncProductBatch.setProductionDate(StringUtils.isEmpty(productionDateStr) ? null : LunarDateUtil.parseDateTime(productionDateStr));
        syncProductBatch.setExpiryDate(StringUtils.isEmpty(expiryDateStr) ? null : LunarDateUtil.parseDateTime(expiryDateStr));
        syncProductBatch.setRemarks(remarks);
        syncProductBatch.setDatetime(StringUtils.isEmpty(datetimeStr) ? null : LunarDateUtil.parseDateTime(datetimeStr));
        syncProductBatch.setCurrentStock(DecimalUtils.toBigDecimal(currentStockStr));
        syncProductBatch.setAddType(addType);
        syncProductBatch.setEnabled(enabled);
        syncProductBatch.setDefectiveQuantity(DecimalUtils.toBigDecimal(defectiveQuantityStr));

        return syncProductBatch;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // UNIQUE(uid) keeps one row per batch uid, so each update by uid in updateCurrentStock
        // touches at most one row.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append("`id` INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("`uid` BIGINT(19) NOT NULL,")
                .append("`userId` INT(10),")
                .append("`productUid` BIGINT(19) NOT NULL,")
                .append("`stockFlowItemId` INT(10) NULL DEFAULT '0',")
                .append("`supplierUid` BIGINT(19) NULL DEFAULT NULL,")
                .append("`stock` DECIMAL(10,3),")
                .append("`batchNo` VARCHAR(32) NOT NULL,")
                .append("`productionDate` CHAR(19) NULL DEFAULT NULL,")
                .append("`expiryDate` CHAR(19) NULL DEFAULT NULL,")
                .append("`remarks` TEXT NULL DEFAULT NULL,")
                .append("`datetime` CHAR(19) NOT NULL,")
                .append("`currentStock` DECIMAL(10,3) NULL DEFAULT NULL,")
                .append("`addType` INT(2) NOT NULL DEFAULT '1',")
                .append("`enabled` INT(2) NOT NULL DEFAULT '1',")
                .append("`defectiveQuantity` DECIMAL(10,3) NULL DEFAULT NULL,")
                .append("UNIQUE(uid)")
                .append(");");

        database.execSQL(sb.toString());

        // Clears the builder so the next statement does not carry the table DDL.
        sb.setLength(0);

        String index1 = "productBatchIdx";
        String index2 = "productBatch2Idx";
        // The first index serves queries filtering on productUid and enabled; the second adds
        // batchNo. Both use IF NOT EXISTS, so reruns are harmless.
        sb.append("CREATE INDEX IF NOT EXISTS `").append(index1).append("`")
                .append(" ON `")
                .append(tableName).append("`")
                .append(" (`productUid`, `enabled`);");

        database.execSQL(sb.toString());

        sb.setLength(0);

        sb.append("CREATE INDEX IF NOT EXISTS `").append(index2).append("`")
                .append(" ON `")
                .append(tableName).append("`")
                .append(" (`productUid`, `enabled`, `batchNo`);");

        database.execSQL(sb.toString());
        return true;
    }

    /**
     * Each row is wrapped with BigDecimal.ZERO as the second SdkProductBatch argument. An empty
     * list is returned when nothing matches or the cursor is null.
     */
    public List<SdkProductBatch> queryList(String selection, String[] selectionArgs) {
        List<SdkProductBatch> result = new ArrayList<>();
        String orderBy = buildOrderBy();
        Cursor c = database.query(tableName, null, selection, selectionArgs, null, null, orderBy);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    SyncProductBatch productBatch = toSyncProductBatch(c);
                    SdkProductBatch sdkProductBatch = new SdkProductBatch(productBatch, BigDecimal.ZERO);
                    result.add(sdkProductBatch);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return result;
    }

    /**
     * Does nothing when CollectionUtil.isNotEmpty reports the list empty. Example: a currentStock
     * of 10 and a qty of 3 give 7 when subtract is true and 13 otherwise.
     */
    public void updateCurrentStock(List<SdkProductBatch> productBatches, boolean subtract) {
        if (CollectionUtil.isNotEmpty(productBatches)) {
            try {
                // All updates commit together. If any step throws, setTransactionSuccessful is
                // skipped and endTransaction in the finally block rolls back every update.
                database.beginTransaction();

                for (SdkProductBatch pb : productBatches) {
                    ContentValues cv = new ContentValues();
                    BigDecimal newStock;
                    // The base value is the batch's in-memory currentStock, not a fresh read from
                    // the table, and the object itself is not changed here.
                    BigDecimal currStock = pb.getProductBatch().getCurrentStock();
                    if (subtract) {
                        newStock = currStock.subtract(pb.getQty());
                    } else {
                        newStock = currStock.add(pb.getQty());
                    }
                    cv.put("currentStock", DecimalUtils.format(newStock));
                    // The row is matched on uid, turned into a string by concatenation.
                    database.update(tableName, cv, "uid=?", new String[]{pb.getProductBatch().getUid() + ""});
                }


                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    // Sort order of batches follows the configured batch order type
    private String buildOrderBy() {
        int batchOrderType = AppConfig.batchOrderType;
        // Values other than 0 to 3 return null, so the query has no ORDER BY. Under ASC, SQLite
        // sorts NULLs first, so with type 1, batches without an expiryDate come before dated ones.
        switch (batchOrderType) {
            case 0:
                return "id ASC";
            case 1:
                return "expiryDate ASC";
            case 2:
                return "productionDate ASC";
            case 3:
                return "datetime ASC";
        }

        return null;
    }
}
