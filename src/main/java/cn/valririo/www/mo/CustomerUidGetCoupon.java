package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A coupon a customer received (with a recharge); the recharge slip counts them.
 */
public class CustomerUidGetCoupon implements Serializable {
}
