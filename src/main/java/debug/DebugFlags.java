package debug;

/**
 * Debug mode, switched by a long press on the main screen's icon: opens the debug layer and fills
 * the test cashier on the login screen.
 */
public class DebugFlags {
    public static boolean enabled;
}
