package cn.valririo.www.vo;

import cn.leapad.valririo.sync.entity.SyncProductBatch;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product batch with a quantity taken from or put into its stock.
 */
public class SdkProductBatch implements Serializable {
    private SyncProductBatch productBatch;
    private BigDecimal qty;

    public SdkProductBatch(SyncProductBatch productBatch, BigDecimal qty) {
        this.productBatch = productBatch;
        this.qty = qty;
    }

    public SyncProductBatch getProductBatch() {
        return productBatch;
    }

    public BigDecimal getQty() {
        return qty;
    }
}
