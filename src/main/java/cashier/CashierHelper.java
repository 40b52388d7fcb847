package cashier;

/**
 * Helper of the signed-in cashier, made anew at each cashier sign-in (GlobalState2.helper).
 */
public class CashierHelper {
}
