package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.vo.SdkProduct;

/**
 * A product in a quantity, as booked with an appointment or printed on a slip.
 */
public class Product implements Serializable {
    private SdkProduct sdkProduct;
    private BigDecimal qty;

    public Product(SdkProduct sdkProduct, BigDecimal qty) {
        this.sdkProduct = sdkProduct;
        this.qty = qty;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public BigDecimal getQty() {
        return qty;
    }
}
