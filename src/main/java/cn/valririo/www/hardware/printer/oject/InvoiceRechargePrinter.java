/*
 * Builds the lines of a slip that asks the customer to scan a code for invoicing. The lines are a
 * title, the account and name lines, a blank spacer, a scan prompt and, last, a #QR{} marker
 * holding a URL built from the logged-in account and this object's uid.
 */
package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

import api.ApiConfig;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import app.startup.GlobalState2;

public class InvoiceRechargePrinter extends PrintJob {
    private String title;
    private String accountLine;
    private String nameLine;
    private long uid;

    public String getRechargeUrl() {
        // The query carries the logged-in account and the uid field, followed by a trailing "#/".
        return ApiConfig.baseUrl + "inv/recharge?account=" + GlobalState2.loginAccount.getAccount() + "&uid=" + uid + "#/";
    }

    @Override
    public List<String> toPrintStrings(BasePrinter basePrinter) {
        this.printer = basePrinter;
        printUtil = new PrintUtil(basePrinter);

        List<String> data = new ArrayList<>();
        data.addAll(printUtil.textLines(title));
        data.add(accountLine + basePrinter.newline);
        data.add(nameLine + basePrinter.newline);
        data.add(" " + basePrinter.newline);
        data.addAll(printUtil.textLines(getResourceString(StringResIds.scan_code_for_invoicing)));
        // The URL goes inside a #QR{} marker as the final entry.
        data.add("#QR{" + getRechargeUrl() + "}");

        return data;
    }
}
