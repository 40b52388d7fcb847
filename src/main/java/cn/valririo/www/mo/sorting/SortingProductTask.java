/*
 * Equality and hashing use productUid alone, so two tasks for one product count as the same
 * whatever their qty, unit or names; tasks for product 7 with qty 2 and qty 5 are equal, and a
 * HashSet keeps only the first one added.
 */
package cn.valririo.www.mo.sorting;

import java.math.BigDecimal;

/**
 * One product line of a sorting task sheet (SortingTaskPrinter): the items of all orders with the
 * same product are one task, their quantities summed.
 */
public class SortingProductTask {
    private long productUid;
    private String productName;
    private BigDecimal qty;
    private String unitName;
    private BigDecimal originalRequestQuantity;
    private String originalRequestProductUnitName;

    /**
     * Set productUid before a task goes into a hash set or map key; changing it after moves its
     * hash and the task can no longer be found.
     */
    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getOriginalRequestQuantity() {
        return originalRequestQuantity;
    }

    public void setOriginalRequestQuantity(BigDecimal originalRequestQuantity) {
        this.originalRequestQuantity = originalRequestQuantity;
    }

    public String getOriginalRequestProductUnitName() {
        return originalRequestProductUnitName;
    }

    public void setOriginalRequestProductUnitName(String originalRequestProductUnitName) {
        this.originalRequestProductUnitName = originalRequestProductUnitName;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a check of its own.
        return o instanceof SortingProductTask && ((SortingProductTask) o).productUid == productUid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(productUid);
    }
}
