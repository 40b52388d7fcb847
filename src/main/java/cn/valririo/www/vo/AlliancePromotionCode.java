package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The coupon codes issued for an alliance promotion.
 */
public class AlliancePromotionCode implements Serializable {
    private List<String> promotionCouponCodeList;

    public List<String> getPromotionCouponCodeList() {
        return promotionCouponCodeList;
    }
}
