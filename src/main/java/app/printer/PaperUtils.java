package app.printer;

import java.util.UUID;

import app.startup.AppConfig2;

/**
 * Printer helpers: ids of printers made on this device, characters per line on labels.
 */
public class PaperUtils {

    public static String IdUtil() {
        return UUID.randomUUID().toString();
    }

    /**
     * Characters per line on the label printer's labels: 24 per 40 mm of width, rounded.
     */
    public static int getLineLength() {
        return (int) (24 * (AppConfig2.labelWidth / 40f) + 0.5);
    }
}
