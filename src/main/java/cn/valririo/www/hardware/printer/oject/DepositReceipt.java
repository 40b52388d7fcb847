/*
 * Builds deposit slip lines for a product deposit (type 1), an addition to a deposit (type 2) or a
 * take from a deposit (type 3). toPrintStrings binds the printer and a new PrintUtil, then appends
 * the header from buildHeader and the item block from buildProductLines. Both helpers read printer
 * and printUtil, so they rely on that binding coming first. Items come from the single product
 * when it is set, otherwise from each item of the deposit.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductDeposit;
import cn.valririo.www.mo.SdkProductDepositItem;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DepositReceipt extends PrintJob {

    private SdkProductDeposit deposit;
    private Product product;
    private SdkCustomer customer;
    /**
     * Selects the column heading and the value format; any value other than 1, 2 or 3 leaves both
     * blank.
     */
    private int type;
    private String remark;
    private int lineWidth;
    /**
     * Used only in type 2, where it is printed after each amount as amount/surplus.
     */
    private BigDecimal surplus;
    private SdkCashier cashier;

    private ArrayList<String> buildProductLines() {
        ArrayList<String> lines = new ArrayList<String>(2);

        String headName = getResourceString(StringResIds.deposit_print_product_name);
        String headValue;

        if (type == 1) {
            headValue = getResourceString(StringResIds.qty);
        } else if (type == 2) {
            headValue = getResourceString(StringResIds.deposit_print_add_surplus);
        } else if (type == 3) {
            headValue = getResourceString(StringResIds.customer_detail_deposit_take);
        } else {
            headValue = "";
        }

        lines.addAll(printUtil.printTwoColumns(headName, headValue));

        // product takes priority over deposit; with both null, only the heading row and the
        // optional remark are produced.
        if (product != null) {
            addItemLines(lines, product.getSdkProduct().getName(), product.getQty());
        } else if (deposit != null) {
            for (SdkProductDepositItem item : deposit.getItems()) {
                addItemLines(lines, item.getProductName(), item.getDepositQuantity());
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            lines.add(getResourceString(StringResIds.remark)
                    + ": " + remark + printer.newline);
        }

        return lines;
    }

    private void addItemLines(ArrayList<String> out, String name, BigDecimal amount) {
        String rightValue;

        if (type == 1) {
            rightValue = DecimalUtils.format(amount);
        } else if (type == 2) {
            // For example, amounts that format renders as 3 and 5 print as 3/5.
            rightValue = DecimalUtils.format(amount) + "/" + DecimalUtils.format(surplus);
        } else if (type == 3) {
            rightValue = DecimalUtils.format(amount);
        } else {
            rightValue = "";
        }

        // The width test uses the name after cleanText, while the line itself uses the name as
        // given. A name wider than lineWidth goes on its own line, with the value passed to
        // printRightAligned on the next line.
        if (StringUtils.getPrintWidth(ResourceUtils.cleanText(name), printer) > lineWidth) {
            out.add(name + printer.newline);
            out.addAll(printUtil.printRightAligned(rightValue));
        } else {
            out.addAll(printUtil.printTwoColumns(name, rightValue));
        }
    }

    public ArrayList<String> buildHeader() {
        ArrayList<String> lines = new ArrayList<>();

        // Type 1 gets the deposit title; types 2, 3 and any other value share the take title.
        if (type == 1) {
            lines.addAll(printUtil.printTitle(getResourceString(StringResIds.deposit_print_title)));
        } else {
            lines.addAll(printUtil.printTitle(getResourceString(StringResIds.deposit_take_print_title)));
        }

        // cashier must be non-null here, since its name and job number are read directly.
        String cashierText = cashier.getName() + "-" + cashier.getJobNumber();
        lines.add(getResourceString(StringResIds.cashier_str) + cashierText + printer.newline);

        String customerText = "";

        // With no customer, the customer line shows only its label.
        if (customer != null) {
            customerText = customer.getName() + "-" + customer.getNumber();
        }

        lines.add(getResourceString(StringResIds.customer_str) + customerText + printer.newline);
        lines.add(getResourceString(StringResIds.time_str) + ": " + LunarDateUtil.getNowDateTime() + printer.newline);
        lines.add(printUtil.printSeparator());

        return lines;
    }

    @Override
    public List<String> toPrintStrings(final BasePrinter newPrinter) {
        printer = newPrinter;
        printUtil = new PrintUtil(newPrinter);

        ArrayList<String> outLines = new ArrayList<String>();
        outLines.addAll(buildHeader());
        outLines.addAll(buildProductLines());

        return outLines;
    }

}
