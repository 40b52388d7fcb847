package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.valririo.www.mo.Product;

/**
 * Barcodes of weighed or prepacked goods printed on labels, built from a format: a run of P is the
 * product's barcode, a run of W the quantity in thousandths, a run of M the amount in cents (each
 * its last digits, zero-padded), C the EAN check digit of the digits before it; other characters
 * stay as they are.
 */
public class BarcodeUtil {

    /** The product's barcode for the format; without a format, the product's own barcode. */
    public static String generate(Product product, String format) {
        String barcode = product.getSdkProduct().getBarcode() == null ? "" : product.getSdkProduct().getBarcode();
        if (format == null || format.isEmpty()) {
            return barcode;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            int end = i;
            while (end < format.length() && format.charAt(end) == c) {
                end++;
            }
            int len = end - i;
            switch (c) {
                case 'P':
                    sb.append(fit(barcode, len));
                    break;
                case 'W':
                    sb.append(fit(scaled(product.getQty(), 3), len));
                    break;
                case 'M':
                    sb.append(fit(scaled(product.getOriginalAmount(), 2), len));
                    break;
                case 'C':
                    for (int k = 0; k < len; k++) {
                        sb.append(checkDigit(sb));
                    }
                    break;
                default:
                    sb.append(format, i, end);
                    break;
            }
            i = end;
        }
        return sb.toString();
    }

    /** The code as the barcode marker of a printed line. */
    public static String toText(String code) {
        return "BR###" + code + "###";
    }

    private static String scaled(BigDecimal value, int decimals) {
        return (value == null ? BigDecimal.ZERO : value).movePointRight(decimals).setScale(0, RoundingMode.HALF_UP).abs().toPlainString();
    }

    /** The last len characters of the text, zero-padded on the left. */
    private static String fit(String text, int len) {
        if (text.length() >= len) {
            return text.substring(text.length() - len);
        }
        StringBuilder sb = new StringBuilder();
        for (int k = text.length(); k < len; k++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    /** EAN check digit: the digits from the right weigh 3, 1, 3, ... */
    private static int checkDigit(CharSequence digits) {
        int sum = 0;
        int weight = 3;
        for (int k = digits.length() - 1; k >= 0; k--) {
            char d = digits.charAt(k);
            if (d >= '0' && d <= '9') {
                sum += (d - '0') * weight;
                weight = 4 - weight;
            }
        }
        return (10 - sum % 10) % 10;
    }
}
