package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One product line of a web (takeaway) order as the server sends it.
 */
public class ProductOrderItem implements Serializable {
    private String productName;
    private String productBarcode;
    private BigDecimal productQuantity;
    private String comment;

    public String getProductName() {
        return productName;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public String getComment() {
        return comment;
    }
}
