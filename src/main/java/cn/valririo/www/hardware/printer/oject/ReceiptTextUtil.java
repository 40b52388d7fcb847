package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;
import app.startup.GlobalState2;
import attributes.AttributeUtils;
import converter.AttributeConverter;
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
import java.util.ArrayList;
import cn.valririo.www.vo.SdkTicketPayment;
import kotlin.jvm.functions.Function1;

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
                .replace("#{时间}", DateUtil.getCurrentDateTime())
                .replace("#{标题}", PrintStringHelper.tableNameText(ticket.getSdkRestaurantTables(), getTicketNo(ticket)));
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
                .replace("#{牌号}", text(ticket.getMarkNO()))
                .replace("#{网单号}", text(ticket.getSdkTicket().getWebOrderNo()))
                .replace("#{流水号}", text(ticket.getDaySeq()));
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
        boolean first = true;
        for (String line : template.split("\n", -1)) {
            if (!line.contains(tag)) {
                sb.append(first ? "" : "\n").append(line);
                first = false;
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
        for (String code : AttributeUtils.extractCodes(AttributeConverter.getSdkAttributes(attributes))) {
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
        return PrintStringHelper.trimLines(PrintStringHelper.normalizeLines(template)).replaceAll("#\\{\\s*([^}]*?)\\s*\\}", "#{$1}");
    }

    /** #{打印时间}: when the job was started, or now when it has no start time. */
    public static String fillJobInfo(BaseReceiptJob job, String text) {
        String time = job.index > 0 ? new SimpleDateFormat(DateUtil.DATE_TIME).format(new Date(job.index)) : DateUtil.getCurrentDateTime();
        return text.replace("#{打印时间}", time);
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
        return text(sn);
    }

    public static String fillTotals(BaseReceiptJob job, Ticket ticket, BigDecimal totalQty, BigDecimal totalDiscount, BigDecimal totalAmount, String text) {
        return text.replace("#{总数量}", DecimalUtils.formatQty(totalQty))
                .replace("#{优惠金额}", DecimalUtils.formatAmount(totalDiscount))
                .replace("#{合计}", DecimalUtils.formatAmount(totalAmount));
    }

    /** The member's name and phone (masked unless plain), number, balance and points; empty without one. */
    public static String fillCustomerSection(BaseReceiptJob job, SdkCustomer customer, String text, boolean plain) {
        text = PrintStringHelper.applyCustomerTokens(job, customer, text, plain);
        return text.replace("#{会员号}", customer == null ? "" : text(customer.getNumber()))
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

    /** The distinct area names of the tables, comma separated; def when there are none. */
    public static String getAreaNames(List<SdkRestaurantTable> tables, String def) {
        return join(tables, SdkRestaurantTable::getRestaurantAreaName, ",", true, def);
    }

    /** The names of tables joined together (more than one table), joined with "+"; otherwise def. */
    public static String getLinkedTableNames(List<SdkRestaurantTable> tables, String def) {
        if (tables == null || tables.size() < 2) {
            return def;
        }
        return join(tables, SdkRestaurantTable::getName, "+", false, def);
    }

    /** The distinct type names of the tables, comma separated; def when there are none. */
    public static String getTableTypeNames(List<SdkRestaurantTable> tables, String def) {
        return join(tables, SdkRestaurantTable::getTypeName, ",", true, def);
    }

    /** The tables' numbers, comma separated; def when there are none. */
    public static String getTableNo(List<SdkRestaurantTable> tables, String def) {
        return join(tables, SdkRestaurantTable::getNumber, ",", false, def);
    }

    /** The tables' seat counts, comma separated; def when there are none. */
    public static String getSeatNo(List<SdkRestaurantTable> tables, String def) {
        return join(tables, t -> t.getSeatingQuantity() == null ? null : String.valueOf(t.getSeatingQuantity()), ",", false, def);
    }

    /** #{总数} the item count, #{总计} the original amount, #{应收} the amount due, #{优惠} their difference. */
    public static String applyTotals(PrintJob job, Ticket ticket, BigDecimal count, BigDecimal amountS, BigDecimal amountR, String text) {
        return text.replace("#{总数}", DecimalUtils.formatQty(count))
                .replace("#{总计}", DecimalUtils.formatAmount(amountS))
                .replace("#{应收}", DecimalUtils.formatAmount(amountR))
                .replace("#{优惠}", DecimalUtils.formatAmount(amountS.subtract(amountR)));
    }

    /**
     * The customer's name, number, phone, balance and points; without a customer the tokens are
     * empty, or their lines are dropped when dropEmptyLines.
     */
    public static String applyCustomer(PrintJob job, SdkCustomer customer, String text, boolean dropEmptyLines) {
        boolean has = customer != null;
        text = fill(text, "#{会员姓名}", has ? customer.getName() : null, dropEmptyLines);
        text = fill(text, "#{会员号}", has ? customer.getNumber() : null, dropEmptyLines);
        text = fill(text, "#{会员电话}", has ? customer.getTel() : null, dropEmptyLines);
        text = fill(text, "#{余额}", has && customer.getMoney() != null ? DecimalUtils.formatAmount(customer.getMoney()) : null, dropEmptyLines);
        return fill(text, "#{积分}", has && customer.getPoint() != null ? DecimalUtils.format(customer.getPoint()) : null, dropEmptyLines);
    }

    /** #{挂单号}: the pending order the ticket came from. */
    public static String applyTicket(Ticket ticket, String text) {
        if (ticket == null) {
            return text;
        }
        String pendingOrderNo = ticket.getPendingOrderNo();
        return text.replace("#{挂单号}", pendingOrderNo == null ? "" : pendingOrderNo);
    }

    /** Line breaks become \n and tokens lose the spaces inside their braces. */
    public static String preprocess(String text) {
        return tokenize(text.replace("\r\n", "\n"));
    }

    /** #{时间} and #{打印时间}: now. */
    public static String applyJobInfo(PrintJob job, String text) {
        String now = DateUtil.getCurrentDateTime();
        return text.replace("#{时间}", now).replace("#{打印时间}", now);
    }

    /** The tables (tableInfo) the ticket is for; else its number plate, day sequence or number. */
    public static String buildSeatText(PrintJob job, String tableInfo, List<SdkRestaurantTable> tables, String markNo, String sn, String daySeq) {
        for (String s : new String[]{tableInfo, markNo, daySeq, sn}) {
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return "";
    }

    /** #{单号}: the ticket's number. */
    public static String applyTicketSn(PrintJob job, Ticket ticket, String sn, String text) {
        return text.replace("#{单号}", sn == null ? "" : sn);
    }

    /**
     * #{支付方式}: each payment's method and amount; #{网单号}: the web order's number. Empty ones
     * drop their lines when dropEmptyLines.
     */
    public static String applyTicketExtras(PrintJob job, Ticket ticket, String text, boolean dropEmptyLines) {
        StringBuilder payments = new StringBuilder();
        if (CollectionUtil.isNotEmpty(ticket.getSdkTicketpayments())) {
            for (SdkTicketPayment payment : ticket.getSdkTicketpayments()) {
                payments.append(payments.length() > 0 ? " " : "").append(payment.getPayMethod())
                        .append(":").append(DecimalUtils.formatAmount(payment.getAmount()));
            }
        }
        text = fill(text, "#{支付方式}", payments.toString(), dropEmptyLines);
        return fill(text, "#{网单号}", ticket.getSdkTicket().getWebOrderNo(), dropEmptyLines);
    }

    /** #{备注}: the ticket's remark. */
    public static String applyTicketFooter(PrintJob job, Ticket ticket, String text) {
        return text.replace("#{备注}", ticket.getRemark() == null ? "" : ticket.getRemark());
    }

    /** The fonts (#{大字}, #{正常}) of the job's printer and #{打印时间}. */
    public static String fillTokens(PrintJob job, String text) {
        return text.replace("#{大字}", job.printer.fontLarge).replace("#{正常}", job.printer.fontNormal)
                .replace("#{打印时间}", DateUtil.getCurrentDateTime());
    }

    private static String join(List<SdkRestaurantTable> tables, Function1<SdkRestaurantTable, String> field, String separator, boolean distinct, String def) {
        List<String> values = new ArrayList<>();
        if (tables != null) {
            for (SdkRestaurantTable table : tables) {
                String value = table == null ? null : field.invoke(table);
                if (value != null && !value.isEmpty() && !(distinct && values.contains(value))) {
                    values.add(value);
                }
            }
        }
        if (values.isEmpty()) {
            return def;
        }
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(sb.length() > 0 ? separator : "").append(value);
        }
        return sb.toString();
    }

    /** The token replaced with value; an empty value drops the token's lines when dropEmptyLines. */
    private static String fill(String text, String token, String value, boolean dropEmptyLines) {
        if (value == null || value.isEmpty()) {
            if (dropEmptyLines) {
                return text.replaceAll("(?m)^.*" + java.util.regex.Pattern.quote(token) + ".*(\n|$)", "");
            }
            value = "";
        }
        return text.replace(token, value);
    }
}
