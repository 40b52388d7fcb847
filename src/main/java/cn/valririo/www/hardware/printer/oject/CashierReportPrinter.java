/*
 * Builds the text lines of a cashier shift report: operator and store name, sales and return
 * totals, per-payment-method amounts and counts, order counts, then a block per category.
 * toPrintStrings creates a PrintUtil for the target printer and then calls the three builders in
 * that order. Every builder formats through printUtil, so calling one directly relies on whatever
 * printUtil already holds. All figures come from a deep copy of the cashier data taken in the
 * constructor.
 */
package cn.valririo.www.hardware.printer.oject;

import log.AppLog;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import settings.SalesReports;
import app.startup.GlobalState2;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.CategorySaleStatistics;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.SdkUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashierReportPrinter extends PrintJob {

    public CashierReportPrinter(CashierData cashierData) {
        // Copying freezes the figures at construction, so shift data that changes before printing
        // does not alter this report.
        this.cashierData = cashierData.deepCopy();
        // The drawer-open flag is set only when the logged-in cashier lacks the permission with
        // this fixed id.
        this.needOpenDrawer = !cashierData.getLoginCashier().hasAuth(1382324675028873891L);
    }

    private CashierData cashierData;

    private ArrayList<String> buildCategoryLines() {
        ArrayList<String> lines = new ArrayList<>();
        // Category totals are queried from the login time onward, using a copy of the login
        // cashier.
        List<CategorySaleStatistics> categorySaleStatistics = SalesReports.getCategorySales(cashierData.getLoginDatetime(), cashierData.getLoginCashier().deepCopy());
        if (CollectionUtil.isNotEmpty(categorySaleStatistics)) {
            for (CategorySaleStatistics categorySaleStatistic : categorySaleStatistics) {
                // Each category block starts with a separator, then name, order count, quantity
                // and amount, then one line per payment method.
                lines.add(printUtil.separatorLine());
                String categoryName = ResourceUtils.cleanText(categorySaleStatistic.getSdkCategory().getName());
                lines.addAll(printUtil.labelValueLines("大类", categoryName));
                lines.addAll(printUtil.labelValueLines("交易笔数", categorySaleStatistic.getSaleCount() + ""));
                lines.addAll(printUtil.labelValueLines("商品数量", DecimalUtils.format(categorySaleStatistic.getSaleProductQty())));
                lines.addAll(printUtil.labelValueLines("销售金额", DecimalUtils.format(categorySaleStatistic.getSaleAmount())));
                List<SdkTicketPayment> sdkTicketPayments = categorySaleStatistic.getSdkTicketPayments();
                for (SdkTicketPayment sdkTicketPayment : sdkTicketPayments) {
                    lines.addAll(printUtil.labelValueLines(sdkTicketPayment.getPayMethod(), DecimalUtils.format(sdkTicketPayment.getAmount())));
                }
            }
        }

        return lines;
    }

    public ArrayList<String> buildCashierLines() {
        ArrayList<String> lines = new ArrayList<>();

        // 收银信息
        SdkUser loginUser = GlobalState2.sdkUser;
        // Without a signed-in user the value printed is an empty string.
        String company = loginUser != null ? loginUser.getCompany() : "";
        lines.addAll(printUtil.labelValueLines("列车名称", company));
        lines.addAll(printUtil.labelValueLines("操作员", cashierData.getLoginCashier().getName()));

        return lines;
    }

    public ArrayList<String> buildPaymentLines() {
        ArrayList<String> lines = new ArrayList<>();

        // 分割线
        lines.add(printUtil.separatorLine());

        // 销售金额
        String allamount = DecimalUtils.format(cashierData.getSaleAmount());

        BigDecimal backAmount = cashierData.getBackAmount();

        // A non-zero return amount appends a resource note to the sale amount; the return amount
        // line is printed either way.
        if (backAmount.compareTo(BigDecimal.ZERO) != 0) {
            allamount = allamount + getResourceString(StringResIds.not_contain_return_amount);
        }

        lines.addAll(printUtil.labelValueLines(getResourceString(StringResIds.all_amount), allamount));
        lines.addAll(printUtil.labelValueLines(getResourceString(StringResIds.return_money), DecimalUtils.format(backAmount)));

        HashMap<String, BigDecimal> amountSumsMap = new HashMap<>();
        HashMap<String, Integer> oddSumsMap = new HashMap<>();

        for (CashierTicketPayment cashierTicketPayment : cashierData.getCashierTicketPayments()) {
            // 分类支付金额
            int code = cashierTicketPayment.getSdkCustomerPayMethod().getCode();
            String payName = cashierTicketPayment.getSdkCustomerPayMethod().getDisplayName();

            int count = cashierTicketPayment.getCount();
            BigDecimal amount = cashierTicketPayment.getAmount();

            // A payment counts when its code is one of the five listed, even at zero amount, or
            // when its amount is non-zero and its code is not -10001; && binds tighter than ||.
            if (code == 1 || code == 56 || code == 55
                    || code == 57 || code == 59 || amount.compareTo(BigDecimal.ZERO) != 0 && code != -10001) {

                // Keyed by display name; methods sharing a name have their amounts and counts
                // added together.
                BigDecimal prevAmount = amountSumsMap.get(payName);
                amountSumsMap.put(payName, prevAmount == null ? amount : prevAmount.add(amount));
                Integer prevCount = oddSumsMap.get(payName);
                oddSumsMap.put(payName, prevCount == null ? count : prevCount + count);
            }
        }

        // 支付分类
        for (Map.Entry<String, BigDecimal> amountEntry : amountSumsMap.entrySet()) {
            lines.addAll(printUtil.labelValueLines(amountEntry.getKey(), DecimalUtils.format(amountEntry.getValue())));
        }

        // 分割线
        lines.add(printUtil.separatorLine());

        // 交易笔数
        lines.addAll(printUtil.labelValueLines(getResourceString(StringResIds.all_odd), (cashierData.getOddNum() + cashierData.getNetOddNum()) + ""));
        // 退款单数
        lines.addAll(printUtil.labelValueLines("退款单数", cashierData.getBackOddNum() + ""));

        // 分类交易笔数
        for (Map.Entry<String, Integer> oddEntry : oddSumsMap.entrySet()) {
            // Counts are keyed by the same display names as the amounts above.
            lines.addAll(printUtil.labelValueLines(oddEntry.getKey(), oddEntry.getValue() + ""));
        }

        return lines;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // A fresh PrintUtil bound to this printer is created before any builder runs.
        this.printUtil = new PrintUtil(printer);
        ArrayList<String> printStrs = new ArrayList<>();
        // 收银信息
        printStrs.addAll(buildCashierLines());
        // 支付
        printStrs.addAll(buildPaymentLines());
        // 大类（品类）
        printStrs.addAll(buildCategoryLines());

        AppLog.debug("chl", "printStrings size " + printStrs.size());


        return printStrs;
    }
}
