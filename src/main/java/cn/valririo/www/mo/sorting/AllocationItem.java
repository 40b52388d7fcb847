package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One planned allocation of an order item: its quantity and its auxiliary quantity, which
 * NeedAllocationOrderItemDao.applyAllocations sums into the item's sortingQty and sortingAssistQty.
 */
public class AllocationItem implements Serializable {
    private final BigDecimal allocationQuantity;
    private final BigDecimal allocationAuxiliaryQuantity;

    public AllocationItem(BigDecimal allocationQuantity, BigDecimal allocationAuxiliaryQuantity) {
        this.allocationQuantity = allocationQuantity;
        this.allocationAuxiliaryQuantity = allocationAuxiliaryQuantity;
    }

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public BigDecimal getAllocationAuxiliaryQuantity() {
        return allocationAuxiliaryQuantity;
    }
}
