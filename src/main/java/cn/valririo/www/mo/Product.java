package cn.valririo.www.mo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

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

    /** The selling price times the quantity, whatever the line's amount; 0 when either is missing. */
    public BigDecimal getOriginalAmount() {
        if (sdkProduct.getSellPrice() == null || qty == null) {
            return BigDecimal.ZERO;
        }
        return sdkProduct.getSellPrice().multiply(qty);
    }
}
