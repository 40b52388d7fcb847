/*
 * Carries one item of a pending order: product uid, name, barcode, sell price, unit, quantity,
 * remark and guiders. It has getters only. Nothing in this class assigns the fields, so they keep
 * Java defaults unless filled from outside.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.vo.SdkGuider;

/**
 * An item of a pending order: the product in a quantity, its remark and the guiders who took it.
 */
public class PendingOrderItem implements Serializable {
    /**
     * A long, so it reads 0 when never set.
     */
    private long productUid;
    private String name;
    private String barcode;
    private BigDecimal sellPrice;
    private String unitName;
    /**
     * Unlike productUid, this is null when never set.
     */
    private BigDecimal qty;
    private String remark;
    private List<SdkGuider> guiders;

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

    public String getRemark() {
        return remark;
    }

    public List<SdkGuider> getGuiders() {
        return guiders;
    }
}
