package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A sale ticket: its number, the customer it is for and, for a web order, the order's number.
 */
public class SdkTicket implements Serializable {
    private String sn;
    private String webOrderNo;
    private SdkCustomer sdkCustomer;
    private SdkCashier sdkCashier;
    /** 1: a return. */
    private int refund;

    public SdkTicket(String sn, String webOrderNo, SdkCustomer sdkCustomer) {
        this.sn = sn;
        this.webOrderNo = webOrderNo;
        this.sdkCustomer = sdkCustomer;
    }

    public String getSn() {
        return sn;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public SdkCustomer getSdkCustomer() {
        return sdkCustomer;
    }

    /** 1: the ticket was voided. */
    private int reversed;
    /** The tip added to the ticket, or null. */
    private BigDecimal gratuity;

    public int getReversed() {
        return reversed;
    }

    public SdkCashier getSdkCashier() {
        return sdkCashier;
    }

    public int getRefund() {
        return refund;
    }

    public BigDecimal getGratuity() {
        return gratuity;
    }
}
