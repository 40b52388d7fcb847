package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/**
 * The refund of items of a pending order: when they were refunded.
 */
public class PendingOrderRefundItem implements Serializable {
    private String refundTime;

    public String getRefundTime() {
        return refundTime;
    }
}
