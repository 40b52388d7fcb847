package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;
import app.startup.GlobalState2;
import attributes.AttributeUtils;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ItemAttribute;
import java.math.BigDecimal;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Date;
import cn.valririo.www.util.CollectionUtil;

/**
 * Fills the placeholders (#{...}) of the back office's slip and label templates.
 */
public class ReceiptTextUtil {

    /** The template without carriage returns, so its lines split on "\n" alone; null gives "". */
    public static String stripLineBreakMarks(String template) {
        return template == null ? "" : template.replace("\r", "");
    }

    /** The ticket's number, empty when it has none. */
    public static String getTicketNo(Ticket ticket) {
        String sn = ticket.getSdkTicket() == null ? null : ticket.getSdkTicket().getSn();
        return sn == null ? "" : sn;
    }

    /** The slip's head: the shop's name, the ticket's number and the time it prints. */
    public static String fillTicketHeader(Ticket ticket, String template) {
        String company = GlobalState2.sdkUser == null ? null : GlobalState2.sdkUser.getCompany();
        return template.replace("#{店名}", text(company))
                .replace("#{单据号}", getTicketNo(ticket))
                .replace("#{时间}", DateUtil.getCurrentDateTime());
    }

    /** A web order's label fields: when placed, its number of the day, source, booking, remark. */
    public static String fillOrderLabelInfo(String dateTime, String daySeq, String orderSource, String reservationTime,
                                            String comment, String sendWord, String template) {
        return template.replace("#{下单时间}", text(dateTime))
                .replace("#{流水号}", text(daySeq))
                .replace("#{订单来源}", text(orderSource))
                .replace("#{预约时间}", text(reservationTime))
                .replace("#{订单备注}", text(comment))
                .replace("#{寄语}", text(sendWord));
    }

    /** The ticket's number, tables, pending order number and mark number. */
    public static String fillTicketInfo(PrintJob job, Ticket ticket, String ticketNo, String template) {
        StringBuilder tables = new StringBuilder();
        if (ticket.getSdkRestaurantTables() != null) {
            for (SdkRestaurantTable table : ticket.getSdkRestaurantTables()) {
                tables.append(tables.length() > 0 ? "," : "").append(text(table.getName()));
            }
        }
        return template.replace("#{单号}", text(ticketNo))
                .replace("#{桌号}", tables)
                .replace("#{挂单号}", text(ticket.getPendingOrderNo()))
                .replace("#{牌号}", text(ticket.getMarkNO()));
    }

    /** The member's name, phone, balance and points; empty without a member. */
    public static String fillCustomerInfo(PrintJob job, SdkCustomer customer, String template) {
        boolean has = customer != null;
        return template.replace("#{会员姓名}", has ? text(customer.getName()) : "")
                .replace("#{会员名称}", has ? text(customer.getName()) : "")
                .replace("#{会员电话}", has ? text(customer.getTel()) : "")
                .replace("#{余额}", has ? amount(customer.getMoney()) : "")
                .replace("#{积分}", has ? amount(customer.getPoint()) : "");
    }

    /** The signed-in cashier's name and job number. */
    public static String fillExtraInfo(PrintJob job, String template) {
        SdkCashier cashier = GlobalState2.cashierData == null ? null : GlobalState2.cashierData.getLoginCashier();
        return template.replace("#{员工名称}", cashier == null ? "" : text(cashier.getName()))
                .replace("#{员工工号}", cashier == null ? "" : text(cashier.getJobNumber()));
    }

    /**
     * The template without tag: a designed (JSON, print type 1) template loses the tag alone, a
     * text template each line that holds it.
     */
    public static String removeTag(PrintJob job, String template, String tag) {
        if (job.getPrintType() == 1) {
            return template.replace(tag, "");
        }
        StringBuilder sb = new StringBuilder();
        for (String line : template.split("\n", -1)) {
            if (!line.contains(tag)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(line);
            }
        }
        return sb.toString();
    }

    /** A web order item's name, barcode and quantity. */
    public static String fillItemInfo(PrintJob job, Item item, String template) {
        return template.replace("#{商品名称}", text(item.getProductName()))
                .replace("#{条码}", text(item.getProductBarcode()))
                .replace("#{商品条码}", text(item.getProductBarcode()))
                .replace("#{数量}", item.getProductQuantity() == null ? "" : DecimalUtils.formatQty(item.getProductQuantity()));
    }

    /** A ticket product's quantity, amount and attributes (#{口味}, its lines dropped for none). */
    public static String fillProductItemInfo(PrintJob job, Product product, String template) {
        String tags = GlobalState2.formatAttributes(product.getTags(), false).toString();
        if (tags.isEmpty()) {
            template = removeTag(job, template, "#{口味}");
        }
        return template.replace("#{口味}", tags)
                .replace("#{数量}", product.getQty() == null ? "" : DecimalUtils.formatQty(product.getQty()))
                .replace("#{总价}", amount(product.getAmount()));
    }

    /** The product's name, barcode, price and unit. */
    public static String fillProductInfo(PrintJob job, SdkProduct product, String template) {
        return template.replace("#{商品名称}", text(product.getName()))
                .replace("#{条码}", text(product.getBarcode()))
                .replace("#{商品条码}", text(product.getBarcode()))
                .replace("#{单价}", amount(product.getSellPrice()))
                .replace("#{售价}", amount(product.getSellPrice()))
                .replace("#{单位}", text(product.getUnitName()));
    }

    /**
     * The member price of the product: the device keeps no price per member level, so a member
     * pays the selling price; empty without a member.
     */
    public static String fillProductCustomerInfo(SdkCustomer customer, SdkProduct product, String template) {
        return template.replace("#{会员价}", customer == null ? "" : amount(product.getSellPrice()));
    }

