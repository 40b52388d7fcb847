/*
 * Prints one slip per product or ticket item, and each slip repeats the title lines and ends with
 * the item tail. The separator command goes between slips, never after the last one. The
 * constructor picks the source list, and toPrintStrings sets printer and printUtil before
 * buildLines reads them.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkTicketItem;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import app.startup.AppConfig;
import log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class TicketPrinter extends ItemReceiptBase {
    // ESC/POS paper cut command (GS V 66 3), printed between items
    private final byte[] separatorBytes = new byte[]{(byte) 0x1d, (byte) 0x56, (byte) 0x42, (byte) 0x3};
    private final String separator = new String(separatorBytes);

    public TicketPrinter(Ticket ticket, List<Product> products, long printStartingTime) {
        this.ticket = ticket;
        this.products = products;
        this.index = printStartingTime;
        this.useSdkItems = false;
    }

    /**
     * Ticket items are used when useSdkItems is set. Otherwise products are used. When useSdkItems
     * is false and products is null or empty, no slip lines are produced, and only the JR2 newline
     * may be added. The header list is copied in again for every slip.
     */
    public ArrayList<String> buildLines(List<String> header) {
        ArrayList<String> lines = new ArrayList<>();
        if (useSdkItems || products == null || products.size() <= 0) {
            if (useSdkItems && ticketItems != null && ticketItems.size() > 0) {
                for (int i = 0; i < ticketItems.size(); i++) {
                    SdkTicketItem item = ticketItems.get(i);
                    lines.addAll(header);
                    lines.addAll(buildSdkItemLines(item, i));
                    addItemTail(lines);
                    if (i < ticketItems.size() - 1) {
                        lines.add(separator);
                    }
                }
            }
        } else {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                lines.addAll(header);
                lines.addAll(buildProductLines(product, i));
                addItemTail(lines);
                if (i < products.size() - 1) {
                    lines.add(separator);
                }
            }
        }
        // The JR2 printer model gets one extra newline at the end. printerModel must not be null
        // here.
        if (AppConfig.printerModel.equalsIgnoreCase("JR2")) {
            lines.add(printer.newline);
        }
        return lines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);
        ArrayList<String> printStrings = new ArrayList<>();

        AppLog.info("XXXXXXX maxLineLen = " + maxLineLen);

        printStrings.addAll(buildLines(getTitleLines()));
        return printStrings;
    }

    /**
     * Setting useSdkTicketItems to false makes buildLines read products, which this constructor
     * leaves unset.
     */
    public TicketPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long printStartingTime, boolean useSdkTicketItems) {
        this.ticket = ticket;
        this.ticketItems = sdkTicketItems;
        this.index = printStartingTime;
        this.useSdkItems = useSdkTicketItems;
    }
}
