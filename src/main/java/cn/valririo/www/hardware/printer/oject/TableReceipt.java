/*
 * Renders a table receipt from a text template, either for a ticket (mode 1) or for a hang order
 * (mode 0). toPrintStrings sets the printer, loads and parses the template, fills the placeholders
 * shared by both cases and adds a title outside advanced mode. It then hands the text to
 * buildTicketLines or buildHangReceiptLines. Both builders count products, append each product
 * line, apply totals and customer data, put header lines first and split the text into
 * newline-terminated lines.
 */
package cn.valririo.www.hardware.printer.oject;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import database.CashierDao;
import app.settings.PendingOrderConverter;
import log.AppLog;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SocketHangOrder;
import cn.valririo.www.mo.SocketHangOrderItem;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import res.StringResIds;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 台位小票
 */
public class TableReceipt extends BaseTableReceipt {
    private HangTicket hangTicket;
    /**
     * 1 by default and 0 from the hang-ticket constructor; appendOrderHeader also recognises 2 and
     * 3, which add the send and add-print subtitles.
     */
    private int mode = 1;
    private SdkCashier cashier;

    /**
     * The cashier comes from the ticket if it has one, else from the login cashier, else a
     * placeholder with uid 0 and the null string as name and job number.
     */
    public TableReceipt(Ticket ticket, List<Product> list) {
        this.ticket = ticket;
        this.products = list;
        SdkCashier sdkCashier = ticket.getSdkTicket().getSdkCashier();
        if (sdkCashier != null) {
            this.cashier = sdkCashier.deepCopy();
        } else if (GlobalState2.session.getLoginCashier() != null) {
            this.cashier = GlobalState2.session.getLoginCashier().deepCopy();
        } else {
            this.cashier = new SdkCashier(0L);
            this.cashier.setName(getResourceString(StringResIds.null_str));
            this.cashier.setJobNumber(getResourceString(StringResIds.null_str));
        }
        AppLog.info("XXXXXXX TableReceiptJobNew");
    }

    /**
     * A found advanced template is also passed to onTemplateLoaded through the callback; otherwise
     * a line length of exactly 32 selects the small table template and anything else the large
     * one. parseTemplate is called only after the template field holds the resolved text.
     */
    private void prepareTemplate() {
        AppLog.info("DDDDDD maxLineLen:" + maxLineLen);
        String advancedContent = Util.resolveTemplate(this, 5, s -> {
            onTemplateLoaded(s);
            return null;
        });

        if (StringUtils.isNotNullOrEmpty(advancedContent)) {
            template = advancedContent;
            isAdvancedMode = true;
        } else {
            template = maxLineLen == 32 ? AppConfig.tableTemplateSmall : AppConfig.tableTemplateLarge;
        }
        template = ResourceUtils.resolveTemplate(template);
        parseTemplate();
    }

    /**
     * The mode 3 and mode 2 subtitles come first. A reversed order then gets the delete-sale title
     * when it is not a refund and the delete-return title when it is. A non-reversed refund gets
     * the return title. Each title is followed by a separator, and a non-reversed sale gets no
     * title.
     */
    private void appendOrderHeader(SocketHangOrder order, ArrayList<String> result) {
        if (mode == 3) {
            result.addAll(printUtil.formatSubTitle(getResourceString(StringResIds.add_print_receipt)));
        }
        if (mode == 2) {
            result.addAll(printUtil.formatSubTitle(getResourceString(StringResIds.send_receipt)));
        }

        if (order.getReversed() == 1) {
            if (order.getRefund() == 0) {
                result.addAll(printUtil.formatTitle(getResourceString(StringResIds.del_sale_receipt)));
                result.add(printUtil.getSeparator());
            } else {
                result.addAll(printUtil.formatTitle(getResourceString(StringResIds.del_return_receipt)));
                result.add(printUtil.getSeparator());
            }
        } else {
            if (order.getRefund() == 1) {
                result.addAll(printUtil.formatTitle(getResourceString(StringResIds.return_receipt)));
                result.add(printUtil.getSeparator());
            }
        }
    }

