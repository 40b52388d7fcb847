package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The store's alliance commission distribution (pos/v1/promotionCouponAlliance/
 * queryCommisionDistributedInfo), kept in GlobalState2.allianceInfo at cashier sign-in.
 */
public class AllianceDistributeInfo implements Serializable {
}
