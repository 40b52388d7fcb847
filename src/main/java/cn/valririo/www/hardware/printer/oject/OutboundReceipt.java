/*
 * Builds the text lines of an outbound stock receipt: a header with company title, time and an
 * optional supplier, a column table of products with outbound price, quantity and line total, and
 * a summary of total quantity, total amount and remark. toPrintStrings stores the printer and a
 * new PrintUtil first, because every builder reads printer.newline or printUtil. It then joins
 * header, items and summary in that order.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.startup.GlobalState2;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.vo.SdkSupplier;
import cn.valririo.www.vo.SdkUser;
import res.StringResIds;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 出库单打印
 */
public class OutboundReceipt extends PrintJob {
    private int type;
    private List<Product> products;
    private SdkSupplier supplier;
    private String remark;
    /**
     * Prices and totals print as *** when showPrice is false and priceMode is 0 or 1; any other
     * mode shows them regardless of showPrice.
     */
    private int priceMode;
    private boolean showPrice;

    private int nameWidth;
    private int qtyWidth;
    private int priceWidth;
    private int totalWidth;

    /**
     * At a line length up to 32 the widths are 12/6/4/6, and at exactly 48 they are 18/6/6/6; any
     * other length leaves the previous values, which are zero on a new object.
     */
    private void setColumnWidths() {
        // 根据单行最大长度决定列宽
        if (maxLineLen <= 32) {
            nameWidth = 12;
            qtyWidth = 6;
            priceWidth = 4;
            totalWidth = 6;
        } else if (maxLineLen == 48) {
            nameWidth = 18;
            qtyWidth = 6;
            priceWidth = 6;
            totalWidth = 6;
        }
    }

    private ArrayList<String> buildSummaryLines() {
        ArrayList<String> lines = new ArrayList<>();
        BigDecimal sumQuantity = BigDecimal.ZERO;
        BigDecimal sumTotal = BigDecimal.ZERO;
        // The line total is qty times outbound price, e.g. qty 2 at 3.5 adds 2 to sumQuantity and
        // 7 to sumTotal; every product needs a non-null qty and price.
        for (Product product : products) {
            sumQuantity = sumQuantity.add(product.getQty());
            sumTotal = sumTotal.add(product.getQty().multiply(product.getOutboundPrice()));
        }
        lines.add("总量:" + DecimalUtils.formatAmount(sumQuantity));
        lines.add(printer.newline);
        if (showPrice || (priceMode != 0 && priceMode != 1)) {
            lines.add("总金额:" + DecimalUtils.formatAmount(sumTotal));
        } else {
            lines.add("总金额:***");
        }
        lines.add(printer.newline);
        // The remark line is skipped when empty or null and, unlike the lines above, gets no
        // newline entry after it.
        if (!TextUtils.isEmpty(remark)) {
            lines.add(getResourceString(StringResIds.remark) + ":" + remark);
        }
        return lines;
    }

    private ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        SdkUser loginUser = GlobalState2.sdkUser;
        if (loginUser != null) {
            String company = loginUser.getCompany();
            lines.addAll(printUtil.formatTitle(company + getResourceString(StringResIds.outbound_receipt)));
        }
        lines.add("出库时间:" + LunarDateUtil.getDateTimeStr());
        lines.add(printer.newline);
        // Only type 1 prints the supplier, so supplier must be non-null for that type.
        if (type == 1) {
            lines.add("供货商:" + supplier.getName());
            lines.add(printer.newline);
        }
        return lines;
    }

    private ArrayList<String> buildItemLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(printUtil.getSeparator());
        String p1 = getResourceString(StringResIds.product_name);
        String p2 = "出库价";
        String p3 = getResourceString(StringResIds.qty);
        String p4 = getResourceString(StringResIds.pin_print_total_amount);
        lines.add(printUtil.formatColumns(p1, p2, p3, p4));
        for (Product product : products) {
            String p2Value = DecimalUtils.formatNumber(product.getOutboundPrice());
            String p3Value = DecimalUtils.formatNumber(product.getQty());
            String p4Value = DecimalUtils.formatAmount(product.getQty().multiply(product.getOutboundPrice()));
            if (!showPrice && (priceMode == 0 || priceMode == 1)) {
                p2Value = "***";
                p4Value = "***";
            }
            String p1Value = ResourceUtils.cleanText(product.getSdkProduct().getName());
            lines.add(printUtil.formatColumns(p1Value, p2Value, p3Value, p4Value));
        }
        lines.add(printUtil.getSeparator());
        return lines;
    }

    /**
     * Reads the printer and printUtil fields, so it expects toPrintStrings to have set them first.
     */
    public ArrayList<String> buildReceipt() {
        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(buildHeaderLines());
        lines.addAll(buildItemLines());
        lines.addAll(buildSummaryLines());
        return lines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        setColumnWidths();
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        return buildReceipt();
    }

}
