package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import app.startup.AppConfig;
import app.startup.AppConfig2;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicketItem;
import kotlin.Unit;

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
}
