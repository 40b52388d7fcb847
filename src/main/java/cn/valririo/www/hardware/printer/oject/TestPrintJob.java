/*
 * Binds the printer, creates its PrintUtil and returns a single fixed line ending in a newline,
 * regardless of any job data.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;

import java.util.ArrayList;

public class TestPrintJob extends PrintJob {
    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> printStrings = new ArrayList<String>();
        printStrings.add("ABD\n");
        return printStrings;
    }
}
