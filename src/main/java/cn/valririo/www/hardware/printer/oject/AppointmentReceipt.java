/*
 * Builds the text lines of an appointment slip from an Appointment, its products, booked tables
 * and an optional customer. It reads the logged-in cashier, guiders, pay methods and company name
 * from GlobalState2. The constructor captures the cashier label and fixes the product column
 * widths from the inherited maxLineLen. toPrintStrings then binds the printer and a PrintUtil and
 * emits, in order: headline, store, cashier, guider, product rows, time, people, tables, customer,
 * tel, balance, prepay, payment method, table time and remark. Each list element is one line
 * ending in printer.newline, except the product block, which is a single element holding every
 * product row.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import app.startup.GlobalState2;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppointmentReceipt extends PrintJob {
    private Appointment appointment;
    private List<Product> products;
    private ArrayList<SdkRestaurantTable> tables;
    private SdkCustomer                          customer;
    /**
     * Stays empty when no cashier is logged in at construction time, so the cashier line then
     * shows only its label.
     */
    private String                               cashierLabel = "";
    /**
     * These defaults apply when maxLineLen is neither 48 nor 32; adjustWidths overwrites both for
     * those two widths.
     */
    private int                                  qtyWidth     = 4;
    private int                                  nameWidth    = 18;

    public AppointmentReceipt(Appointment appointment, List<Product> products, ArrayList<SdkRestaurantTable> tables, SdkCustomer customer) {
        this.appointment = appointment;
        this.products = products;
        this.tables = tables;
        this.customer = customer;
        // The label is captured once here, so the receipt keeps the cashier that was logged in
        // when it was constructed.
        if (GlobalState2.cashierData != null && GlobalState2.cashierData.getLoginCashier() != null) {
            SdkCashier cashier = GlobalState2.cashierData.getLoginCashier();
            this.cashierLabel = cashier.getName() + "(" + cashier.getJobNumber() + ")";
        }

        // Reads maxLineLen as it stands at construction; toPrintStrings does not recompute the
        // widths after a printer is bound.
        this.adjustWidths();
    }

    /**
     * Compares the pay method of the first recorded payment with the code of each entry in
     * GlobalState2.sdkCustomerPayMethods, and returns a label for the first match. Cash and
     * customer balance each get their own resource string. The grouped API names, compared
     * ignoring case, map to the alipay, wxpay and jdpay resource strings. Any other method falls
     * back to its display name. Returns an empty string when there are no payments or no code
     * matches, which makes toPrintStrings leave out the payment line.
     */
    private String getPaymentMethodName(Appointment appointment) {
        if (appointment.getPayments() != null) {
            Iterator iterator = GlobalState2.sdkCustomerPayMethods.iterator();

            while(iterator.hasNext()) {
                SdkCustomerPayMethod method = (SdkCustomerPayMethod)iterator.next();
                if (method.getCode() == appointment.getPayments().get(0).getPayMethod()) {
                    String apiName = method.getApiName();
                    if (apiName.equalsIgnoreCase("Cash")) {
                        return this.getResourceString(StringResIds.pay_face);
                    }

                    if (apiName.equalsIgnoreCase("CustomerBalance")) {
                        return this.getResourceString(StringResIds.balance_pay);


                    }if (!apiName.equalsIgnoreCase("AliPay") && !apiName.equalsIgnoreCase("FastAliPay") && !apiName.equalsIgnoreCase("alipayInStore")) {
                        if (!apiName.equalsIgnoreCase("Wxpay") && !apiName.equalsIgnoreCase("wxpayInStore")) {
                            if (!apiName.equalsIgnoreCase("jdpayInStore") && !apiName.equalsIgnoreCase("posScanJdPay")) {
                                return method.getDisplayName();
                            } else {
                                return this.getResourceString(StringResIds.jdpay);
                            }
                        } else {
                            return this.getResourceString(StringResIds.wxpay);
                        }
                    } else {
                        return this.getResourceString(StringResIds.alipay);
                    }
                }
            }
        }

        return "";
    }

    /**
     * A 48-column printer gets a name column of 30 and a quantity column of 6; a 32-column printer
     * gets 20 and 6.
     */
    private void adjustWidths() {
        if (this.maxLineLen == 48) {
            this.nameWidth = 30;
            this.qtyWidth = 6;
        } else if (this.maxLineLen == 32) {
            this.nameWidth = 20;
            this.qtyWidth = 6;
        }

    }

    /**
     * Only 1 and 2 map to the two honorific resource strings; any other value yields an empty
     * string, leaving just a trailing space after the name on the customer line.
     */
    public String getSexTitle(int sex) {
        if (sex == 1) {
            return this.getResourceString(StringResIds.print_appointment_gentlemen);
        } else {
            return sex == 2 ? this.getResourceString(StringResIds.print_appointment_miss) : "";
        }
    }

    @Override
    public List<String> toPrintStrings(final BasePrinter printer) {
        // printer and printUtil are assigned before anything else because the padding and width
        // calls below measure text against this printer.
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);

        ArrayList<String> list = new ArrayList<>();
        list.addAll(printUtil.printHeadline(this.getResourceString(StringResIds.menu_appointment) + printer.newline));

        // An empty store name falls back to the company of the logged-in SdkUser when one exists.
        String companyName = appointment.getStoreName();
        if (TextUtils.isEmpty(companyName) && GlobalState2.sdkUser != null) {
            companyName = GlobalState2.sdkUser.getCompany();
        }

        list.add(companyName + printer.newline);

        list.add(getResourceString(StringResIds.pin_print_customer_cashier) + ": " + cashierLabel + printer.newline);

        // A probe guider built from the reserved uid is looked up with indexOf, so the match
        // depends on SdkGuider.equals. The guide line is added only when a match exists and the
        // uid is positive.
        SdkGuider guider = new SdkGuider(appointment.getBeReservedorUid());
        int idx = GlobalState2.guiders.indexOf(guider);
        if (idx >= 0 && appointment.getBeReservedorUid() > 0) {
            SdkGuider tempGuider = GlobalState2.guiders.get(idx);

            list.add(this.getResourceString(StringResIds.print_appointment_guide) + ": " + tempGuider.getName() + "(" + tempGuider.getJobNumber() + ")" + printer.newline);

        }

        list.add(this.getResourceString(StringResIds.print_appointment_product) + ": " + printer.newline);

        if(CollectionUtil.isNotEmpty(products)){
            StringBuilder sb = new StringBuilder(320);

            String nameFormater;
            // Widths of 32 or less get the narrower gap between the name and quantity
            // placeholders.
            if(maxLineLen <= 32){
                 nameFormater = "#{商品名称}     #{数量}" ;
            } else {
                nameFormater = "#{商品名称}          #{数量}" ;
            }
            for (Product product : products) {
                String productName = product.getSdkProduct().getName();

                // The quantity is prefixed with x, padded by padLeft to qtyWidth and put into the
                // template before the name. For example, a quantity formatted as 2 becomes x2
                // padded to six columns on a 48-column printer.
                String qty = "x" + DecimalUtils.format(product.getQty());
                String rowHeader = nameFormater.replace("#{数量}", StringUtils.padLeft(' ', qtyWidth, qty, printer));

                // Compared by printed width from getPrintWidth rather than by string length.
                int productNameLen = StringUtils.getPrintWidth(productName, printer);
                // A name wider than nameWidth is split by splitLines at nameWidth. The first chunk
                // fills the row template beside the quantity, and each further chunk gets its own
                // line padded to maxLineLen minus 2. For example, on a 48-column printer a
                // 50-column name is split at width 30.
                if (productNameLen > nameWidth) {
                    //多行显示
                    List<String> labels = printUtil.splitLines(productName, nameWidth);

                    for (int i = 0; i < labels.size(); i++) {
                        if (i == 0) {
                            String label = labels.get(0);

                            // A first chunk narrower than nameWidth gets one extra space before
                            // padRight fills the column.
                            if (StringUtils.getPrintWidth(label, printer) < nameWidth) {
                                label = label + " ";
                            }

                            rowHeader = rowHeader.replace("#{商品名称}", StringUtils.padRight(nameWidth, label, printer));
                            sb.append(rowHeader);
                            sb.append(printer.newline);
                        } else {
                            sb.append(StringUtils.padRight(maxLineLen - 2, labels.get(i), printer));
                            sb.append(printer.newline);
                        }
                    }

                } else {
                    sb.append(rowHeader.replace("#{商品名称}", StringUtils.padRight(nameWidth, productName, printer)));
                    sb.append(printer.newline);
                }
            }

            // All product rows enter the list as one element, so the whole product block is a
            // single entry.
            list.add(sb.toString());
        }

        // This time line prints the appointment's end date-time.
        list.add(this.getResourceString(StringResIds.print_appointment_time) + ": " + appointment.getEndDateTime() + printer.newline);

        list.add(this.getResourceString(StringResIds.print_appointment_people) + ": " + appointment.getNumberOfPeople() + printer.newline);

        if (CollectionUtil.isNotEmpty(tables)) {
            StringBuilder tablesBuilder = new StringBuilder();
            // Appends the table count, the table unit string, then the names joined by 、 inside
            // parentheses. For tables A1 and A2 this gives 2, the unit, then (A1、A2). A null or
            // empty table list still prints the label, with no value.
            tablesBuilder.append(tables.size() + getResourceString(StringResIds.unit_table) + "(");
            for (int i = 0; i < tables.size(); i++) {
                tablesBuilder.append(tables.get(i).getName());

                if (i == tables.size() - 1) {
                    tablesBuilder.append(")");
                } else {
                    tablesBuilder.append("、");
                }
            }
            list.add(this.getResourceString(StringResIds.print_appointment_table) + ": " + tablesBuilder + printer.newline);

        } else {
            list.add(this.getResourceString(StringResIds.print_appointment_table) + ": " + printer.newline);
        }

        // Without a customer name, the tel fills the name field as well as the phone line that
        // follows.
        if (!TextUtils.isEmpty(appointment.getAppointmentCustomerName())) {
            list.add(this.getResourceString(StringResIds.pin_print_customer_name) + ": " + appointment.getAppointmentCustomerName() + " " + this.getSexTitle(appointment.getServiceObjectSex()) + printer.newline);
        } else {
            list.add(this.getResourceString(StringResIds.pin_print_customer_name) + ": " + appointment.getCustomerTel() + printer.newline);
        }

        list.add(this.getResourceString(StringResIds.print_appointment_tel) + ": " + appointment.getCustomerTel() + printer.newline);

        // The balance line appears only when a customer object was supplied.
        if (customer != null) {
            list.add(this.getResourceString(StringResIds.print_appointment_balance) + ": " + DecimalUtils.formatMoney(customer.getMoney()) + printer.newline);
        }

        // A missing prepay amount prints as 0.00 rather than being left out.
        String prepay = appointment.getPrepayAount() == null ? "0.00" : DecimalUtils.formatAmount(appointment.getPrepayAount());

        list.add(this.getResourceString(StringResIds.prepay_amount) + ": " + prepay + printer.newline);
        String paymentMethd = this.getPaymentMethodName(appointment);
        if (!TextUtils.isEmpty(paymentMethd)) {
            list.add(this.getResourceString(StringResIds.pin_print_pay_type) + ": " + paymentMethd + printer.newline);
        }

        // An empty creation time is replaced by the current date-time at print time.
        String tableTime = TextUtils.isEmpty(appointment.getCreatedDatetime()) ? DateUtil.getCurrentDateTime() : appointment.getCreatedDatetime();
        list.add(this.getResourceString(StringResIds.print_appointment_table_time) + ": " + tableTime + printer.newline);
        if (!TextUtils.isEmpty(appointment.getRemarks())) {
            list.add(this.getResourceString(StringResIds.remark) + ": " + appointment.getRemarks() + printer.newline);
        }

        return list;
    }

}
