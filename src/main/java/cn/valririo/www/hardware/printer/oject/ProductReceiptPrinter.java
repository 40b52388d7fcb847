/*
 * Builds a plain product receipt for a ticket: header, one block per item each followed by a
 * separator, the wrapped ticket remark, then footer and padding lines. The constructors copy
 * either products or ticket items through the base class copy helpers. buildItemLines prefers
 * products over ticket items, and toPrintStrings sets the printer state the builders read before
 * calling them.
 */
package cn.valririo.www.hardware.printer.oject;

import log.AppLog;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import app.startup.AppConfig;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkTicketItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductReceiptPrinter extends ItemReceiptBase {
    public ProductReceiptPrinter(Ticket ticket, List<Product> products, long userPrinterUid) {
        this.ticket = ticket;
        this.products = copyProducts(products);
        this.index = userPrinterUid;
    }

    public ProductReceiptPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long userPrinterUid, boolean useSdkItems) {
        this.ticket = ticket;
        this.ticketItems = copyTicketItems(sdkTicketItems);
        this.index = userPrinterUid;
        this.useSdkItems = useSdkItems;
    }

    public ArrayList<String> buildItemLines() {
        ArrayList<String> lines = new ArrayList<>();

        BigDecimal qty = BigDecimal.ZERO;
        // Ticket items are used only when products is null or empty; with neither, the item
        // section is empty.
        if (products != null && products.size() > 0) {
            AppLog.info("DDDDDDD products != null && products.size() > 0");
            for (Product product : products) {
                qty = qty.add(product.getQty());

                lines.addAll(buildProductLines(product, null));

                // 分割线
                lines.add(printUtil.separatorLine());
            }
        } else if (ticketItems != null && ticketItems.size() > 0) {
            AppLog.info("DDDDDDD sdkTicketItems != null && sdkTicketItems.size() > 0");
            for (SdkTicketItem ticketItem : ticketItems) {
                qty = qty.add(ticketItem.getQuantity());
                lines.addAll(buildTicketItemLines(ticketItem, null));

                // 分割线
                lines.add(printUtil.separatorLine());
            }
        }

        return lines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> printStrs = new ArrayList<>();

        AppLog.info("XXXXXXX maxLineLen = " + maxLineLen);

        // 表头
        printStrs.addAll(buildHeaderLines());

        // 商品
        printStrs.addAll(buildItemLines());

        // 备注
        String remark = ticket.getRemark();
        // A blank remark adds no lines.
        if (!StringUtils.blank(remark)) {
            List<String> remarkLines = printUtil.wrapText(remark);
            printStrs.addAll(remarkLines);
        }

        addFooterLines(printStrs);
        addPaddingLines(printStrs);

        // The model match ignores case; that one model gets an extra trailing newline after the
        // padding.
        if (AppConfig.printerModel.equalsIgnoreCase("JR2")) {
            printStrs.add(printer.newline);
        }


        return printStrs;
    }
}
