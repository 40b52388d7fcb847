package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/** A UHF RFID tag bound to a product (PickingOrderItem's RFID lists). */
public class SyncUhfRfidProductBinding implements Serializable {
}
