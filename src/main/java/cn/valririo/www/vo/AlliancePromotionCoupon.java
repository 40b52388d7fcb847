package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A coupon of an alliance promotion: its name and the shop (company, address) that honours it.
 */
public class AlliancePromotionCoupon implements Serializable {
    private String name;
    private String company;
    private String address;

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }
}
