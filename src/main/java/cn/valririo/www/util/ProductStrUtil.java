package cn.valririo.www.util;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/**
 * A product line as text for a QR code.
 */
public class ProductStrUtil {

    /**
     * format with the product's #{商品名称}, #{条码}, #{数量}, #{单价} and #{总价} (the line's
     * amount) filled in; empty when there is no format.
     */
    public static String getQrString(Product product, String format) {
        if (format == null) {
            return "";
        }
        SdkProduct sdkProduct = product.getSdkProduct();
        String name = sdkProduct.getName() == null ? "" : sdkProduct.getName();
        String barcode = sdkProduct.getBarcode() == null ? "" : sdkProduct.getBarcode();
        return format.replace("#{商品名称}", name)
                .replace("#{条码}", barcode)
                .replace("#{数量}", DecimalUtils.formatQty(product.getQty()))
                .replace("#{单价}", DecimalUtils.formatAmount(sdkProduct.getSellPrice()))
                .replace("#{总价}", DecimalUtils.formatAmount(product.getAmount()));
    }
}
