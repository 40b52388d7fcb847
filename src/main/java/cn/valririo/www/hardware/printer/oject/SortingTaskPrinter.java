/*
 * Prints a picking task sheet: a header with the title, the signed-in sorter if any, the order
 * time, the print time and a divider, followed by a product and quantity table. Items from all
 * orders are merged into one task per matching product before printing, summing both quantities
 * and original request quantities. toPrintStrings sets printer and printUtil first, because both
 * builders use them.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.sorting.NeedAllocationOrder;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;
import cn.valririo.www.mo.sorting.SortingProductTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.StringUtils;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import app.startup.GlobalState2;

/**
 * 分拣任务打印单
 */
public class SortingTaskPrinter extends PrintJob {
    /**
     * This is the print-width limit for a name to share its row with the quantity. Wider names get
     * a line of their own.
     */
    private int maxNameWidth;
    private List<NeedAllocationOrder> orders;
    private String orderTime;
    /**
     * A value of 1 shows the original request quantity and unit instead of the allocated ones,
     * when both are present and the quantity is positive.
     */
    private int quantityMode;

    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(printUtil.textLines("拣货任务单"));
        if (GlobalState2.cashierData != null && GlobalState2.cashierData.getLoginCashier() != null) {
            lines.add("分拣员:" + GlobalState2.cashierData.getLoginCashier().getName() + printer.newline);
        }
        lines.add("单据时间:" + orderTime + printer.newline);
        lines.add("打印时间:" + LunarDateUtil.getCurrentTimeString() + printer.newline);
        lines.add(printUtil.dividerLine());
        return lines;
    }

    private ArrayList<String> buildItemLines() {
        ArrayList<String> lines = new ArrayList<>(2);
        String productName = getResourceString(StringResIds.deposit_print_product_name);
        lines.addAll(printUtil.columnLines(productName, "订货量"));
        lines.add(printUtil.dividerLine());
        List<SortingProductTask> sortingProductTasks = new ArrayList<>();
        for (NeedAllocationOrder order : orders) {
            for (NeedAllocationOrderItem item : order.getItems()) {
                SortingProductTask task = new SortingProductTask();
                task.setProductUid(item.getProductUid());
                task.setProductName(item.getProductName());
                task.setQty(item.getQuantity());
                task.setUnitName(item.getProductUnitName());
                task.setOriginalRequestQuantity(item.getOriginalRequestQuantity());
                task.setOriginalRequestProductUnitName(item.getOriginalRequestProductUnitName());
                // Merging relies on indexOf, and so on SortingProductTask.equals, to decide which
                // tasks count as the same product.
                int index = sortingProductTasks.indexOf(task);
                if (index > -1) {
                    SortingProductTask sortingProductTask = sortingProductTasks.get(index);
                    // Quantities are summed onto the first matching task; for example, items of 2
                    // and 3 give a task quantity of 5. A null request quantity on the new item
                    // leaves the existing one unchanged.
                    sortingProductTask.setQty(sortingProductTask.getQty().add(task.getQty()));
                    BigDecimal requestQty = task.getOriginalRequestQuantity();
                    if (requestQty != null) {
                        sortingProductTask.setOriginalRequestQuantity(sortingProductTask.getOriginalRequestQuantity() == null
                                ? requestQty : sortingProductTask.getOriginalRequestQuantity().add(requestQty));
                    }
                    sortingProductTasks.set(index, sortingProductTask);
                } else {
                    sortingProductTasks.add(task);
                }
            }
        }

        for (SortingProductTask task : sortingProductTasks) {
            String taskName = task.getProductName();
            // The quantity text is BigDecimal.toString followed directly by the unit name, with no
            // space between them.
            String qty = task.getQty() + task.getUnitName();
            if (quantityMode == 1
                    && task.getOriginalRequestQuantity() != null
                    && BigDecimal.ZERO.compareTo(task.getOriginalRequestQuantity()) < 0
                    && task.getOriginalRequestProductUnitName() != null) {
                qty = task.getOriginalRequestQuantity() + task.getOriginalRequestProductUnitName();
            }
            // Names wider than maxNameWidth print alone, and the quantity is wrapped onto the
            // following line or lines.
            if (StringUtils.getPrintWidth(taskName, printer) > maxNameWidth) {
                lines.add(taskName + printer.newline);
                lines.addAll(printUtil.wrapText(qty));
            } else {
                lines.addAll(printUtil.columnLines(taskName, qty));
            }
        }
        return lines;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter basePrinter) {
        // These must be set first, because buildHeaderLines and buildItemLines read printer and
        // printUtil.
        printer = basePrinter;
        printUtil = new PrintUtil(basePrinter);
        ArrayList<String> data = new ArrayList<>();
        data.addAll(buildHeaderLines());
        data.addAll(buildItemLines());

        return data;
    }
}
