package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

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

    /** 1: a discard is valued at the sell price, otherwise at the buy price. */
    private int discardPriceType;
    private BigDecimal buyPrice;
    private SdkProductUnit baseUnit;
    /** The units the product is counted in, each with its base-unit quantity. */
    private List<SdkProductUnit> productUnits;

    public int getDiscardPriceType() {
        return discardPriceType;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public SdkProductUnit getBaseUnit() {
        return baseUnit;
    }

    /**
     * A price per base unit as the price per unit productUnitUid: times the base units that unit
     * holds, over those the base unit holds (1 when the product does not list it). The price
     * unchanged when the product does not list the unit.
     */
    public BigDecimal getConvertUnitBuyPrice(long baseUnitUid, long productUnitUid, BigDecimal price) {
        BigDecimal baseQty = BigDecimal.ONE;
        BigDecimal unitQty = null;
        if (productUnits != null) {
            for (SdkProductUnit unit : productUnits) {
                if (unit.getSyncProductUnit() == null || unit.getExchangeQuantity() == null) {
                    continue;
                }
                long uid = unit.getSyncProductUnit().getUid();
                if (uid == baseUnitUid) {
                    baseQty = unit.getExchangeQuantity();
                }
                if (uid == productUnitUid) {
                    unitQty = unit.getExchangeQuantity();
                }
            }
        }
        if (unitQty == null || baseQty.signum() == 0) {
            return price;
        }
        return price.multiply(unitQty).divide(baseQty, 5, RoundingMode.HALF_UP);
    }
}
