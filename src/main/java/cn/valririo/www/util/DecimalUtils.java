package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Amounts and quantities: stored and shown as plain text without trailing zeros; money shown with
 * two decimals (half up).
 */
public class DecimalUtils {

    private static final AtomicLong LAST_UID = new AtomicLong();

    /** The text as a number, 0 when empty or not a number. */
    public static BigDecimal toBigDecimal(String s) {
        if (s == null || s.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Plain text without trailing zeros ("1.50" gives "1.5"); null gives "0". */
    public static String format(BigDecimal v) {
        if (v == null) return "0";
        if (v.signum() == 0) return "0";
        return v.stripTrailingZeros().toPlainString();
    }

    public static String toDbString(BigDecimal v) { return format(v); }
    public static String formatNumber(BigDecimal v) { return format(v); }
    public static String formatQty(BigDecimal v) { return format(v); }

    /** Two decimals, half up; null gives "0.00". */
    public static String formatAmount(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(BigDecimal v) { return formatAmount(v); }
    public static String formatPrice(BigDecimal v) { return formatAmount(v); }
    public static String formatDecimal(BigDecimal v) { return formatAmount(v); }

    public static boolean isInteger(BigDecimal v) {
        return v != null && (v.signum() == 0 || v.stripTrailingZeros().scale() <= 0);
    }

    /** A new id: the current time in microseconds, always above the last one given. */
    public static long nextUid() {
        long now = System.currentTimeMillis() * 1000;
        return LAST_UID.updateAndGet(last -> Math.max(now, last + 1));
    }

    /** A price as label text: two decimals; text that is no number is left as it is. */
    public static String formatPriceText(String price) {
        try {
            return formatAmount(new BigDecimal(price.trim()));
        } catch (RuntimeException e) {
            return price;
        }
    }
}
