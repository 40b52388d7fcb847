package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product of the store as the sync delivers it: name, barcode, selling price and unit.
 */
public class SdkProduct implements Serializable {
    private long uid;
    private String name;
    private String barcode;
    private BigDecimal sellPrice;
    private String unitName;
    private SdkCategory sdkCategory;
    /** Sold by weight. */
    private boolean weighting;
    /** Sold by the piece. */
    private boolean counting;

    public SdkProduct(long uid, String name, String barcode, BigDecimal sellPrice, String unitName) {
        this.uid = uid;
        this.name = name;
        this.barcode = barcode;
        this.sellPrice = sellPrice;
        this.unitName = unitName;
    }

    public long getUid() {
        return uid;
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

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public boolean isWeighting() {
        return weighting;
    }

    public boolean isCounting() {
        return counting;
    }

    /** "y" (any case): the product prints a label. */
    private String attribute1;

    public String getAttribute1() {
        return attribute1;
    }
}
