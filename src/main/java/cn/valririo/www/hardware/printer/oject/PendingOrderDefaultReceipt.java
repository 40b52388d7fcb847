/*
 * Lays out a pending order's slip from the items, table and people count fixed at construction.
 * toPrintStrings must set printer first and then build printUtil from it, because every later line
 * uses printer.newline or printUtil. Both stay set on the job afterwards.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkRestaurantTable;
import res.StringResIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A pending order's slip without a template: the title, the table and people count, then one row
 * per item (name, quantity).
 */
public class PendingOrderDefaultReceipt extends PrintJob {
    /**
     * Must be non-null, because the loop in toPrintStrings walks it directly; an empty list prints
     * only the header lines.
     */
    private List<PendingOrderItem> items;
    private SdkRestaurantTable table;
    private int peopleCount;

    public PendingOrderDefaultReceipt(List<PendingOrderItem> items, SdkRestaurantTable table, int peopleCount) {
        this.items = items;
        this.table = table;
        this.peopleCount = peopleCount;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        List<String> list = new ArrayList<>();
        list.addAll(printUtil.formatTitle(getResourceString(StringResIds.table_receipt)));
        list.add(printUtil.getSeparator());
        // Without a table, the table-name line is left out.
        if (table != null) {
            list.add(table.getName() + printer.newline);
        }
        list.add(getResourceString(StringResIds.print_appointment_people) + ": " + peopleCount + printer.newline);
        list.add(printUtil.getSeparator());
        for (PendingOrderItem item : items) {
            // Every line that formatTwoColumns returns for a row is kept.
            list.addAll(printUtil.formatTwoColumns(item.getName(), DecimalUtils.formatQty(item.getQty())));
        }
        return list;
    }
}
