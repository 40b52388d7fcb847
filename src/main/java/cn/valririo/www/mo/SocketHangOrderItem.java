package cn.valririo.www.mo;

import cn.valririo.www.hostclient.objects.PendingOrderItem;

/**
 * An item of a hung order: the product in a quantity, as a pending order item.
 */
public class SocketHangOrderItem extends PendingOrderItem {
}
