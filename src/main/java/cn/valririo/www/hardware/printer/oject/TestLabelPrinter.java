/*
 * Prints a test label: the localized printer-test string three times, then a "finish" entry. The
 * black-line flag, gap, height and width are read from app resources instead of the AppConfig2
 * defaults. Density, speed, cut, labels per row and copy count are inherited unchanged.
 */
package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

import app.printer.BasePrinter;
import app.startup.AppConfig2;
import res.BoolResIds;
import printerresources.IntegerIds;
import res.StringResIds;
public class TestLabelPrinter extends LabelPrintSettings {

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // The printer is stored before getResourceString is called.
        this.printer = printer;
        List<String> result = new ArrayList<>();
        String text = getResourceString(StringResIds.printer_test);
        result.add(text);
        result.add(text);
        result.add(text);
        result.add("finish");
        return result;
    }

    @Override
    public boolean isBlackLine() {
        return AppConfig2.context.getResources().getBoolean(BoolResIds.default_label_bline);
    }

    @Override
    public int getGap() {
        return AppConfig2.context.getResources().getInteger(IntegerIds.default_label_gap);
    }

    @Override
    public int getHeight() {
        return AppConfig2.context.getResources().getInteger(IntegerIds.default_label_height);
    }

    @Override
    public int getWidth() {
        return AppConfig2.context.getResources().getInteger(IntegerIds.default_label_width);
    }
}
