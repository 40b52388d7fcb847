/*
 * Holds fixed numeric print settings and maps the configured receipt template to a width value.
 */
package app.printer;

import app.startup.AppConfig2;

public class PrintConfig {
    public static final int[] charSpacings = new int[]{24, 8};
    private static final int[] symbolCodes = new int[]{8963, 9553, 8965, 33054, 30084, 85, 1280};
    public static final int[] fontCodes = new int[]{1664, 7936};
    public static final int[] lineSpacings = new int[]{36, 12};
    public static final int[] spacingsSmall = new int[]{18, 8, 6};
    public static final int[] spacingsLarge = new int[]{27, 12, 9};

    /**
     * Matches AppConfig2.receiptTemplate exactly: "80mm" gives 48, while "58mm" and any unlisted
     * template give 32. A null template throws NullPointerException from the string switch.
     */
    public static int paperWidth() {
        switch (AppConfig2.receiptTemplate) {
            case "80mm":
                return 48;
            case "110mm":
                return 64;
            case "针式基础模板":
                return 106;
            case "58mm":
            default:
                return 32;
        }
    }
}
