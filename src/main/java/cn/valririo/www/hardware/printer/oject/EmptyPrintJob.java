/*
 * Print job with no content: toPrintStrings returns null for any printer.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;

import java.util.List;

public class EmptyPrintJob extends PrintJob {
    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        return null;
    }
}
