package cashier;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts rounded to the store's number of decimals.
 */
public class CashierRounding {

    /** The amount with scale decimals, half up; null gives 0. */
    public static BigDecimal round(int scale, BigDecimal amount) {
        return (amount == null ? BigDecimal.ZERO : amount).setScale(scale, RoundingMode.HALF_UP);
    }
}
