package app.printer;

import java.util.UUID;

/**
 * Printer helpers: ids of printers made on this device.
 */
public class PaperUtils {

    public static String IdUtil() {
        return UUID.randomUUID().toString();
    }
}
