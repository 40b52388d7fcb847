/*
 * Read-only view of a member: there are only getters and no constructor arguments, so every value
 * comes from something that fills the fields directly. The category is a nested
 * SdkCustomerCategory object.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A member (customer) of the store.
 */
public class SdkCustomer implements Serializable {
    private long uid;
    private String name;
    /**
     * sex and totalTicketNum are boxed, so they are null when the source left them out, and
     * callers must check before unboxing; uid is primitive and reads 0 when absent.
     */
    private Integer sex;
    private String tel;
    private String number;
    private BigDecimal money;
    private BigDecimal point;
    private BigDecimal totalTicketAmount;
    private Integer totalTicketNum;
    private SdkCustomerCategory sdkCustomerCategory;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public Integer getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getNumber() {
        return number;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public BigDecimal getTotalTicketAmount() {
        return totalTicketAmount;
    }

    public Integer getTotalTicketNum() {
        return totalTicketNum;
    }

    public SdkCustomerCategory getSdkCustomerCategory() {
        return sdkCustomerCategory;
    }
}
