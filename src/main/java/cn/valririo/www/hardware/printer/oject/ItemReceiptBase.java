package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.startup.AppConfig2;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicketItem;
import res.StringResIds;

/**
 * A kitchen slip made of lines: the title (tables, queue number, print index, ticket number),
 * then one block per product or ticket item in the large font, each with its attributes.
 */
public abstract class ItemReceiptBase extends PrintJob {
    protected Ticket ticket;
    protected List<Product> products;
    protected List<SdkTicketItem> ticketItems;
    protected boolean useSdkItems;
    /** Which slip of the ticket this is; 0 prints no index. */
    public int printIndex;
    public Integer queueNumber;
    public boolean showHeader = true;
    public boolean showFooter = true;

    protected List<Product> copyProducts(List<Product> products) {
        if (products == null) {
            return null;
        }
        List<Product> copies = new ArrayList<>(products.size());
        for (Product product : products) {
            copies.add(product.deepCopy());
        }
        return copies;
    }

    protected List<SdkTicketItem> copyTicketItems(List<SdkTicketItem> items) {
        if (items == null) {
            return null;
        }
        List<SdkTicketItem> copies = new ArrayList<>(items.size());
        for (SdkTicketItem item : items) {
            try {
                copies.add((SdkTicketItem) item.clone());
            } catch (CloneNotSupportedException e) {
                copies.add(item);
            }
        }
        return copies;
    }

    /**
     * Tables in the large font, then queue number, print index, ticket number and time.
     */
    protected List<String> getTitleLines() {
        List<String> lines = new ArrayList<>();
        String tables = PrintStringHelper.tableNameText(ticket.getSdkRestaurantTables(), "");
        if (StringUtils.isNotEmpty(tables)) {
            lines.addAll(printUtil.formatTitle(PrintStringHelper.tableAreaText(ticket.getSdkRestaurantTables(), "") + " " + tables));
        }
        if (queueNumber != null) {
            lines.addAll(printUtil.formatTitle("#" + queueNumber));
        }
        if (printIndex > 0) {
            lines.addAll(printUtil.formatSubTitle("(" + printIndex + ")"));
        }
        if (ticket.getSdkTicket() != null && StringUtils.isNotEmpty(ticket.getSdkTicket().getSn())) {
            lines.add(ticket.getSdkTicket().getSn() + printer.newline);
        }
        lines.add(DateUtil.getCurrentDateTime() + printer.newline);
        lines.add(printUtil.separatorLine());
        return lines;
    }

    /** The kitchen's title when the header is shown, then the title lines. */
    protected ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        if (showHeader) {
            lines.addAll(printUtil.formatTitle(getResourceString(StringResIds.printer_name_kitchen)));
        }
        lines.addAll(getTitleLines());
        return lines;
    }

    /**
     * "1.name x qty" in the large font (no number when seq is null), the amount when the kitchen
     * shows prices, then the attributes.
     */
    private List<String> itemLines(String name, BigDecimal qty, BigDecimal amount, List<SdkProductAttribute> attributes, Integer seq) {
        List<String> lines = new ArrayList<>();
        String text = (seq == null ? "" : (seq + 1) + ".") + name + " x" + DecimalUtils.formatQty(qty);
        if (AppConfig2.kitchenShowPrice && amount != null) {
            text += " " + DecimalUtils.formatAmount(amount);
        }
        for (String line : printUtil.splitLines(text, maxLineLen / 2)) {
            lines.add(printer.fontLarge + line + printer.fontNormal + printer.newline);
        }
        if (CollectionUtil.isNotEmpty(attributes)) {
            StringBuilder sb = new StringBuilder();
            for (SdkProductAttribute attribute : attributes) {
                sb.append(sb.length() > 0 ? "," : "").append(attribute.getAttributeName());
            }
            lines.addAll(printUtil.wrapText("[" + sb + "]"));
        }
        return lines;
    }

    protected List<String> buildProductLines(Product product, Integer seq) {
        return itemLines(product.getSdkProduct().getName(), product.getQty(), product.getAmount(), product.getTags(), seq);
    }

    protected List<String> buildTicketItemLines(SdkTicketItem item, Integer seq) {
        return itemLines(item.getName(), item.getQuantity(), item.getTotalAmount(), item.getSdkProductAttributes(), seq);
    }

    protected List<String> buildSdkItemLines(SdkTicketItem item, Integer seq) {
        return buildTicketItemLines(item, seq);
    }

    /** After a one-item slip: the ticket's remark. */
    protected void addItemTail(List<String> lines) {
        if (StringUtils.isNotBlank(ticket.getRemark())) {
            lines.addAll(printUtil.wrapText(getResourceString(StringResIds.remark) + ticket.getRemark()));
        }
    }

    /** The print time when the footer is shown. */
    protected void addFooterLines(List<String> lines) {
        if (showFooter) {
            lines.add(printUtil.separatorLine());
            lines.add(DateUtil.getCurrentDateTime() + printer.newline);
        }
    }

    /** Blank lines so the last item clears the cutter. */
    protected void addPaddingLines(List<String> lines) {
        for (int i = 0; i < 2; i++) {
            lines.add(printer.newline);
        }
    }
}
