package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/**
 * Fills the #{...} tokens of slip and label templates.
 */
public class ReceiptTextUtil {

    /** The template with "\n" line breaks and no white space at line ends. */
    public static String tokenize(String template) {
        return PrintStringHelper.trimLines(PrintStringHelper.normalizeLines(template));
    }

    /** The product line's tokens (quantity, flavours). */
    public static String buildItemTag(PrintJob job, Product product, String text) {
        return PrintStringHelper.fillProductTokens(job, product, text);
    }

    /** The product's tokens (name, barcode, price, unit, specification). */
    public static String buildProductText(PrintJob job, SdkProduct product, String text) {
        return PrintStringHelper.fillSdkProductTokens(job, product, text);
    }
}
