package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One product kept on deposit for a customer, with the quantity deposited.
 */
public class SdkProductDepositItem implements Serializable {
    private String productName;
    private BigDecimal depositQuantity;

    public String getProductName() {
        return productName;
    }

    public BigDecimal getDepositQuantity() {
        return depositQuantity;
    }
}
