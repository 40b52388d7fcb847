package app.settings;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SocketHangOrderItem;
import converter.PendingItemConverter;

/**
 * Turns the items of a hung order into the products the slips print.
 */
public class PendingOrderConverter {

    public static Product toProduct(SocketHangOrderItem item) {
        return PendingItemConverter.toProduct(item);
    }
}
