/*
 * Decides how to print a pending order and delegates to another job. It looks for an advanced
 * template and otherwise picks the small or large table template. Depending on whether the
 * resolved text is empty, it hands off to PendingOrderDefaultReceipt or RefundReceiptPrinter.
 */
package cn.valririo.www.hardware.printer.oject;

import app.startup.AppConfig;
import app.printer.BasePrinter;
import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.util.List;

/**
 * 待处理订单打印
 */
public class PendingOrderReceipt extends PrintJob {
    private PendingOrder order;
    private SdkCustomer customer;
    private List<PendingOrderItem> items;
    private SdkRestaurantTable table;
    private PendingOrderRefundItem refundItem;

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // 获取模版内容
        String content = Util.resolveTemplate(this, 5, (x) -> null);
        // The resolved content only decides which job runs; neither delegate's constructor
        // receives it.
        if (StringUtils.isNotNullOrEmpty(content)) {
            // 高级模版
            isAdvancedMode = true;
        } else {
            // 非高级模版
            if (maxLineLen == 32) {
                content = AppConfig.tableTemplateSmall;
            } else {
                content = AppConfig.tableTemplateLarge;
            }
        }
        content = ResourceUtils.resolveTemplate(content);
        if (StringUtils.isNullOrEmpty(content)) {
            // Each delegate takes its line length from the printer rather than from this job, and
            // order must be non-null on this path for the people count.
            PrintJob printJob = new PendingOrderDefaultReceipt(items, table, order.getPeopleCount());
            printJob.setMaxLineLen(printer.getMaxLineLen());
            return printJob.toPrintStrings(printer);
        } else {
            RefundReceiptPrinter refundPrinter = new RefundReceiptPrinter(items, table, order, refundItem, customer);
            refundPrinter.setMaxLineLen(printer.getMaxLineLen());
            return refundPrinter.toPrintStrings(printer);
        }
    }
}
