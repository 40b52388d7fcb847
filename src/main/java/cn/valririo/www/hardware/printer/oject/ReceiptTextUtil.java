package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketPayment;
import kotlin.jvm.functions.Function1;

/**
 * Fills the #{...} tokens of the back office's slip templates.
 */
public class ReceiptTextUtil {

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

    /** The tables' names, comma separated; def when there are none. */
    public static String getCardNumber(List<SdkRestaurantTable> tables, String def) {
        return join(tables, SdkRestaurantTable::getName, ",", false, def);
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

    /** Tokens written with spaces inside their braces (#{ 桌号 }) become plain (#{桌号}). */
    public static String tokenize(String text) {
        return text.replaceAll("#\\{\\s*([^}]*?)\\s*\\}", "#{$1}");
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
