package cn.valririo.www.mo.warehose;

import java.io.Serializable;

/** An auxiliary product of a picking order item (PickingOrderItem.AuxiliaryDatas). */
public class AuxiliaryProduct implements Serializable {
}
