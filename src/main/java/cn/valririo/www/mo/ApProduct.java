/*
 * Holds one product line of an appointment: the product's uid and its quantity as a BigDecimal.
 * Both are read through getters only.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product ordered with an appointment.
 */
public class ApProduct implements Serializable {
    private long productUid;
    private BigDecimal quantity;

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
