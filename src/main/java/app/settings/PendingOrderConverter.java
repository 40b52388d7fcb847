package app.settings;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SocketHangOrderItem;
import cn.valririo.www.vo.SdkProduct;

/**
 * Turns the items of a hung order into the products the slips print.
 */
public class PendingOrderConverter {

    public static Product toProduct(SocketHangOrderItem item) {
        SdkProduct sdkProduct = new SdkProduct(item.getProductUid(), item.getName(), item.getBarcode(), item.getSellPrice(), item.getUnitName());
        return new Product(sdkProduct, item.getQty());
    }
}
