package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An item of a hung order: the product in a quantity.
 */
public class SocketHangOrderItem implements Serializable {
    private long productUid;
    private String name;
    private String barcode;
    private BigDecimal sellPrice;
    private String unitName;
    private BigDecimal qty;

    public long getProductUid() {
        return productUid;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public BigDecimal getQty() {
        return qty;
    }
}
