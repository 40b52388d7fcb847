package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One product's sales in a period: its category, quantity sold and amount.
 */
public class SdkSaleProduct implements Serializable {
    private String categoryName;
    private String productName;
    private BigDecimal qty;
    private BigDecimal amount;

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