    // 处理挂单的金额数据和商品数据
    public ArrayList<String> buildHangReceiptLines(String printStr) {
        SocketHangOrder socketOrder = hangTicket.getSdkSocketOrder();
        String markNo = "";
        // markNo stays empty, so hang receipts pass an empty mark number to replaceHangTicketInfo.
        printStr = replaceHangTicketInfo(hangTicket, markNo, printStr);
        // 商品列表及金额模块
        StringBuilder productBuilder = new StringBuilder(320);
        BigDecimal count = BigDecimal.ZERO;
        // Weighed products count as one each and others by quantity, skipping the product whose
        // uid equals the fixed constant; an item of qty 2 plus a weighed 0.75 kg item gives a
        // count of 3.
        for (Product product : products) {
            // 计算商品总数
            long productUid = product.getSdkProduct().getUid();
            if (productUid != 999912388869479999L) {
                count = count.add(product.getSdkProduct().isWeighting() ? BigDecimal.ONE : product.getQty());
            }
            appendProductLine(productBuilder, product);
        }
        String productStr = productBuilder.toString();
        printStr = replaceProductItems(productStr, printStr);
        // 替换商品总数和金额
        printStr = ReceiptTextUtil.applyTotals(this, ticket, count, amountS, amountR, printStr);
        printStr = ReceiptTextUtil.applyCustomer(this, ticket.getSdkTicket().getSdkCustomer(), printStr, !isAdvancedMode);
        AppLog.info("FFFFFF printStr = " + printStr);

        ArrayList<String> result = new ArrayList<>();
        // Header lines are added before any template lines, so the titles print at the top.
        appendOrderHeader(socketOrder, result);

        // String.split drops trailing empty strings, so the marker keeps blank lines at the end of
        // the text: "a\n\n" plus the marker splits to a, "", "" and the marker, and removing the
        // last entry leaves the two blank lines.
        printStr = printStr + "\nGSKDL";
        String[] split = printStr.split("\\n");
        for (String str : split) {
            if (str != null) {
                result.add(str + printer.newline);
            }
        }
        // 去掉追加的结尾标记行
        result.remove(result.size() - 1);
        return result;
    }

