package cn.valririo.www.mo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncDiscardReason;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

/**
 * A product in a quantity, as booked with an appointment or printed on a slip.
 */
public class Product implements Serializable {
    private SdkProduct sdkProduct;
    private BigDecimal qty;
    /** The line's amount; the selling price times the quantity unless set. */
    private BigDecimal amount;
    /** The quantity before the order was changed, null when it was not. */
    private BigDecimal oldQty;
    /** 5: made only when called for (delayed production). */
    private Integer flag = 0;
    private List<SdkProductAttribute> tags;
    /** Price per unit when the product leaves the store (outbound slip). */
    private BigDecimal outboundPrice;
    /** How many labels are printed for the line. */
    private int printCnt = 1;

    public Product(SdkProduct sdkProduct, BigDecimal qty) {
        this.sdkProduct = sdkProduct;
        this.qty = qty;
        if (sdkProduct.getSellPrice() != null && qty != null) {
            this.amount = sdkProduct.getSellPrice().multiply(qty);
        }
    }

    /** A copy that shares nothing with this product. */
    public Product deepCopy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return (Product) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getOldQty() {
        return oldQty;
    }

    public Integer getFlag() {
        return flag;
    }

    public List<SdkProductAttribute> getTags() {
        return tags;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public BigDecimal getOutboundPrice() {
        return outboundPrice;
    }

    public int getPrintCnt() {
        return printCnt;
    }

    /** 特价，null when the product has none. */
    private BigDecimal specialPrice;

    public BigDecimal getSpecialPrice() {
        return specialPrice;
    }

    /** The unit the quantity is in when it is not the base unit: its name and uid. */
    private String productUnitName;
    private Long productUnitUid;
    /** Why the product was discarded (discard slip). */
    private SyncDiscardReason syncDiscardReason;

    public String getProductUnitName() {
        return productUnitName;
    }

    /** The selling price times the quantity, before any change of the line's amount. */
    public BigDecimal getOriginalAmount() {
        if (sdkProduct.getSellPrice() == null || qty == null) {
            return BigDecimal.ZERO;
        }
        return sdkProduct.getSellPrice().multiply(qty);
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public SyncDiscardReason getSyncDiscardReason() {
        return syncDiscardReason;
    }
}
