package cn.valririo.www.vo;

import cn.leapad.valririo.sync.entity.SyncProductUnit;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One of a product's units, with how many of the product's base unit it holds.
 */
public class SdkProductUnit implements Serializable {
    private SyncProductUnit syncProductUnit;
    private BigDecimal exchangeQuantity;

    public SyncProductUnit getSyncProductUnit() {
        return syncProductUnit;
    }

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }
}
