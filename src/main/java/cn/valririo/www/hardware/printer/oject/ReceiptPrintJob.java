/*
 * Builds the lines of a customer receipt for a ticket, from an advanced template when one resolves
 * or else from a narrow or wide configured template. toPrintStrings skips printers the table
 * filter rejects, loads the template, resets totals and fills table, job and ticket placeholders.
 * It then parses template settings and arranges the products. buildReceiptLines fills mark number,
 * tables, ticket, products, totals, customer, payment and extras, then splits the text into
 * printer lines with tip rows expanded. It also adds void or refund titles and a contact block.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import printing.PrinterTableFilter;

import app.startup.AppConfig;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkTicket;

import java.math.BigDecimal;
import java.util.ArrayList;

import log.AppLog;
import res.StringResIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ReceiptPrintJob extends BaseReceiptJob {

    /**
     * 生成小票打印内容
     *
     * @return 小票打印内容
     */

    @Override
    public ArrayList<String> toPrintStrings(BasePrinter printer) {
        // Returns null when PrinterTableFilter rejects this printer for the ticket's tables under
        // code 4.
        if (!PrinterTableFilter.shouldPrint(printer, ticket.getSdkRestaurantTables(), 4)) {
            return null;
        }

        this.printer = printer;
        loadTemplate();
        printUtil = new PrintUtil(printer);
        printUtil.setAdvancedMode(isAdvancedMode);

        // Totals start at zero on each call; buildReceiptLines later passes totalDiscount and
        // totalAmount to fillTotals.
        totalAmount = BigDecimal.ZERO;
        totalDiscount = BigDecimal.ZERO;
        totalExtra = BigDecimal.ZERO;

        String printStr = template;

        //初始化模板打印内容
        printStr = prepareTemplate(printStr);
        AppLog.i("FFFFFF printStr = " + printStr);

        // Strips carriage returns and line-break marks, then fills table name, area and number,
        // job info and ticket placeholders, innermost call first.
        printStr = replaceTicketPlaceholders(ReceiptTextUtil.fillJobInfo(this, fillTableInfo(ReceiptTextUtil.stripLineBreakMarks(printStr.replace("\r", "")), PrintStringHelper.tableNameText(ticket.getSdkRestaurantTables(), ""), PrintStringHelper.tableAreaText(ticket.getSdkRestaurantTables(), ""), ReceiptTextUtil.getTableNo(ticket.getSdkRestaurantTables(), ""))));


        parseTemplateSettings(printStr);
        setProductStartLine(0);
        setProductEndLine(0);
        products = arrangeProducts(products);


        ArrayList<String> printStrings = new ArrayList<>();
        // Only non-advanced templates get the built-in title and separator at the top.
        if (!isAdvancedMode) {
            printStrings.addAll(printUtil.buildTitleLines(getResourceString(StringResIds.pre_ticket_printer_template)));
            printStrings.add(printUtil.getSeparatorLine());
        }
        printStrings.addAll(buildReceiptLines(ReceiptTextUtil.fillTicketHeader(ticket, printStr)));
        return printStrings;
    }

    protected void addVoidRefundHeader(SdkTicket sdkTicket, ArrayList<String> array) {
        // Reversed tickets get a void-sale or void-return title depending on refund. Unreversed
        // refunds get a return title. Other tickets get no title.
        if (sdkTicket.getReversed() == 1) {
            if (sdkTicket.getRefund() == 0) {
                array.addAll(printUtil.buildTitleLines(getResourceString(StringResIds.del_sale_receipt)));
            } else {
                array.addAll(printUtil.buildTitleLines(getResourceString(StringResIds.del_return_receipt)));
            }
            array.add(printUtil.getSeparatorLine());
        } else if (sdkTicket.getRefund() == 1) {
            array.addAll(printUtil.buildTitleLines(getResourceString(StringResIds.return_receipt)));
            array.add(printUtil.getSeparatorLine());
        }
    }

    public ArrayList<String> buildReceiptLines(String printStr) {
        SdkTicket sdkTicket = ticket.getSdkTicket();

        printStr = printStr.replace("#{单据号}", "");
        printStr = fillMarkNo(printStr, ReceiptTextUtil.buildMarkNoText(this, getMarkNoPrefix(), ticket.getSdkRestaurantTables(), ticket.getMarkNO(), sdkTicket.getSn(), ticket.getDaySeq()));
        printStr = fillTables(printStr, ticket.getSdkRestaurantTables());
        printStr = ReceiptTextUtil.fillTicketInfo(this, ticket, sdkTicket.getSn(), printStr);
        printStr = fillOrderFields(printStr);

        StringBuilder productBuilder = new StringBuilder(320);
        BigDecimal totalQty = BigDecimal.ZERO;
        for (Product product : products) {
            // These two product uids are left out of the item count but still printed. A weighted
            // product counts as 1 whatever its weight, so two cups plus 0.4 kg of a weighted item
            // give 3.
            if (product.getSdkProduct().getUid() != 999912388869479999L && product.getSdkProduct().getUid() != 88881238886947888L) {
                if (product.getSdkProduct().isWeighting()) {
                    totalQty = totalQty.add(BigDecimal.ONE);
                } else {
                    totalQty = totalQty.add(product.getQty());
                }
            }
            appendProductLine(productBuilder, product);
        }

        printStr = fillProducts(productBuilder.toString(), printStr);
        printStr = ReceiptTextUtil.fillTotals(this, ticket, totalQty, this.totalDiscount, totalAmount, printStr);

        SdkCustomer sdkCustomer = sdkTicket.getSdkCustomer();
        printStr = ReceiptTextUtil.fillCustomerSection(this, sdkCustomer, printStr, (!isAdvancedMode));
        printStr = fillMemberInfo(ReceiptTextUtil.fillPaymentInfo(this, ticket, printStr, false), sdkCustomer != null);
        printStr = ReceiptTextUtil.fillTicketExtras(this, ticket, printStr);

        if (printStr.contains("#{订单优惠}")) {
            printStr = ReceiptTextUtil.fillOrderDiscount(this, printStr, ticket);
        }


        AppLog.i("FFFFFF printStr = " + printStr);
        ArrayList<String> tempArr = new ArrayList<>();
        addVoidRefundHeader(sdkTicket, tempArr);

        // The GSKDL sentinel keeps trailing empty lines that split would otherwise drop; its own
        // entry is removed after the loop.
        String[] tempStrings = (printStr + "\nGSKDL").split("\\n");
        for (String sub : tempStrings) {
            if (sub == null) {
                continue;
            }

            // Tip rows are expanded by addTipLines from the ticket's gratuity instead of being
            // copied as they are.
            if (sub.contains("#{Tip}")) {
                addTipLines(sub, sdkTicket.getGratuity(), tempArr);
            } else {
                tempArr.add(sub + printer.newline);
            }
        }

        tempArr.remove(tempArr.size() - 1);
        // The contact block appears only when a name, phone or address is present; a customer
        // comment alone adds nothing.
        if ((ticket.getOrderName() != null && !ticket.getOrderName().equals("")) || (ticket.getOrderTel() != null && !ticket.getOrderTel().equals(""))
                || (ticket.getOrderAddress() != null && !ticket.getOrderAddress().equals(""))) {
            tempArr.add(printUtil.getSeparatorLine());

            if (ticket.getOrderName() != null && !ticket.getOrderName().equals("")) {
                tempArr.add(getResourceString(StringResIds.name_str) + ticket.getOrderName() + printer.newline);
            }

            if (ticket.getOrderTel() != null && !ticket.getOrderTel().equals("")) {
                tempArr.add(getResourceString(StringResIds.tel_str) + ticket.getOrderTel() + printer.newline);
            }

            if (ticket.getOrderAddress() != null && !ticket.getOrderAddress().equals("")) {
                tempArr.add(getResourceString(StringResIds.addr_str) + ticket.getOrderAddress() + printer.newline);
            }

            if (ticket.getOrderComment() != null && !ticket.getOrderComment().equals("")) {
                tempArr.add(getResourceString(StringResIds.customer_remarks_str) + ticket.getOrderComment() + printer.newline);
            }
        }
        return tempArr;
    }

    /**
     * 加载小票模板，有高级模板时优先使用
     */
    @Override
    protected void loadTemplate() {
        // Code 4 selects the template resolved by Util.resolveTemplate, whose callback forwards to
        // onTemplateResult. A non-empty result turns on advanced mode; otherwise a 32-character
        // line length picks the narrow template and any other the wide one.
        String orderReceiptAdvancedTemplate = Util.resolveTemplate(this, 4, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                ReceiptPrintJob.this.onTemplateResult(s);
                return null;
            }
        });
        if (orderReceiptAdvancedTemplate != null && !orderReceiptAdvancedTemplate.isEmpty()) {
            template = orderReceiptAdvancedTemplate;
            isAdvancedMode = true;
        } else {
            template = (maxLineLen == 32) ? AppConfig.preTicketTemplateNarrow : AppConfig.preTicketTemplateWide;
        }
        template = ResourceUtils.processTemplate(template);
    }

    protected ReceiptPrintJob() {
        super(null, null, 0, null);
    }
}
