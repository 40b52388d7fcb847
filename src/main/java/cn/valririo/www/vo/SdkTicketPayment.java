/*
 * Pay method name and the amount paid with it, exposed through getters only, with no setter or
 * constructor to fill them here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The amount paid with one pay method.
 */
public class SdkTicketPayment implements Serializable {
    private String payMethod;
    private BigDecimal amount;

    public String getPayMethod() {
        return payMethod;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
