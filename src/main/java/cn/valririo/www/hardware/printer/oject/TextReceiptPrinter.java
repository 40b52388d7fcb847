/*
 * Wraps ready-made text as a one-line print job; the printer argument is ignored and the text is
 * neither split nor formatted.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;

import java.util.ArrayList;
import java.util.List;

public class TextReceiptPrinter extends PrintJob {

    private String text;

    public TextReceiptPrinter(String text) {
        this.text = text;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        List<String> lines = new ArrayList<>();
        lines.add(text);
        return lines;
    }

}
