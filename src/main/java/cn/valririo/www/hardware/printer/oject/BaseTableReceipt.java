package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.List;

import app.startup.AppConfig;
import app.startup.AppConfig2;
import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import kotlin.Unit;
import res.StringResIds;

/**
 * A slip laid out by a template of the back office. The template is text with #{...} tokens
 * (#{桌号}, #{人数}, #{区域}, #{标题}, #{时间}, #{序号}, #{挂单号}, #{商品}, #{口味编码}, #{大字}
 * and #{正常} for the fonts); its lines end with \n. The ticket's tokens are filled once, then the
 * slip is repeated for each item with #{商品} and #{口味编码} filled.
 */
public abstract class BaseTableReceipt extends PrintJob {
    protected Ticket ticket;
    protected List<Product> products;
    protected List<SdkTicketItem> sdkTicketItems;
    /** Which slip of the ticket this is; 0 prints no index. */
    public int printIndex;
    public Integer queueNumber;
    public boolean showHeader = true;
    public boolean showFooter = true;
    /** All items on the slip; otherwise one slip with the ticket's tokens only. */
    protected boolean detailed = true;
    /** 12: an order changed after it was sent (the old quantities are shown). */
    protected int orderType;
    protected Integer itemFlag;
    /** Lines the current item's block has added. */
    protected int lineOffset;

    protected BaseTableReceipt() {
    }

    protected BaseTableReceipt(Ticket ticket, List<Product> products, long printStartingTime) {
        this.ticket = ticket;
        this.products = products;
        this.index = printStartingTime;
    }

    protected BaseTableReceipt(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long printStartingTime, boolean useSdkTicketItems) {
        this.ticket = ticket;
        this.sdkTicketItems = useSdkTicketItems ? sdkTicketItems : null;
        this.index = printStartingTime;
    }

    public void setPrintAllItems(boolean printAllItems) {
        this.detailed = printAllItems;
    }

    /** Non-zero: a line of several units prints one slip per unit. */
    protected int getSplitMode() {
        return AppConfig2.kitchenSplit ? 1 : 0;
    }

    /** The kitchen template: the back office's advanced one (2) or the one for the paper width. */
    protected String buildTicketHeader() {
        String template = Util.resolveTemplate(this, 2, s -> Unit.INSTANCE);
        if (template != null && !template.isEmpty()) {
            isAdvancedMode = true;
            return template;
        }
        return maxLineLen == 32 ? AppConfig.template32 : AppConfig.defaultTemplate;
    }

    protected String normalizeTicketText(String text) {
        return text.replace("\r\n", "\n");
    }

    /** Template line breaks become the printer's. */
    protected String applyTicketSpacing(String text) {
        return text.replace("\n", printer.newline);
    }

    protected String applyTicketLayout(String text) {
        return text.replace("#{大字}", printer.fontLarge).replace("#{正常}", printer.fontNormal);
    }

    protected String applyTableInfo(String text, String name, String seat, String area) {
        return text.replace("#{桌号}", name).replace("#{人数}", seat).replace("#{区域}", area);
    }

    protected String applyOrderInfo(String text) {
        return text.replace("#{时间}", DateUtil.getCurrentDateTime())
                .replace("#{序号}", printIndex > 0 ? String.valueOf(printIndex) : "");
    }

    protected String appendPendingOrderNo(String text, String pendingOrderNo) {
        return text.replace("#{挂单号}", pendingOrderNo == null ? "" : pendingOrderNo);
    }

    private static void appendItem(StringBuilder sb, String name, String qty, List<SdkProductAttribute> attributes) {
        sb.append(name).append(" x").append(qty);
        if (CollectionUtil.isNotEmpty(attributes)) {
            sb.append(" [");
            for (int i = 0; i < attributes.size(); i++) {
                sb.append(i > 0 ? "," : "").append(attributes.get(i).getAttributeName());
            }
            sb.append("]");
        }
    }

    protected void appendProductText(StringBuilder sb, Product product) {
        appendItem(sb, product.getSdkProduct().getName(), DecimalUtils.formatQty(product.getQty()), product.getTags());
    }

    protected void appendTicketItem(StringBuilder sb, SdkTicketItem item) {
        appendItem(sb, item.getName(), DecimalUtils.formatQty(item.getQuantity()), item.getSdkProductAttributes());
    }

    /**
     * The filled slip for one item, line by line; a separator follows when addWarpLine.
     */
    protected void appendItemLines(List<String> printStrings, String header, String productText, String tagText, boolean addWarpLine) {
        String text = header.replace("#{商品}", productText).replace("#{口味编码}", tagText);
        for (String line : text.split(printer.newline, -1)) {
            if (!line.isEmpty()) {
                printStrings.add(line + printer.newline);
                lineOffset++;
            }
        }
        if (addWarpLine) {
            printStrings.add(printUtil.separatorLine());
        }
    }

    /** The template of a table slip (#{商品} takes the product rows). */
    protected String template;
    /** Running totals of the product rows: original amounts, line amounts and their difference. */
    protected BigDecimal amountS = BigDecimal.ZERO;
    protected BigDecimal amountR = BigDecimal.ZERO;
    protected BigDecimal amountX = BigDecimal.ZERO;
    /** Blank lines fed before and after the slip's lines (postProcessLines adds them). */
    protected int startLine;
    protected int endLine;

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /** n more blank lines after the slip. */
    protected void addFeedLines(int n) {
        endLine += n;
    }

