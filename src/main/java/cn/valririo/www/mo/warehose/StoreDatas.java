package cn.valririo.www.mo.warehose;

import java.io.Serializable;

/** The stores data of a picking order item (PickingOrderItem.storeDatas). */
public class StoreDatas implements Serializable {
}
