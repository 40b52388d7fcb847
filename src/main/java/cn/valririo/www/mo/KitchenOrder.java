package cn.valririo.www.mo;

import cn.valririo.www.hardware.printer.oject.PrintJob;

/**
 * A kitchen order for the kitchen display (KDS), routed to the printers of print type 1; nothing
 * in the program creates one, so it has no body.
 */
public abstract class KitchenOrder extends PrintJob {
}