    /** The advanced template loaded for this job. */
    protected void onTemplateLoaded(String content) {
        template = content;
    }

    /**
     * Line breaks become \n; the template's blank lines before its first and after its last text
     * line become the feed lines and leave the template.
     */
    protected void parseTemplate() {
        String[] lines = normalizeTicketText(template == null ? "" : template).split("\n", -1);
        int first = 0;
        while (first < lines.length && lines[first].trim().isEmpty()) {
            first++;
        }
        int last = lines.length - 1;
        while (last >= first && lines[last].trim().isEmpty()) {
            last--;
        }
        startLine = first;
        endLine = first > last ? 0 : lines.length - 1 - last;
        StringBuilder sb = new StringBuilder();
        for (int i = first; i <= last; i++) {
            sb.append(i > first ? "\n" : "").append(lines[i]);
        }
        template = sb.toString();
    }

    /** The fonts (#{大字}, #{正常}) and the slip's index (#{序号}). */
    protected String applyCommonPlaceholders(String text) {
        return applyTicketLayout(text).replace("#{序号}", printIndex > 0 ? String.valueOf(printIndex) : "");
    }

    protected String replaceTableInfo(String text, String area, String linkedTables, String tableType) {
        return text.replace("#{区域}", area).replace("#{连台}", linkedTables).replace("#{桌台类型}", tableType);
    }

    /** Lines of nothing but spaces become empty lines. */
    protected String stripBlankMarkers(String text) {
        return text.replaceAll("(?m)^[ \t]+$", "");
    }

    protected String replaceHangTicketInfo(HangTicket hangTicket, String markNo, String text) {
        String orderNo = hangTicket.getSdkSocketOrder().getOrderNo();
        return text.replace("#{牌号}", markNo).replace("#{挂单号}", orderNo == null ? "" : orderNo);
    }

    /**
     * One row of the product: name, quantity and amount, ending with \n; its amounts go to the
     * running totals.
     */
    protected void appendProductLine(StringBuilder sb, Product product) {
        BigDecimal original = product.getOriginalAmount();
        BigDecimal amount = product.getAmount() == null ? original : product.getAmount();
        amountS = amountS.add(original);
        amountR = amountR.add(amount);
        amountX = amountS.subtract(amountR);
        String row = printUtil.printThreeColumns(product.getSdkProduct().getName(), DecimalUtils.formatQty(product.getQty()),
                DecimalUtils.formatAmount(amount), maxLineLen / 2, maxLineLen / 4);
        sb.append(row.replace(printer.newline, "\n"));
    }

    /** The product rows in place of #{商品}. */
    protected String replaceProductItems(String productRows, String text) {
        String rows = productRows.endsWith("\n") ? productRows.substring(0, productRows.length() - 1) : productRows;
        return text.replace("#{商品}", rows);
    }

    /** The names of the ticket's tables, comma separated. */
    protected String getTableInfo() {
        StringBuilder sb = new StringBuilder();
        if (ticket != null && ticket.getSdkRestaurantTables() != null) {
            for (SdkRestaurantTable table : ticket.getSdkRestaurantTables()) {
                if (table.getName() != null) {
                    sb.append(sb.length() > 0 ? "," : "").append(table.getName());
                }
            }
        }
        return sb.toString();
    }

    protected String replaceSeatInfo(String text, String seatText) {
        return text.replace("#{桌号}", seatText);
    }

    /** Lines marked #{会员} print only when the ticket has a customer. */
    protected String applyCustomerFlag(String text, boolean hasCustomer) {
        if (hasCustomer) {
            return text.replace("#{会员}", "");
        }
        return text.replaceAll("(?m)^.*#\\{会员\\}.*(\n|$)", "");
    }

    /**
     * mode 3 (add-print) and 2 (send) put their subtitle on lines; #{标题} becomes the slip's
     * title, the return title for a returned ticket.
     */
    protected String applyTicketHeader(String text, SdkTicket sdkTicket, int mode, List<String> lines) {
        if (mode == 3) {
            lines.addAll(printUtil.formatSubTitle(getResourceString(StringResIds.add_print_receipt)));
        }
        if (mode == 2) {
            lines.addAll(printUtil.formatSubTitle(getResourceString(StringResIds.send_receipt)));
        }
        int title = sdkTicket.getRefund() == 1 ? StringResIds.return_receipt : StringResIds.table_receipt;
        return text.replace("#{标题}", getResourceString(title));
    }

    /** The feed lines before and after the slip's lines. */
    protected void postProcessLines(List<String> lines) {
        for (int i = 0; i < startLine; i++) {
            lines.add(0, printer.newline);
        }
        for (int i = 0; i < endLine; i++) {
            lines.add(printer.newline);
        }
    }

    protected String fillBasicFields(String text, String cardNumber, String tableNo, String seatNo) {
        return text.replace("#{牌号}", cardNumber).replace("#{桌号}", tableNo).replace("#{人数}", seatNo);
    }
}
