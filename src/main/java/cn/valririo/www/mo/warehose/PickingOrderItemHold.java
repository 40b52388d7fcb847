/*
 * Carries a reduced set of picking-line values: record id, product and unit uids, user id,
 * allocated quantity and check time. It is a plain Serializable holder, and the plain accessors
 * have no other logic.
 */
package cn.valririo.www.mo.warehose;

import java.io.Serializable;
import java.math.BigDecimal;

public class PickingOrderItemHold implements Serializable {
    /**
     * Unlike PickingOrderItem, this field has no default and stays null until set.
     */
    private BigDecimal allocationQuantity;
    /**
     * A primitive long, so it reads as 0 until setId is called.
     */
    private long id;
    private String pdaCheckDateTime;
    private long productUid;
    private long productUnitUid;
    private long userId;

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public long getId() {
        return id;
    }

    public String getPdaCheckDateTime() {
        return pdaCheckDateTime;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public long getUserId() {
        return userId;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPdaCheckDateTime(String pdaCheckDateTime) {
        this.pdaCheckDateTime = pdaCheckDateTime;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
