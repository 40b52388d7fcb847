/*
 * Builds a prepaid-card sale receipt from four parts: the shared host header, a header block
 * (title, cashier, guider and time), per-card lines with a total and payment type, and the shared
 * host footer. toPrintStrings must run first, because both helper methods read the printer and
 * printUtil fields that it sets. The cashier and prepaidCards fields must not be null.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import app.startup.AppConfig2;
import app.startup.Constants;
import res.StringResIds;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrepaidCardPrinter extends PrintJob {
    private List<PrepaidCard> prepaidCards;
    private String payType;
    private SdkCashier cashier;
    private SdkGuider guider;
    private SdkCustomer customer;

    /**
     * Lists each card's number, face value (its balance), validity text and sell price. The amount
     * line totals the sell prices, not the balances.
     */
    private ArrayList<String> buildCardLines() {
        ArrayList<String> content = new ArrayList<>();
        // A customer whose uid is 0 is treated as no customer, so no customer line is printed for
        // it.
        if (customer != null && customer.getUid() != 0L) {
            content.add(getResourceString(StringResIds.customer_str) + customer.getName() + printer.newline);
        }
        content.add(getResourceString(StringResIds.prepaidcard_this_time) + printer.newline);

        BigDecimal totalIssue = BigDecimal.ZERO;
        for (PrepaidCard card : prepaidCards) {
            totalIssue = totalIssue.add(card.getSdkPrepaidCardRule().getSellPrice());
            content.add("No." + card.getCardNumber() + "(" + getResourceString(StringResIds.face_value)
                    + Constants.currencySymbol + card.getBalance() + ")" + printer.newline);
            String beginDate = card.getSdkPrepaidCardRule().getBeginDateTime();
            String endDate = card.getSdkPrepaidCardRule().getEndDateTime();
            // A date longer than 10 characters keeps only its first 10, so a value such as
            // "yyyy-MM-dd HH:mm:ss" prints its date part. A null or shorter begin date becomes the
            // "same day" text.
            beginDate = (beginDate != null && beginDate.length() > 10) ? beginDate.substring(0, 10) : getResourceString(StringResIds.same_day);
            // endDate is reused as the whole validity text, built from the already-shortened
            // beginDate. It is begin + "to" + end, or begin + "effective" when the end date is
            // null or 10 characters or fewer.
            endDate = (endDate != null && endDate.length() > 10) ? beginDate + getResourceString(StringResIds.prepaid_card_to) + endDate.substring(0, 10) : beginDate + getResourceString(StringResIds.effective);
            // The validity text goes in the left column and the formatted sell price in the right.
            // The helper returns a list, so a long validity text may take more than one line.
            content.addAll(printUtil.formatTwoColumns(endDate, Constants.currencySymbol + DecimalUtils.formatAmount(card.getSdkPrepaidCardRule().getSellPrice())));
        }

        content.add(printUtil.dashLine());
        content.add(getResourceString(StringResIds.amount) + ":" + DecimalUtils.formatAmount(totalIssue) + printer.newline);
        content.add(getResourceString(StringResIds.pay_type_str) + payType + printer.newline);
        content.add(printUtil.dashLine());
        return content;
    }

    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> header = new ArrayList<>();

        // Title, then cashier as name-jobNumber, then guider as name/jobNumber, then the current
        // time, closed by a dashed rule.
        header.addAll(printUtil.titleLines(getResourceString(StringResIds.buy_prepaidcard)));
        String cashierName = cashier.getName() + "-" + cashier.getJobNumber();
        header.add(getResourceString(StringResIds.cashier_str) + cashierName + printer.newline);

        StringBuilder guiderText = new StringBuilder(12);
        if (guider == null) {
            // With no guider, the "null" resource string is printed on both sides of the slash.
            guiderText.append(getResourceString(StringResIds.null_str) + "/" + getResourceString(StringResIds.null_str));
        } else {
            guiderText.append(guider.getName() + "/" + guider.getJobNumber());
        }
        header.add(getResourceString(StringResIds.guider) + ": " + guiderText + printer.newline);

        header.add(getResourceString(StringResIds.time_str) + ": " + LunarDateUtil.currentDateTime() + printer.newline);
        header.add(printUtil.dashLine());
        return header;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);
        ArrayList<String> printStrings = new ArrayList<>();
        // The host header comes before this job's own header, and the host footer is added last
        // with its flag set to true.
        printStrings.addAll(AppConfig2.printHost.getHeaderLines(printUtil));
        printStrings.addAll(buildHeaderLines());
        printStrings.addAll(buildCardLines());
        printStrings.addAll(AppConfig2.printHost.getFooterLines(printUtil, true));
        return printStrings;
    }
}
