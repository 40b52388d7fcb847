/*
 * Builds a ticket with one block per product or ticket item. The ticket body is filled once from
 * the ticket and template, then passed as the header for every block that appendItemLines adds.
 * The products list takes priority over sdkTicketItems. In split mode, non-weighing lines are
 * expanded into per-unit slips. When printing is not detailed, the product path stops after the
 * first block. A beep command is put first when configured and at least one line was produced.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkTicketItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import app.startup.AppConfig;
import log.AppLog;
import app.settings.AppSettings;
import res.StringResIds;
import report.ErrorReporter;
import attributes.AttributeUtils;

public class ReceiptPrinter extends BaseTableReceipt {
    /**
     * Products with flag 5 are skipped while this is false. It is only changed under ticket style
     * 6 for order types 0 and 9, and the value stays on this instance for later calls.
     */
    private boolean showAllItems = true;

    public ReceiptPrinter(Ticket ticket, List<Product> products, long printStartingTime) {
        super(ticket, products, printStartingTime);
    }

    /**
     * Does nothing unless this is a retry print. Otherwise it wraps the reprint notice to the line
     * width and encloses each line in the large font, switching back to normal at its end.
     */
    private void addRetryNotice(BasePrinter printer, ArrayList<String> printStrings) {
        if (!isRetryPrint()) {
            return;
        }
        List<String> retryLines = printUtil.wrapLines(ManagerApp.getInstance().getString(StringResIds.error_reprint));
        for (int i = 0; i < retryLines.size(); i++) {
            retryLines.set(i, printer.fontLarge + retryLines.get(i) + printer.fontNormal);
        }
        printStrings.addAll(retryLines);
    }

    /**
     * For a retry print, ticket items get the reprint notice split into lines without the large
     * font that product blocks use. Tags come from the item's attribute codes. lineOffset is set
     * back to 0 after each item, so each item's block starts from offset 0.
     */
    private void addTicketItemLines(SdkTicketItem item, ArrayList<String> printStrings, String header, boolean addWarpLine) {
        StringBuilder textBuilder = new StringBuilder(320);
        appendTicketItem(textBuilder, item);

        String productText = textBuilder.toString();
        if (isRetryPrint()) {
            printStrings.addAll(printUtil.splitLines(ManagerApp.getInstance().getString(StringResIds.error_reprint)));
        }

        List<String> attributeCodes = AttributeUtils.extractCodes(item.getSdkProductAttributes());
        String tagText = PrintStringHelper.buildItemTagText(header, item.getSdkProduct(), attributeCodes);
        appendItemLines(printStrings, header, productText, tagText, addWarpLine);
        lineOffset = 0;
    }

    private void addProductLines(Product product, BasePrinter printer, ArrayList<String> printStrings, String header, boolean addWarpLine) {
        StringBuilder textBuilder = new StringBuilder(320);
        // In non-detailed mode productText stays empty, and only the header and tag text shape the
        // block.
        if (detailed) {
            appendProductText(textBuilder, product);
            // Order type 12 adds the quantity before the order change, when one is recorded.
            if (orderType == 12 && product.getOldQty() != null) {
                textBuilder.append(printer.newline);
                textBuilder.append("改单前数量:");
                textBuilder.append(DecimalUtils.formatAmount(product.getOldQty()));
                textBuilder.append(printer.newline);
            }
        }

        String productText = textBuilder.toString();
        // Under ticket style 6 the product's flag is stored in itemFlag before its lines are
        // built.
        if (AppConfig.ticketStyle == 6) {
            itemFlag = product.getFlag();
        }
        addRetryNotice(printer, printStrings);

        List<String> attributeCodes = AttributeUtils.extractCodes(product.getTags());
        String tagText = PrintStringHelper.buildItemTagText(header, product.getSdkProduct(), attributeCodes);
        appendItemLines(printStrings, header, productText, tagText, addWarpLine);
        lineOffset = 0;
    }

    /**
     * Fills a ticket template in a fixed order. First come normalizing, spacing and layout. The
     * table name, seat and area follow, each falling back to "". Then come the ticket header and
     * template tokens, the customer tokens (passed !isAdvancedMode) and order info, and last the
     * pending order number.
     */
    public String buildTicketText(String template) {
        String text = normalizeTicketText(template);
        text = applyTicketSpacing(text);
        text = applyTicketLayout(text);
        text = applyTableInfo(text, PrintStringHelper.tableNameText(ticket.getSdkRestaurantTables(), ""), PrintStringHelper.tableSeatText(ticket.getSdkRestaurantTables(), ""), PrintStringHelper.tableAreaText(ticket.getSdkRestaurantTables(), ""));
        String header = PrintStringHelper.resolveTicketHeader(this, ticket);
        text = PrintStringHelper.applyTicketTemplate(this, ticket, header, text);
        text = applyOrderInfo(PrintStringHelper.applyCustomerTokens(this, ticket.getSdkTicket().getSdkCustomer(), text, !isAdvancedMode));
        return appendPendingOrderNo(text, ticket.getPendingOrderNo());
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);

        AppLog.info("XXXXXXX maxLineLen = " + maxLineLen);

        ArrayList<String> printStrings = new ArrayList<>();
        if (AppConfig.ticketStyle == 6 && (orderType == 0 || orderType == 9)) {
            showAllItems = AppSettings.isKitchenPrintDelayProduction();
        }

        String header = buildTicketHeader();
        printUtil.setAdvancedMode(isAdvancedMode);
        // The body is built once here and reused as the header of every item block below.
        // applyOrderInfo runs on it once more after buildTicketText.
        String body = PrintStringHelper.fillTicketTokens(ticket, header);
        body = buildTicketText(body);
        body = applyOrderInfo(body);
        if (CollectionUtil.isNotEmpty(products)) {
            AppLog.info("DDDDDDD products != null && products.size() > 0");

            int count = products.size();
            // The label lets non-detailed printing leave both loops after the first split slip.
            productLoop:
            for (int i = 0; i < count; i++) {
                Product product = products.get(i);
                if (!showAllItems && product.getFlag().intValue() == 5) {
                    continue;
                }
                // In split mode, each non-weighing line prints once per whole unit, with quantity
                // 1 and the amount per unit. For example, qty 3 and amount 10 give three slips of
                // 3.333333333 (scale 9, half-up). A qty of 2.5 gives two slips,
                // and a qty below 1 gives none. A zero quantity is skipped.
                if (getSplitMode() != 0 && !product.getSdkProduct().isWeighting()) {
                    BigDecimal qty = product.getQty();
                    if (qty.signum() == 0) {
                        continue;
                    }
                    int splitQty = qty.intValue();
                    // One deep copy, holding quantity 1 and the per-unit amount, serves every slip
                    // for this line, so the original product is left unchanged.
                    Product copy = product.deepCopy();
                    BigDecimal amount = product.getAmount().divide(qty, 9, RoundingMode.HALF_UP);
                    copy.setQty(BigDecimal.ONE);
                    copy.setAmount(amount);
                    for (int j = 0; j < splitQty; j++) {
                        // The wrap flag is false only on the very last slip of the last product,
                        // or whenever printing is not detailed. For example, with 2 products and
                        // the second at qty 3, its slips j=0 and j=1 get true and j=2 gets false.
                        addProductLines(copy, printer, printStrings, body, detailed && (i < count - 1 || j < splitQty - 1));
                        if (!detailed) {
                            break productLoop;
                        }
                    }
                    continue;
                }
                addProductLines(product, printer, printStrings, body, detailed && i < count - 1);
                if (!detailed) {
                    break;
                }
            }
        } else if (CollectionUtil.isNotEmpty(sdkTicketItems)) {
            AppLog.info("DDDDDDD sdkTicketItems != null && sdkTicketItems.size() > 0");

            int count = sdkTicketItems.size();
            // This path has no detailed check, so every ticket item is printed, and the wrap flag
            // depends only on position.
            for (int i = 0; i < count; i++) {
                SdkTicketItem item = sdkTicketItems.get(i);
                if (getSplitMode() != 0 && !item.getSdkProduct().isWeighting()) {
                    BigDecimal qty = item.getQuantity();
                    if (qty.signum() == 0) {
                        continue;
                    }
                    int splitQty = qty.intValue();
                    try {
                        // If cloning fails, the failure is reported and only this item is left
                        // out; the loop continues with the next.
                        SdkTicketItem copy = (SdkTicketItem) item.clone();
                        copy.setQuantity(BigDecimal.ONE);
                        copy.setTotalAmount(item.getTotalAmount().divide(qty, 9, RoundingMode.HALF_UP));
                        for (int j = 0; j < splitQty; j++) {
                            addTicketItemLines(copy, printStrings, body, i < count - 1 || j < splitQty - 1);
                        }
                    } catch (CloneNotSupportedException e) {
                        ErrorReporter.getInstance().report("sdkTicketItem克隆失败：" + item.getName());
                    }
                } else {
                    addTicketItemLines(item, printStrings, body, i < count - 1);
                }
            }
        }

        // An empty result is returned as is, so no beep is added when nothing prints.
        if (printStrings.isEmpty()) {
            return printStrings;
        }
        if (AppConfig.beepFirst) {
            printStrings.add(0, printer.beep);
        }
        return printStrings;
    }

    /**
     * Variant that prints from ticket items instead of products.
     */
    public ReceiptPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long printStartingTime, boolean useSdkTicketItems) {
        super(ticket, sdkTicketItems, printStartingTime, useSdkTicketItems);
    }
}
