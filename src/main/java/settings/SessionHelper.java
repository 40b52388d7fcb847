package settings;

/**
 * Held by the cashier login screen for its sign-in session; the screen calls none of its members.
 */
public class SessionHelper {
}
