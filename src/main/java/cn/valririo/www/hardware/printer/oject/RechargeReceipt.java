/*
 * Builds a member-card recharge receipt as text lines: the shared header lines from
 * AppConfig2.printHost, then a title with cashier and recharge time, then card number, name,
 * balance, recharged amount and paying card. When points are enabled it adds points and the coupon
 * count. Each string carries its own printer.newline. toPrintStrings must set printer and
 * printUtil before the builders run, since both read them.
 */
package cn.valririo.www.hardware.printer.oject;

import app.startup.AppConfig;
import app.startup.AppConfig2;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import cn.valririo.www.mo.CustomerUidGetCoupon;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import res.StringResIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡充值小票
 */
public class RechargeReceipt extends PrintJob {
    private String rechargeMoney;
    private String rechargeTime;
    private SdkCashier cashier;
    private SdkCustomer customer;
    /**
     * updatedCustomer supplies the number, name, balance and after-recharge points; customer
     * supplies the paying card number and the earlier points figure.
     */
    private SdkCustomer updatedCustomer;
    private List<CustomerUidGetCoupon> coupons;


    private ArrayList<String> buildCustomerLines() {
        ArrayList<String> result = new ArrayList<>();
        String str = getResourceString(StringResIds.customer_numer_str) + updatedCustomer.getNumber() + printer.newline;
        result.add(str);
        str = getResourceString(StringResIds.customer_name_str) + updatedCustomer.getName() + printer.newline;
        result.add(str);
        result.add(printUtil.getLightSeparator());
        str = getResourceString(StringResIds.genernal_balance) + DecimalUtils.formatNumber(updatedCustomer.getMoney()) + printer.newline;
        result.add(str);
        str = getResourceString(StringResIds.recharge_money_str) + rechargeMoney + printer.newline;
        result.add(str);
        // The payment type is the customer-pay string followed by customer's number in full-width
        // parentheses.
        str = getResourceString(StringResIds.recharge_type_str) + getResourceString(StringResIds.pay_type_customer) + "（" + customer.getNumber() + "）" + printer.newline;
        result.add(str);
        if (AppConfig.customerPointEnabled) {
            // The earlier points use formatAmount while the after-recharge points use
            // formatNumber.
            str = getResourceString(StringResIds.point_from_customer_str) + DecimalUtils.formatAmount(customer.getPoint()) + printer.newline;
            result.add(str);
            str = getResourceString(StringResIds.after_recharged_point_str) + DecimalUtils.formatNumber(updatedCustomer.getPoint()) + printer.newline;
            result.add(str);
            // Printed only when points are enabled and CollectionUtil reports the coupon list as
            // not empty; three coupons print the count 3 followed by the sheet unit string.
            if (CollectionUtil.isNotEmpty(coupons)) {
                str = getResourceString(StringResIds.transfer_coupon) + coupons.size() + getResourceString(StringResIds.unit_zhang) + printer.newline;
                result.add(str);
            }
        }
        result.add(printUtil.getSeparator());
        return result;
    }

    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> result = new ArrayList<>();
        String title = getResourceString(StringResIds.customer_card2card_recharge) + printer.newline;
        result.add(title);

        // cashier must be non-null; its name and job number are joined with a hyphen.
        String cashierName = cashier.getName() + "-" + cashier.getJobNumber();
        result.add(getResourceString(StringResIds.cashier_str) + cashierName + printer.newline);
        result.add(getResourceString(StringResIds.recharge_time_str) + rechargeTime + printer.newline);
        result.add(printUtil.getLightSeparator());
        return result;
    }

    /**
     * Synchronized because it overwrites the shared printer and printUtil fields before building.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> result = new ArrayList<>();
        result.addAll(AppConfig2.printHost.getHeaderLines(printUtil));
        result.addAll(buildHeaderLines());
        result.addAll(buildCustomerLines());
        return result;
    }
}
