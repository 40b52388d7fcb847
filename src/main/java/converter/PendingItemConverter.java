package converter;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;

/**
 * Turns the items of a pending order into the products the slips print.
 */
public class PendingItemConverter {

    /** One product per item, in order. */
    public List<Product> toProducts(List<PendingOrderItem> items) {
        List<Product> products = new ArrayList<>();
        for (PendingOrderItem item : items) {
            products.add(toProduct(item));
        }
        return products;
    }

    /** The item's product in its quantity. */
    public static Product toProduct(PendingOrderItem item) {
        SdkProduct sdkProduct = new SdkProduct(item.getProductUid(), item.getName(), item.getBarcode(), item.getSellPrice(), item.getUnitName());
        return new Product(sdkProduct, item.getQty());
    }

    /** The first guider of the item, null when it has none. */
    public SdkGuider selectGuider(List<SdkGuider> guiders) {
        if (guiders == null) {
            return null;
        }
        for (SdkGuider guider : guiders) {
            if (guider != null) {
                return guider;
            }
        }
        return null;
    }
}
