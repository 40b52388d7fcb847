/*
 * Persists order items awaiting allocation in the needAllocationOrderItem table, one row per pair
 * of order source key and order item source key, through a lazily created shared instance.
 * updateItem can recompute the sorted quantities first: in multi-sorting mode it asks
 * AllocationPlanner for allocations, and applyAllocations sums them into the item. toContentValues
 * then turns the item into column values that overwrite the matching row. queryItems reads rows
 * back by column position, except two packing columns that it looks up by name so that tables
 * lacking them still load. Quantities are written as strings from DecimalUtils.toDbString and read
 * back through DecimalUtils.toBigDecimal.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.sorting.AllocationItem;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;
import cn.valririo.www.util.DecimalUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.settings.AppSettings;

import app.allocation.AllocationPlanner;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class NeedAllocationOrderItemDao {
    /**
     * Created once by the synchronized getInstance and shared by all callers.
     */
    private static NeedAllocationOrderItemDao instance;
    /**
     * Set in the constructor and replaced by createTable with whatever DatabaseManager returns at
     * that time.
     */
    private SQLiteDatabase db;

    private NeedAllocationOrderItemDao() {
        db = DatabaseManager.getDatabase();
    }

    public static synchronized NeedAllocationOrderItemDao getInstance() {
        if (instance == null) {
            instance = new NeedAllocationOrderItemDao();
        }
        return instance;
    }

    public boolean createTable() {
        // Refreshing db first means the table and index are created on the current handle. IF NOT
        // EXISTS makes a repeated call leave an existing table and index as they are.
        db = DatabaseManager.getDatabase();
        // The UNIQUE pair of orderSourceKey and orderItemSourceKey is the key updateItem uses to
        // find a row. Columns are listed in the order queryItems reads them by position, so any
        // new column belongs at the end, where the packing columns that are read by name already
        // sit.
        String sql = "CREATE TABLE IF NOT EXISTS needAllocationOrderItem (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orderSourceType TEXT,"
                + "orderSourceKey TEXT,"
                + "orderItemSourceKey TEXT,"
                + "productUid INTEGER,"
                + "supplierUid INTEGER,"
                + "quantity decimal(10,5),"
                + "productUnitUid INTEGER,"
                + "remark TEXT,"
                + "sortingQty decimal(10,5),"
                + "sortingProductUnitUid INTEGER,"
                + "productUnitName TEXT,"
                + "shortageQuantity decimal(10,5),"
                + "deliveryRouteId INTEGER,"
                + "deliveryRouteStoreSortNumber INTEGER,"
                + "originalRequestQuantity decimal(10,5),"
                + "originalRequestProductUnitUid INTEGER,"
                + "originalRequestProductUnitName TEXT,"
                + "sortingAssistQty decimal(10,5),"
                + "allocationItems TEXT,"
                + "status INTEGER,"
                + "requestGiftQuantity decimal(10,5),"
                + "requestQuantity decimal(10,5),"
                + "shortageState INTEGER,"
                + "productUnitPrice decimal(10,5),"
                + "packingQuantity decimal(10,5),"
                + "packingUnitUid INTEGER,"
                + "UNIQUE(orderSourceKey, orderItemSourceKey));";
        db.execSQL(sql);
        // A separate index on orderSourceKey alone serves queries that filter by one order's key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `orderSourceKeyIdx` ON `needAllocationOrderItem` (`orderSourceKey`);");
        return true;
    }

    public synchronized void updateItem(NeedAllocationOrderItem item) {
        // Only in multi-sorting mode are sortingQty and sortingAssistQty replaced by the planned
        // totals; otherwise the item's own values are written unchanged.
        if (AppSettings.isMulSortingModel()) {
            List<AllocationItem> allocationItems = AllocationPlanner.planAllocations(item);
            applyAllocations(item, allocationItems);
        }
        // Conversion happens after the allocation step, so the recomputed totals are what gets
        // stored.
        ContentValues values = toContentValues(item);
        // This is an update only: if no row has this key pair, nothing is written and no row is
        // created. Every column from toContentValues is overwritten.
        db.update("needAllocationOrderItem", values, "orderSourceKey=? AND orderItemSourceKey = ?", new String[]{item.getOrderSourceKey(), item.getOrderItemSourceKey()});
    }

    public List<NeedAllocationOrderItem> queryItems(String where, String[] args) {
        List<NeedAllocationOrderItem> needAllocationOrderItems = new LinkedList<>();
        // Sorted by orderItemSourceKey as text, so for example "10" comes before "9".
        Cursor cursor = db.query("needAllocationOrderItem", null, where, args, null, null, "orderItemSourceKey ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Columns 0 to 24 are read by position and must stay in step with the column
                    // order in createTable.
                    int id = cursor.getInt(0);
                    String orderSourceType = cursor.getString(1);
                    String orderSourceKey = cursor.getString(2);
                    String orderItemSourceKey = cursor.getString(3);
                    long productUid = cursor.getLong(4);
                    long supplierUid = cursor.getLong(5);
                    BigDecimal quantity = DecimalUtils.toBigDecimal(cursor.getString(6));
                    long productUnitUid = cursor.getLong(7);
                    String remark = cursor.getString(8);
                    BigDecimal sortingQty = DecimalUtils.toBigDecimal(cursor.getString(9));
                    long sortingProductUnitUid = cursor.getLong(10);
                    String productUnitName = cursor.getString(11);
                    BigDecimal shortageQuantity = DecimalUtils.toBigDecimal(cursor.getString(12));
                    Integer deliveryRouteId = cursor.getInt(13);
                    Integer deliveryRouteStoreSortNumber = cursor.getInt(14);
                    BigDecimal originalRequestQuantity = DecimalUtils.toBigDecimal(cursor.getString(15));
                    long originalRequestProductUnitUid = cursor.getLong(16);
                    String originalRequestProductUnitName = cursor.getString(17);
                    BigDecimal sortingAssistQty = DecimalUtils.toBigDecimal(cursor.getString(18));
                    // 此处暂时不用给此字段赋值
                    cursor.getString(19);
                    Integer status = cursor.getInt(20);
                    BigDecimal requestGiftQuantity = DecimalUtils.toBigDecimal(cursor.getString(21));
                    BigDecimal requestQuantity = DecimalUtils.toBigDecimal(cursor.getString(22));
                    Integer shortageState = cursor.getInt(23);
                    BigDecimal productUnitPrice = DecimalUtils.toBigDecimal(cursor.getString(24));
                    BigDecimal packingQuantity;
                    // getColumnIndex returns -1 when the table has no such column; packingQuantity
                    // then stays null instead of being read at an invalid index.
                    int packingQuantityIndex = cursor.getColumnIndex("packingQuantity");
                    if (packingQuantityIndex == -1) {
                        packingQuantity = null;
                    } else {
                        packingQuantity = DecimalUtils.toBigDecimal(cursor.getString(packingQuantityIndex));
                    }
                    Long packingUnitUid;
                    int packingUnitUidIndex = cursor.getColumnIndex("packingUnitUid");
                    // Besides a missing column, a SQL NULL is checked explicitly so that
                    // packingUnitUid stays null rather than being read through getLong.
                    if (packingUnitUidIndex == -1 || cursor.isNull(packingUnitUidIndex)) {
                        packingUnitUid = null;
                    } else {
                        packingUnitUid = cursor.getLong(packingUnitUidIndex);
                    }

                    NeedAllocationOrderItem needAllocationOrderItem = new NeedAllocationOrderItem();
                    needAllocationOrderItem.setId(id);
                    needAllocationOrderItem.setOrderSourceType(orderSourceType);
                    needAllocationOrderItem.setOrderSourceKey(orderSourceKey);
                    needAllocationOrderItem.setOrderItemSourceKey(orderItemSourceKey);
                    needAllocationOrderItem.setProductUid(productUid);
                    needAllocationOrderItem.setSupplierUid(supplierUid);
                    needAllocationOrderItem.setQuantity(quantity);
                    needAllocationOrderItem.setProductUnitUid(productUnitUid);
                    needAllocationOrderItem.setRemark(remark);
                    needAllocationOrderItem.setSortingQty(sortingQty);
                    needAllocationOrderItem.setSortingProductUnitUid(sortingProductUnitUid);
                    needAllocationOrderItem.setProductUnitName(productUnitName);
                    needAllocationOrderItem.setShortageQuantity(shortageQuantity);
                    needAllocationOrderItem.setDeliveryRouteId(deliveryRouteId);
                    needAllocationOrderItem.setDeliveryRouteStoreSortNumber(deliveryRouteStoreSortNumber);
                    needAllocationOrderItem.setOriginalRequestQuantity(originalRequestQuantity);
                    needAllocationOrderItem.setOriginalRequestProductUnitUid(originalRequestProductUnitUid);
                    needAllocationOrderItem.setOriginalRequestProductUnitName(originalRequestProductUnitName);
                    needAllocationOrderItem.setSortingAssistQty(sortingAssistQty);
                    needAllocationOrderItem.setStatus(status);
                    needAllocationOrderItem.setRequestGiftQuantity(requestGiftQuantity);
                    needAllocationOrderItem.setRequestQuantity(requestQuantity);
                    needAllocationOrderItem.setShortageState(shortageState);
                    needAllocationOrderItem.setProductUnitPrice(productUnitPrice);
                    needAllocationOrderItem.setPackingQuantity(packingQuantity);
                    needAllocationOrderItem.setPackingUnitUid(packingUnitUid);

                    needAllocationOrderItems.add(needAllocationOrderItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return needAllocationOrderItems;
    }

    /**
     * Builds values for every column except id and allocationItems, so an update leaves those two
     * as they were.
     */
    private ContentValues toContentValues(NeedAllocationOrderItem item) {
        ContentValues values = new ContentValues();
        values.put("orderSourceType", item.getOrderSourceType());
        values.put("orderSourceKey", item.getOrderSourceKey());
        values.put("orderItemSourceKey", item.getOrderItemSourceKey());
        values.put("productUid", item.getProductUid());
        values.put("supplierUid", item.getSupplierUid());
        // Decimals go through DecimalUtils.toDbString and are stored as strings; queryItems reads
        // them back with getString and DecimalUtils.toBigDecimal.
        values.put("quantity", DecimalUtils.toDbString(item.getQuantity()));
        values.put("productUnitUid", item.getProductUnitUid());
        values.put("remark", item.getRemark());
        values.put("sortingQty", DecimalUtils.toDbString(item.getSortingQty()));
        values.put("sortingProductUnitUid", item.getSortingProductUnitUid());
        values.put("shortageQuantity", DecimalUtils.toDbString(item.getShortageQuantity()));
        values.put("productUnitName", item.getProductUnitName());
        values.put("deliveryRouteId", item.getDeliveryRouteId());
        values.put("deliveryRouteStoreSortNumber", item.getDeliveryRouteStoreSortNumber());
        values.put("originalRequestQuantity", DecimalUtils.toDbString(item.getOriginalRequestQuantity()));
        values.put("originalRequestProductUnitUid", item.getOriginalRequestProductUnitUid());
        values.put("originalRequestProductUnitName", item.getOriginalRequestProductUnitName());
        values.put("sortingAssistQty", DecimalUtils.toDbString(item.getSortingAssistQty()));
        values.put("status", item.getStatus());
        values.put("requestGiftQuantity", DecimalUtils.toDbString(item.getRequestGiftQuantity()));
        values.put("requestQuantity", DecimalUtils.toDbString(item.getRequestQuantity()));
        values.put("shortageState", item.getShortageState());
        values.put("productUnitPrice", DecimalUtils.toDbString(item.getProductUnitPrice()));
        // A null packingQuantity is checked before conversion and stored as NULL, so an update
        // clears the column.
        values.put("packingQuantity", item.getPackingQuantity() == null ? null : DecimalUtils.toDbString(item.getPackingQuantity()));
        values.put("packingUnitUid", item.getPackingUnitUid());
        return values;
    }

    /**
     * Sums the planned quantities into the item without touching the database; updateItem writes
     * the result. Null quantities are skipped, and an empty list sets both totals to zero.
     * Example: allocations (2.5, none) and (1.5, 3) give sortingQty 4.0 and sortingAssistQty 3,
     * replacing any earlier values on the item.
     */
    public void applyAllocations(NeedAllocationOrderItem item, List<AllocationItem> allocationItems) {
        BigDecimal totalQuantity = BigDecimal.ZERO;
        BigDecimal totalAuxiliaryQuantity = BigDecimal.ZERO;

        for (AllocationItem allocationItem : allocationItems) {
            if (allocationItem.getAllocationQuantity() != null) {
                totalQuantity = totalQuantity.add(allocationItem.getAllocationQuantity());
            }
            if (allocationItem.getAllocationAuxiliaryQuantity() != null) {
                totalAuxiliaryQuantity = totalAuxiliaryQuantity.add(allocationItem.getAllocationAuxiliaryQuantity());
            }
        }

        item.setSortingQty(totalQuantity);
        item.setSortingAssistQty(totalAuxiliaryQuantity);
    }
}
