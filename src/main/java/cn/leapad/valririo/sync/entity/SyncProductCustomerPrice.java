package cn.leapad.valririo.sync.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The price of a product (in one of its units) for the customers of one category, as the sync
 * delivers it.
 */
public class SyncProductCustomerPrice implements Serializable {
    private BigDecimal price;

    public SyncProductCustomerPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
