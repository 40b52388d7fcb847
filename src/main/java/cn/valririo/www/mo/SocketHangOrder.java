package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/**
 * A hung order sent over the socket: its number, items and cashier. reversed 1 is a deleted
 * order; refund 1 is a return.
 */
public class SocketHangOrder implements Serializable {
    private String orderNo;
    private int reversed;
    private int refund;
    private long cashierUid;
    private List<SocketHangOrderItem> items;

    public String getOrderNo() {
        return orderNo;
    }

    public int getReversed() {
        return reversed;
    }

    public int getRefund() {
        return refund;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public List<SocketHangOrderItem> getItems() {
        return items;
    }
}
