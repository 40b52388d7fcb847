/*
 * Ticket line built from a product, whose name is copied into the line once at construction.
 * Afterward quantity and totalAmount can change, while the product, name and attribute list stay
 * fixed. clone makes a shallow copy.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One line of a ticket: the product, its name as sold, the quantity, the line's amount and the
 * attributes (tastes) chosen.
 */
public class SdkTicketItem implements Serializable, Cloneable {
    private SdkProduct sdkProduct;
    private String name;
    private BigDecimal quantity;
    private BigDecimal totalAmount;
    private List<SdkProductAttribute> sdkProductAttributes;

    public SdkTicketItem(SdkProduct sdkProduct, BigDecimal quantity, BigDecimal totalAmount, List<SdkProductAttribute> sdkProductAttributes) {
        this.sdkProduct = sdkProduct;
        // A null product throws NullPointerException here; getName returns this copy and does not
        // read the product again.
        this.name = sdkProduct.getName();
        this.quantity = quantity;
        this.totalAmount = totalAmount;
        this.sdkProductAttributes = sdkProductAttributes;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<SdkProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references only, so the clone shares the product and the
        // attribute list object with the original. Editing that list through either object changes
        // both. Setting a new quantity or amount on the clone leaves the original as it was.
        return super.clone();
    }
}
