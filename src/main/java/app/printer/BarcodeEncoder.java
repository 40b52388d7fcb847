package app.printer;

/**
 * A CODE128 barcode as the printer's own ESC/POS command, for the tag printers whose barcode tags
 * have no code set for lower-case letters: code set B, as AbstractPrinter.printBarcode writes it.
 */
public class BarcodeEncoder {

    /**
     * Height 80 dots, module width 2, digits below, then GS k 73 with "{B" and the barcode.
     */
    public static String encode(String barcode) {
        StringBuilder sb = new StringBuilder();
        for (int b : new int[]{29, 104, 80, 29, 119, 2, 29, 72, 2, 29, 107, 73}) {
            sb.append((char) b);
        }
        sb.append((char) (barcode.length() + 2)).append("{B").append(barcode);
        return sb.toString();
    }
}
