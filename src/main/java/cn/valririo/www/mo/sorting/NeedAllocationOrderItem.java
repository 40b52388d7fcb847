/*
 * Carries one order item as plain fields with accessors; it holds no logic, so keeping quantities
 * and units consistent is left to its callers. Quantities and the price are BigDecimal, so decimal
 * amounts stay exact, and every one of them is null until set. The Integer and Long fields are
 * null until set, while the long unit uids read 0, so 0 there means no unit set.
 */
package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An order item awaiting allocation (sorting): one row of the needAllocationOrderItem table, keyed
 * by (orderSourceKey, orderItemSourceKey); productName is not stored there.
 */
public class NeedAllocationOrderItem implements Serializable {
    /**
     * Row id, 0 until set; this class has a setter for it but no getter.
     */
    private int id;
    private String orderSourceType;
    private String orderSourceKey;
    private String orderItemSourceKey;
    private long productUid;
    /**
     * Has no setter here, so an item filled through the setters leaves it null.
     */
    private String productName;
    private long supplierUid;
    /**
     * Quantity counted in the unit whose uid is productUnitUid; the two only make sense together.
     */
    private BigDecimal quantity;
    private long productUnitUid;
    private String remark;
    /**
     * Quantity sorted so far, in the unit sortingProductUnitUid, which is its own field and can
     * differ from productUnitUid; while null, calling add on it throws NullPointerException.
     */
    private BigDecimal sortingQty;
    private long sortingProductUnitUid;
    private String productUnitName;
    /**
     * Shortage amount without a unit field of its own; shortageState below is a separate nullable
     * code.
     */
    private BigDecimal shortageQuantity;
    /**
     * Route and the store's place on it are Integer, so an item with no route keeps both null.
     */
    private Integer deliveryRouteId;
    private Integer deliveryRouteStoreSortNumber;
    /**
     * The request as first made, with its own unit uid and name below, held apart from quantity
     * and productUnitUid so both stay on the item.
     */
    private BigDecimal originalRequestQuantity;
    private long originalRequestProductUnitUid;
    private String originalRequestProductUnitName;
    /**
     * Auxiliary sorted quantity; when applyAllocations sums two allocations with auxiliary
     * quantities 1.5 and 2, it comes to 3.5.
     */
    private BigDecimal sortingAssistQty;
    /**
     * Integer status, null until set; nothing here limits its values.
     */
    private Integer status;
    /**
     * Gift and plain requested quantities are kept separately, and nothing here adds them into
     * quantity.
     */
    private BigDecimal requestGiftQuantity;
    private BigDecimal requestQuantity;
    private Integer shortageState;
    /**
     * Price per unit only; no line total is worked out here, so any quantity times price is left
     * to the caller.
     */
    private BigDecimal productUnitPrice;
    private BigDecimal packingQuantity;
    /**
     * Unlike the other unit uids, a Long that stays null when no packing unit is set, instead of
     * reading 0.
     */
    private Long packingUnitUid;

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(String orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    public String getOrderSourceKey() {
        return orderSourceKey;
    }

    public void setOrderSourceKey(String orderSourceKey) {
        this.orderSourceKey = orderSourceKey;
    }

    public String getOrderItemSourceKey() {
        return orderItemSourceKey;
    }

    public void setOrderItemSourceKey(String orderItemSourceKey) {
        this.orderItemSourceKey = orderItemSourceKey;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductName() {
        return productName;
    }

    public long getSupplierUid() {
        return supplierUid;
    }

    public void setSupplierUid(long supplierUid) {
        this.supplierUid = supplierUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getSortingQty() {
        return sortingQty;
    }

    public void setSortingQty(BigDecimal sortingQty) {
        this.sortingQty = sortingQty;
    }

    public long getSortingProductUnitUid() {
        return sortingProductUnitUid;
    }

    public void setSortingProductUnitUid(long sortingProductUnitUid) {
        this.sortingProductUnitUid = sortingProductUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getShortageQuantity() {
        return shortageQuantity;
    }

    public void setShortageQuantity(BigDecimal shortageQuantity) {
        this.shortageQuantity = shortageQuantity;
    }

    public Integer getDeliveryRouteId() {
        return deliveryRouteId;
    }

    public void setDeliveryRouteId(Integer deliveryRouteId) {
        this.deliveryRouteId = deliveryRouteId;
    }

    public Integer getDeliveryRouteStoreSortNumber() {
        return deliveryRouteStoreSortNumber;
    }

    public void setDeliveryRouteStoreSortNumber(Integer deliveryRouteStoreSortNumber) {
        this.deliveryRouteStoreSortNumber = deliveryRouteStoreSortNumber;
    }

    public BigDecimal getOriginalRequestQuantity() {
        return originalRequestQuantity;
    }

    public void setOriginalRequestQuantity(BigDecimal originalRequestQuantity) {
        this.originalRequestQuantity = originalRequestQuantity;
    }

    public long getOriginalRequestProductUnitUid() {
        return originalRequestProductUnitUid;
    }

    public void setOriginalRequestProductUnitUid(long originalRequestProductUnitUid) {
        this.originalRequestProductUnitUid = originalRequestProductUnitUid;
    }

    public String getOriginalRequestProductUnitName() {
        return originalRequestProductUnitName;
    }

    public void setOriginalRequestProductUnitName(String originalRequestProductUnitName) {
        this.originalRequestProductUnitName = originalRequestProductUnitName;
    }

    public BigDecimal getSortingAssistQty() {
        return sortingAssistQty;
    }

    public void setSortingAssistQty(BigDecimal sortingAssistQty) {
        this.sortingAssistQty = sortingAssistQty;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getRequestGiftQuantity() {
        return requestGiftQuantity;
    }

    public void setRequestGiftQuantity(BigDecimal requestGiftQuantity) {
        this.requestGiftQuantity = requestGiftQuantity;
    }

    public BigDecimal getRequestQuantity() {
        return requestQuantity;
    }

    public void setRequestQuantity(BigDecimal requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public Integer getShortageState() {
        return shortageState;
    }

    public void setShortageState(Integer shortageState) {
        this.shortageState = shortageState;
    }

    public BigDecimal getProductUnitPrice() {
        return productUnitPrice;
    }

    public void setProductUnitPrice(BigDecimal productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public BigDecimal getPackingQuantity() {
        return packingQuantity;
    }

    public void setPackingQuantity(BigDecimal packingQuantity) {
        this.packingQuantity = packingQuantity;
    }

    public Long getPackingUnitUid() {
        return packingUnitUid;
    }

    public void setPackingUnitUid(Long packingUnitUid) {
        this.packingUnitUid = packingUnitUid;
    }
}
