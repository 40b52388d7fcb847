package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * Fills the #{...} tokens of a receipt template.
 */
public class ReceiptTextUtil {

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
    public static String buildMarkNoText(BaseReceiptJob job, String prefix, List<SdkRestaurantTable> tables, String markNo, String sn, Integer daySeq) {
        if (markNo != null && !markNo.isEmpty()) {
            return prefix + markNo;
        }
        if (CollectionUtil.isNotEmpty(tables)) {
            return PrintStringHelper.tableNameText(tables, "");
        }
        if (daySeq != null) {
            return prefix + daySeq;
        }
        return nonNull(sn);
    }

    public static String fillTicketInfo(BaseReceiptJob job, Ticket ticket, String sn, String text) {
        return text.replace("#{单号}", nonNull(sn))
                .replace("#{网单号}", nonNull(ticket.getSdkTicket().getWebOrderNo()))
                .replace("#{挂单号}", nonNull(ticket.getPendingOrderNo()))
                .replace("#{流水号}", ticket.getDaySeq() == null ? "" : String.valueOf(ticket.getDaySeq()));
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