    /**
     * Synchronized because printer, printUtil, template and the amount fields are instance state
     * overwritten on each call; the first log shows the template left by any earlier call, since
     * prepareTemplate has not yet run.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(BasePrinter printer) {
        AppLog.info("FFFFFF template = " + template);
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        prepareTemplate();

        printUtil.setAdvancedMode(isAdvancedMode);

        // A repeated call starts these amounts from zero instead of from the values left by the
        // previous call.
        amountS = amountR = amountX = BigDecimal.ZERO;

        String printStr = template;
        printStr = applyCommonPlaceholders(printStr);

        // 清除退菜时间
        printStr = printStr.replace("#{退菜时间}", "");

        AppLog.info("FFFFFF printStr = " + printStr);
        // Carriage returns are dropped so the later split on \n leaves no stray \r at line ends.
        printStr = printStr.replace("\r", "");

        // 处理桌台连台和类型显示
        List<SdkRestaurantTable> sdkRestaurantTables = ticket.getSdkRestaurantTables();
        String area = ReceiptTextUtil.getAreaNames(sdkRestaurantTables, "");
        String linkText = ReceiptTextUtil.getLinkedTableNames(sdkRestaurantTables, "");
        String typeName = ReceiptTextUtil.getTableTypeNames(sdkRestaurantTables, "");
        printStr = replaceTableInfo(printStr, area, linkText, typeName);

        printStr = stripBlankMarkers(printStr);

        super.setStartLine(0);
        super.setEndLine(0);

        ArrayList<String> result = new ArrayList<>();

        // Only non-advanced templates get the built-in title and separator. Business type 5 swaps
        // in the beauty title, mode 0 uses the plain title, and any other mode appends the delete
        // string when the ticket is a refund.
        if (!isAdvancedMode) {
            String title = getResourceString(StringResIds.table_receipt);
            if (AppConfig.businessType == 5) {
                title = getResourceString(StringResIds.beauty_receipt);
            }

            if (mode == 0) {
                result.addAll(printUtil.formatTitle(title));
            } else if (ticket.getSdkTicket().getRefund() == 1) {
                result.addAll(printUtil.formatTitle(title + " -- " + getResourceString(StringResIds.delete)));
            } else {
                result.addAll(printUtil.formatTitle(title));
            }

            result.add(printUtil.getSeparator());
        }

        printStr = ReceiptTextUtil.applyTicket(ticket, printStr);
        // Only mode 1 builds from the ticket; every other mode, including 0 from the hang
        // constructor, reads hangTicket, which must then be non-null.
        if (mode == 1) {
            result.addAll(buildTicketLines(printStr));
        } else {
            result.addAll(buildHangReceiptLines(printStr));
        }
        return result;
    }

    public ArrayList<String> buildTicketLines(String printStr) {
        printStr = ReceiptTextUtil.preprocess(printStr);
        printStr = ReceiptTextUtil.applyJobInfo(this, printStr);

        SdkTicket sdkTicket = ticket.getSdkTicket();
        String markNo = ticket.getMarkNO();
        String ticketSn = sdkTicket.getSn();
        List<SdkRestaurantTable> sdkRestaurantTables = ticket.getSdkRestaurantTables();
        String daySeq = ticket.getDaySeq();
        String seatText = ReceiptTextUtil.buildSeatText(this, getTableInfo(), sdkRestaurantTables, markNo, ticketSn, daySeq);
        printStr = replaceSeatInfo(printStr, seatText);

        // 没有支付记录时显示等待支付
        if (CollectionUtil.isEmpty(ticket.getSdkTicketpayments())) {
            printStr = printStr.replace("#{支付方式}", "等待支付");
        }

        printStr = ReceiptTextUtil.applyTicketSn(this, ticket, sdkTicket.getSn(), printStr);

        StringBuilder productBuilder = new StringBuilder(320);
        BigDecimal count = BigDecimal.ZERO;
        for (Product product : products) {
            // 计算商品总数
            long productUid = product.getSdkProduct().getUid();
            if (productUid != 999912388869479999L) {
                count = count.add(product.getSdkProduct().isWeighting() ? BigDecimal.ONE : product.getQty());
            }
            appendProductLine(productBuilder, product);
        }
        String productStr = productBuilder.toString();
        printStr = replaceProductItems(productStr, printStr);
        // 替换商品总数和金额
        printStr = ReceiptTextUtil.applyTotals(this, ticket, count, amountS, amountR, printStr);

        SdkCustomer sdkCustomer = sdkTicket.getSdkCustomer();
        printStr = ReceiptTextUtil.applyCustomer(this, sdkCustomer, printStr, !isAdvancedMode);

        printStr = ReceiptTextUtil.applyTicketExtras(this, ticket, printStr, false);
        printStr = applyCustomerFlag(printStr, sdkCustomer != null);
        AppLog.info("FFFFFF printStr = " + printStr);

        ArrayList<String> result = new ArrayList<>();

        // applyTicketHeader receives result and may add lines to it, which is why result exists
        // before this call and the template lines are appended after it.
        printStr = applyTicketHeader(printStr, sdkTicket, mode, result);

        printStr = ReceiptTextUtil.applyTicketFooter(this, ticket, printStr);
        printStr = printStr + "\nGSKDL";
        String[] split = printStr.split("\\n");
        for (String str : split) {
            if (str != null) {
                result.add(str + printer.newline);
            }
        }
        // 去掉追加的结尾标记行
        result.remove(result.size() - 1);
        // Runs on the ticket path only, after the marker entry is removed.
        postProcessLines(result);
        return result;
    }


    /**
     * Converts each hang order item to a Product and takes the cashier whose uid matches the
     * order's cashierUid from CashierDao, using the first match as returned. Without a match it
     * falls back to the login cashier's deepCopy, then to the uid-0 placeholder.
     */
    public TableReceipt(HangTicket hangTicket) {
        this.hangTicket = hangTicket;
        this.mode = 0;
        List<Product> orderProducts = new LinkedList<>();
        for (SocketHangOrderItem orderItem : hangTicket.getSdkSocketOrder().getItems()) {
            orderProducts.add(PendingOrderConverter.toProduct(orderItem));
        }

        this.products = orderProducts;
        long cashierUid = hangTicket.getSdkSocketOrder().getCashierUid();
        List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{"" + cashierUid});
        if (cashiers != null && cashiers.size() > 0) {
            this.cashier = cashiers.get(0);
        } else if (GlobalState2.session.getLoginCashier() != null) {
            this.cashier = GlobalState2.session.getLoginCashier().deepCopy();
        } else {
            this.cashier = new SdkCashier(0L);
            this.cashier.setName(getResourceString(StringResIds.null_str));
            this.cashier.setJobNumber(getResourceString(StringResIds.null_str));
        }
    }
}