    /**
     * The code the kitchen makes a line by: the product's barcode, then the chosen attributes'
     * codes, joined by "-"; empty when the template has no #{制作暗码}.
     */
    public static String buildMakeCode(String template, SdkProduct product, List<ItemAttribute> attributes) {
        if (!template.contains("#{制作暗码}")) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text(product.getBarcode()));
        for (String code : AttributeUtils.extractCodes(AttributeUtils.convertAttributes(attributes))) {
            sb.append(sb.length() > 0 ? "-" : "").append(code);
        }
        return sb.toString();
    }

    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private static String amount(BigDecimal v) {
        return v == null ? "" : DecimalUtils.formatAmount(v);
    }

    /** The template with "\n" line breaks and no white space at line ends. */
    public static String tokenize(String template) {
        return PrintStringHelper.trimLines(PrintStringHelper.normalizeLines(template));
    }

    /** The product line's tokens (quantity, flavours). */
    public static String buildItemTag(PrintJob job, Product product, String text) {
        return PrintStringHelper.fillProductTokens(job, product, text);
    }

    /** The product's tokens (name, barcode, price, unit, specification). */
    public static String buildProductText(PrintJob job, SdkProduct product, String text) {
        return PrintStringHelper.fillSdkProductTokens(job, product, text);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** #{打印时间}: when the job was started, or now when it has no start time. */
    public static String fillJobInfo(BaseReceiptJob job, String text) {
        String time = job.index > 0 ? new SimpleDateFormat(DateUtil.DATE_TIME).format(new Date(job.index)) : DateUtil.getCurrentDateTime();
        return text.replace("#{打印时间}", time);
    }

    /** The back office's literal "\n" marks go; the template's own line breaks stay. */
    public static String stripLineBreakMarks(String text) {
        return text.replace("\\n", "");
    }

    /** The table numbers joined by ",", or def when there are none. */
    public static String getTableNumber(List<SdkRestaurantTable> tables, String def) {
        if (CollectionUtil.isEmpty(tables)) {
            return def;
        }
        StringBuilder sb = new StringBuilder();
        for (SdkRestaurantTable table : tables) {
            if (table.getNumber() != null && !table.getNumber().isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(table.getNumber());
            }
        }
        return sb.length() > 0 ? sb.toString() : def;
    }

    /** #{标题}: the ticket's tables, or its number when it has none. */
    public static String fillTicketHeader(Ticket ticket, String text) {
        return text.replace("#{标题}", PrintStringHelper.tableNameText(ticket.getSdkRestaurantTables(), nonNull(ticket.getSdkTicket().getSn())));
    }

    /**
     * The number called out: the mark number, else the tables, else the day's sequence number,
     * else the ticket's number; numbers get the prefix.
     */
    public static String buildMarkNoText(BaseReceiptJob job, String prefix, List<SdkRestaurantTable> tables, String markNo, String sn, String daySeq) {
        if (markNo != null && !markNo.isEmpty()) {
            return prefix + markNo;
        }
        if (CollectionUtil.isNotEmpty(tables)) {
            return PrintStringHelper.tableNameText(tables, "");
        }
        if (daySeq != null && !daySeq.isEmpty()) {
            return prefix + daySeq;
        }
        return nonNull(sn);
    }

    public static String fillTicketInfo(BaseReceiptJob job, Ticket ticket, String sn, String text) {
        return text.replace("#{单号}", nonNull(sn))
                .replace("#{网单号}", nonNull(ticket.getSdkTicket().getWebOrderNo()))
                .replace("#{挂单号}", nonNull(ticket.getPendingOrderNo()))
                .replace("#{流水号}", nonNull(ticket.getDaySeq()));
    }

    public static String fillTotals(BaseReceiptJob job, Ticket ticket, BigDecimal totalQty, BigDecimal totalDiscount, BigDecimal totalAmount, String text) {
        return text.replace("#{总数量}", DecimalUtils.formatQty(totalQty))
                .replace("#{优惠金额}", DecimalUtils.formatAmount(totalDiscount))
                .replace("#{合计}", DecimalUtils.formatAmount(totalAmount));
    }

    /** The member's name and phone (masked unless plain), number, balance and points; empty without one. */
    public static String fillCustomerSection(BaseReceiptJob job, SdkCustomer customer, String text, boolean plain) {
        text = PrintStringHelper.applyCustomerTokens(job, customer, text, plain);
        return text.replace("#{会员号}", customer == null ? "" : nonNull(customer.getNumber()))
                .replace("#{会员余额}", customer == null || customer.getMoney() == null ? "" : DecimalUtils.formatAmount(customer.getMoney()))
                .replace("#{会员积分}", customer == null || customer.getPoint() == null ? "" : DecimalUtils.formatQty(customer.getPoint()));
    }

    /** #{应付}: the products' amount plus the tip; #{实付} the same once paid, else empty. */
    public static String fillPaymentInfo(BaseReceiptJob job, Ticket ticket, String text, boolean paid) {
        BigDecimal due = job.totalAmount;
        if (ticket.getSdkTicket().getGratuity() != null) {
            due = due.add(ticket.getSdkTicket().getGratuity());
        }
        String dueText = DecimalUtils.formatAmount(due);
        return text.replace("#{应付}", dueText).replace("#{实付}", paid ? dueText : "");
    }

    /** #{附加费}: what the products cost above their list prices. */
    public static String fillTicketExtras(BaseReceiptJob job, Ticket ticket, String text) {
        return text.replace("#{附加费}", DecimalUtils.formatAmount(job.totalExtra));
    }

    public static String fillOrderDiscount(BaseReceiptJob job, String text, Ticket ticket) {
        return text.replace("#{订单优惠}", DecimalUtils.formatAmount(job.totalDiscount));
    }
}
