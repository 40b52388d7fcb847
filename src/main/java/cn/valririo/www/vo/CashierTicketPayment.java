/*
 * Holds a pay method with an amount and a count, and is compared by the pay method's code alone.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Takings of one pay method in a cashier's shift; equal by pay method code.
 */
public class CashierTicketPayment implements Serializable {
    private SdkCustomerPayMethod sdkCustomerPayMethod;
    private BigDecimal amount;
    private int count;

    /**
     * Amount and count are ignored, so a set or map keeps one entry per pay method code; both
     * objects need a pay method set.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CashierTicketPayment
                && ((CashierTicketPayment) o).sdkCustomerPayMethod.getCode() == sdkCustomerPayMethod.getCode();
    }

    /**
     * Returning the code keeps equal objects on equal hashes.
     */
    @Override
    public int hashCode() {
        return sdkCustomerPayMethod.getCode();
    }

    public SdkCustomerPayMethod getSdkCustomerPayMethod() {
        return sdkCustomerPayMethod;
    }

    public void setSdkCustomerPayMethod(SdkCustomerPayMethod sdkCustomerPayMethod) {
        this.sdkCustomerPayMethod = sdkCustomerPayMethod;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
