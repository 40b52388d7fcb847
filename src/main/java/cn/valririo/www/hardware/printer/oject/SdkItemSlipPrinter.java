/*
 * Builds the text lines of one kitchen slip for a whole order: a header, the lines of each item,
 * an item tail, a total quantity line for print type 2, then footer and padding. The items come
 * either from ticket products or from SDK ticket items, depending on which constructor made the
 * object.
 */
package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkTicketItem;

/**
 * The whole order on one kitchen slip: the title, the numbered items, the remark and, with
 * printType 2, the total quantity.
 */
public class SdkItemSlipPrinter extends ItemReceiptBase {

    public SdkItemSlipPrinter(Ticket ticket, List<Product> products, long userPrinterUid) {
        this.ticket = ticket;
        this.products = copyProducts(products);
        this.index = userPrinterUid;
    }

    /**
     * With useSdkItems true and a non-null item list, toPrintStrings prints these items. Otherwise
     * it falls back to the products list, which this constructor does not set.
     */
    public SdkItemSlipPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long userPrinterUid, boolean useSdkItems) {
        this.ticket = ticket;
        this.ticketItems = copyTicketItems(sdkTicketItems);
        this.index = userPrinterUid;
        this.useSdkItems = useSdkItems;
    }

    /**
     * The method is synchronized because each call rewrites the printer and printUtil fields that
     * the rest of the call reads.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> lines = buildHeaderLines();
        // Sums the quantities of whichever list is printed, for the total line. For example, items
        // of 2 and 1.5 give 3.5.
        BigDecimal qty = BigDecimal.ZERO;
        if (useSdkItems && ticketItems != null) {
            // The zero-based index i is passed to the line builder along with each item.
            for (int i = 0; i < ticketItems.size(); i++) {
                lines.addAll(buildSdkItemLines(ticketItems.get(i), i));
                qty = qty.add(ticketItems.get(i).getQuantity());
            }
        } else if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                lines.addAll(buildProductLines(products.get(i), i));
                qty = qty.add(products.get(i).getQty());
            }
        }
        addItemTail(lines);
        // Only print type 2 adds the total: a separator line, then "x" followed by the summed
        // quantity.
        if (printType == 2) {
            lines.add(printUtil.separatorLine());
            lines.add("x" + DecimalUtils.formatQty(qty) + printer.newline);
        }
        addFooterLines(lines);
        addPaddingLines(lines);
        return lines;
    }
}
