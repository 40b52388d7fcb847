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

    /** 品牌 */
    private Long brandUid;
    /** 保质期（天） */
    private int shelfLife;
    private String productionDate;
    /** 自定义属性；attribute4 货号，attribute6 规格 */
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private String attribute4;
    private String attribute6;
    /** 会员价 */
    private BigDecimal customerPrice;
    /** 批发价 */
    private BigDecimal sellPrice2;
    private SdkSupplier sdkSupplier;
    private String description;
    /** 库位 */
    private String stockPosition;
    private SdkProductUnit baseUnit;
    /** 1: 不参与会员优惠 */
    private int isCustomerDiscount;

    /** 1: a discard is valued at the sell price, otherwise at the buy price. */
    private int discardPriceType;
    private BigDecimal buyPrice;
    /** The units the product is counted in, each with its base-unit quantity. */
    private List<SdkProductUnit> productUnits;

    /** The unit the product is sold and priced in. */
    public String getBaseUnitName() {
        return unitName;
    }

    /** Sold by count, not by weight. */
    public boolean isCounting() {
        return !weighting;
    }

    public Long getBrandUid() {
        return brandUid;
    }

    public void setBrandUid(Long brandUid) {
        this.brandUid = brandUid;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public BigDecimal getSellPrice2() {
        return sellPrice2;
    }

    public SdkSupplier getSdkSupplier() {
        return sdkSupplier;
    }

    public String getDescription() {
        return description;
    }

    public String getStockPosition() {
        return stockPosition;
    }

    public int getDiscardPriceType() {
        return discardPriceType;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public SdkProductUnit getBaseUnit() {
        return baseUnit;
    }

    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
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
