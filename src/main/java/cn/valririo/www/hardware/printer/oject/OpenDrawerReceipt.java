/*
 * Singleton print job that sets the inherited needOpenDrawer flag in its private constructor and
 * returns null rather than text lines from toPrintStrings.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;

import java.util.ArrayList;

/**
 * 开钱箱小票
 */
public class OpenDrawerReceipt extends PrintJob {
    private static final OpenDrawerReceipt instance = new OpenDrawerReceipt();

    private OpenDrawerReceipt() {
        needOpenDrawer = true;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        return null;
    }

    public static final OpenDrawerReceipt getInstance() {
        return instance;
    }
}
