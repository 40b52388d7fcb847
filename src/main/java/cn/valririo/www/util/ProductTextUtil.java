package cn.valririo.www.util;

import cn.valririo.www.mo.Product;

/**
 * A product's line in the QR code of a multi-product label.
 */
public class ProductTextUtil {

    /** The product filled into config, the line format, as ProductStrUtil.getQrString does. */
    public static String toQrLine(Product product, String config) {
        return ProductStrUtil.getQrString(product, config);
    }
}
