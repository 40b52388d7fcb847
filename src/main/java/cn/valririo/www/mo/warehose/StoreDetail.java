package cn.valririo.www.mo.warehose;

import java.io.Serializable;

/** A store's detail of a picking order item (PickingOrderItem.storeDetails). */
public class StoreDetail implements Serializable {
}
