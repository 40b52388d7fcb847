package product;

import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.vo.SdkProduct;

/**
 * Product texts for slips.
 */
public class ProductHelper {

    /**
     * The product's name; for print, without the characters a printed line cannot hold.
     */
    public static String getProductName(SdkProduct sdkProduct, boolean forPrint) {
        String name = sdkProduct.getName();
        return forPrint ? ResourceUtils.cleanText(name) : name;
    }
}
