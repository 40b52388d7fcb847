/*
 * Builds label print lines for either a ticket's products or a web order's items, one label per
 * unit where quantities allow. prepare loads the configured label template into the template
 * field. toPrintStrings fills header and shop fields into it and calls buildLines, which fills a
 * per-product copy of the template through the ReceiptTextUtil helpers and passes it to addLines.
 * addLines splits each filled label into lines ending with a "finish" marker and repeats it by
 * quantity. After all labels are built, the page placeholder is numbered across every label
 * produced.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.database.ProductDao;

import app.printer.BasePrinter;
import app.printer.PrintUtil;

import app.startup.AppConfig;
import app.startup.GlobalState2;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.ProvinceLoader;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import report.ErrorReporter;
import res.StringResIds;
import converter.AttributeConverter;
import order.OrderSourceUtil;

public class LabelReceiptJob extends BasePrintFormat {
    private String dateTime;
    private String daySeq;
    private String orderSource;
    private String allOrderSource;
    private String deliveryTime;
    private String comment;
    private String reservationTime;
    private String sendWord;

    /**
     * 小票类型；默认：0
     * 1 退单；
     * 8 补打；
     */
    private int receiptType = 0;
    /**
     * True only for the web-order constructor; buildLines then reads orderItems and the order
     * fields instead of products.
     */
    private boolean fromOrder;
    private List<Product> products;
    private List<Item> orderItems;
    /**
     * Label template text: set by prepare, overwritten by toPrintStrings with header and shop
     * fields filled in, and read by fillQrCode and the page-number step.
     */
    private String template;
    private Ticket ticket;
    /**
     * Only reported by toString.
     */
    private long index;


    /**
     * Ticket-product constructor: fromOrder stays false, so buildLines labels products. A null
     * send word becomes empty so the #{寄语} replace never receives null.
     */
    public LabelReceiptJob(Ticket ticket, List<Product> products, long index) {
        this.ticket = ticket;
        this.products = products;
        fromOrder = false;
        this.index = index;
        sendWord = ticket.getSendWord() == null ? "" : ticket.getSendWord();
        computeMaxLineLen();
    }


    /**
     * Appends one label to printStr and, unless weighting or X7 mode applies, repeats it so that
     * qtyInt labels result in total. Outside JSON mode (print type other than 1), a multi-line
     * template is split into lines with empty lines dropped; otherwise it goes in as one string.
     * Each repeat copies lines up to the first "finish", including any heading lines the caller
     * added first. Example: qtyInt 3 gives the label three times; 0 or 1 gives it once.
     */
    private synchronized void addLines(String template, List<String> lines, ArrayList<String> printStr, int qtyInt, boolean weighting) {
        template = stripBlankMarkers(template);
        int plateType = getPrintType();
        boolean largeStart = false;
        boolean mediumStart = false;

        if (plateType != 1 && template.contains("\n")) {
            String[] orderParts = template.split("\\n");
            for (String line : orderParts) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                if (!largeStart && line.startsWith(printer.fontLarge)) {
                    largeStart = true;
                }

                if (!mediumStart && line.startsWith(printer.fontMedium)) {
                    mediumStart = true;
                }

                line.endsWith(printer.fontNormal);
                lines.add(line);
            }
        } else {
            lines.add(template);
        }

        // Marks the end of one label in the output stream, and bounds each repeated copy.
        lines.add("finish");
        printStr.addAll(lines);

        //称重打印不重复
        if (weighting) {
            return;
        }

        if (!AppConfig.X7) {
            for (int i = 1; i < qtyInt; i++) {
                List<String> finish = new LinkedList<>();
                for (String s : lines) {
                    finish.add(s);
                    if (s.equals("finish")) {
                        break;
                    }
                }
                printStr.addAll(finish);
            }
        }
    }

    /**
     * 打印模板内容
     *
     * @param printStrings
     */
    private static void logPrintContent(List<String> printStrings) {
        // Joins every line with a newline into one log entry.
        StringBuilder builder = new StringBuilder(512);
        for (String printString : printStrings) {
            builder.append(printString);
            builder.append("\n");
        }

        ErrorReporter.getInstance().log("标签模板打印内容:" + builder);
    }

    /**
     * 构建标签Job
     */
    private List<String> buildLines() {
        // All labels' lines collect here. labelCount counts the labels printed and later serves as
        // the page total.
        ArrayList<String> lines = new ArrayList<>();
        boolean weighting = false;
        int labelCount = 0;
        // Order path: one template copy per web order item. weighting stays false here, so items
        // repeat by quantity unless X7 mode is on.
        if (fromOrder) {
            if (CollectionUtil.isNotEmpty(orderItems)) {
                int size = orderItems.size();
                for (int i = 0; i < size; i++) {
                    String template = this.template;
                    List<String> orderLines = new LinkedList<>();

                    Item item = orderItems.get(i);
                    BigDecimal qty = item.getProductQuantity();
                    String barcode = item.getProductBarcode();
                    String productName = item.getProductName();

                    //1.消除换行标识
                    String template1 = ReceiptTextUtil.stripLineBreakMarks(template);

                    //2.标签的基础信息替换
                    String template2 = ReceiptTextUtil.fillOrderLabelInfo(dateTime, daySeq, orderSource, reservationTime, comment, sendWord, template1);

                    // Fills ticket info, template fields, customer info and extra info in that
                    // order, innermost call first.
                    template2 = ReceiptTextUtil.fillExtraInfo(this, ReceiptTextUtil.fillCustomerInfo(this, ticket.getSdkTicket().getSdkCustomer(), fillTemplateFields(ReceiptTextUtil.fillTicketInfo(this, ticket, ReceiptTextUtil.getTicketNo(ticket), template2))));

                    //4.商品属性替换
                    String attributeStr = GlobalState2.formatAttributes(AttributeConverter.getSdkAttributes(item.getAttributes()), false).toString();
                    String template3;
                    // With neither an item comment nor attributes, the taste tag is removed.
                    // Otherwise it becomes the comment, a full-width comma and the attributes; for
                    // example, comment "少冰" with attributes "大杯" gives "少冰，大杯".
                    if (TextUtils.isEmpty(item.getComment()) && TextUtils.isEmpty(attributeStr)) {
                        template3 = ReceiptTextUtil.removeTag(this, template2, "#{口味}");
                    } else {
                        String comment = item.getComment();
                        template3 = template2.replace("#{口味}", (TextUtils.isEmpty(comment) ? "" : comment + "，") + attributeStr);
                    }

                    //5.其他部分替换
                    if (!AppConfig.X7 && (DecimalUtils.isInteger(qty))) {
                        template3 = template3.replace("#{数量}", "1");
                    }

                    template3 = ReceiptTextUtil.fillItemInfo(this, item, template3);

                    // 7.制茶机二维码特殊处理
                    if (template3.contains("#{制茶机二维码}")) {
                        String text = getWebItemTagText(item, ticket);
                        if (!text.isEmpty()) {
                            template3 = template3.replace("#{制茶机二维码}", "#QRC{" + text + "}");
                        } else {
                            template3 = template3.replace("#{制茶机二维码}", "");
                        }
                    }

                    // 8.扫码划菜二维码特殊处理
                    template3 = fillQrCode(template3, OrderSourceUtil.buildKdsMarkNo(allOrderSource, daySeq));

                    //获取商品信息插入到模板内容
                    SdkProduct sdkProduct = ProductDao.getInstance().queryFirst("barcode=?", new String[]{barcode});
                    // Labels counted for this item: intValue truncates, so 2.7 counts 2 and 0.5
                    // counts 1, and X7 mode always counts 1. addLines gets qty.intValue() instead,
                    // so 0.5 passes 0 and still prints once, matching the count.
                    int qtyInt = qty.intValue() == 0 ? 1 : qty.intValue();

                    if (AppConfig.X7) {
                        qtyInt = 1;
                    }

                    if (sdkProduct != null) {
                        String attribute1 = sdkProduct.getAttribute1();
                        // Only products flagged "y" in attribute1 get labels. The make-code tag is
                        // built from the template, product and item attributes before product info
                        // is filled.
                        if (attribute1 != null && attribute1.equalsIgnoreCase("y")) {
                            template3 = ReceiptTextUtil.fillProductInfo(this, sdkProduct, template3.replace("#{制作暗码}", ReceiptTextUtil.buildMakeCode(template3, sdkProduct, item.getAttributes())));
                            template3 = ReceiptTextUtil.fillProductCustomerInfo(ticket.getSdkTicket().getSdkCustomer(), sdkProduct, template3);
                            addLines(template3, orderLines, lines, qty.intValue(), weighting);
                            labelCount += qtyInt;
                        }
                    } else if (AppConfig.printUnmatchedWebItems) {
                        template3 = template3.replace("#{商品名称}", productName != null ? productName : "");
                        template3 = template3.replace("#{条码}", barcode != null ? barcode : "");
                        template3 = template3.replace("#{商品条码}", barcode != null ? barcode : "");
                        template3 = template3.replace("#{商品规格}", "");
                        addLines(template3, orderLines, lines, qty.intValue(), weighting);
                        labelCount += qtyInt;
                    }
                }
            }

        } else {
            // Ticket-product path. Products whose attribute1 is not "y" produce no label and add
            // nothing to labelCount.
            if (CollectionUtil.isNotEmpty(products)) {
                for (Product product : products) {
                    String template = this.template;
                    List<String> printStr = new LinkedList<>();
                    BigDecimal qty = product.getQty();

                    SdkProduct productRemote = product.getSdkProduct();
                    String attribute1 = productRemote.getAttribute1();
                    // Reassigned per product; it decides this product's repeat and page count.
                    weighting = productRemote.isWeighting();

                    if (attribute1 != null && attribute1.equalsIgnoreCase("y")) {

                        // Ticket-path fill order: line-break marks, order remark, ticket info and
                        // template fields, quantity 1 where it applies, then customer, item,
                        // product, product-customer and extra info.
                        String template1 = ReceiptTextUtil.stripLineBreakMarks(template);           //1.消除换行标识
                        template1 = replaceOrderRemark(template1);                                      //2.整单备注
                        template1 = fillTemplateFields(ReceiptTextUtil.fillTicketInfo(this, ticket, ReceiptTextUtil.getTicketNo(ticket), template1));
                        // Weighted products keep their real quantity, because addLines prints them
                        // once whatever the qty.
                        if (!weighting && !AppConfig.X7) {
                            if (DecimalUtils.isInteger(product.getQty())) {
                                template1 = template1.replace("#{数量}", "1");
                            }
                        }

                        template1 = ReceiptTextUtil.fillProductItemInfo(this, product, ReceiptTextUtil.fillCustomerInfo(this, ticket.getSdkTicket().getSdkCustomer(), template1));
                        template1 = ReceiptTextUtil.fillProductInfo(this, productRemote, template1); //4.填充商品属性信息
                        template1 = ReceiptTextUtil.fillProductCustomerInfo(ticket.getSdkTicket().getSdkCustomer(), productRemote, template1);
                        template1 = ReceiptTextUtil.fillExtraInfo(this, template1);

                        // Only the local variable changes, so the template field stays unfilled
                        // for the next product.
                        template = template1.replace("#{寄语}", sendWord);

                        //特定定制二维码模板替换
                        if (template.contains("#{制茶机二维码}")) {
                            String text = getProductTagText(product, ticket);
                            if (!text.isEmpty()) {
                                template = template.replace("#{制茶机二维码}", "#QRC{" + text + "}");
                            } else {
                                template = template.replace("#{制茶机二维码}", "");
                            }
                        }

                        // 扫码划菜二维码特殊处理
                        template = fillQrCode(template, ticket.getMarkNO());

                        // Return (1) and reprint (8) labels get a heading line before the label;
                        // JSON templates (print type 1) get none. The heading sits in printStr, so
                        // addLines repeats it with every copy.
                        if (printType != 1) {
                            if (receiptType == 1) {
                                //退货标签
                                printStr.add(getResourceString(StringResIds.kitchen_receipt_return));
                            } else if (receiptType == 8) {
                                //补打标签
                                printStr.add(getResourceString(StringResIds.kitchen_receipt_reprint));
                            }
                        }

                        addLines(template, printStr, lines, product.getQty().intValue(), weighting);
                        // Same count rule as the order path, except weighted products count 1 to
                        // match their single printed copy.
                        int qtyInt = qty.intValue() == 0 ? 1 : qty.intValue();
                        if (AppConfig.X7 || weighting) {
                            qtyInt = 1;
                        }
                        labelCount += qtyInt;
                    }
                }
            }
        }


        //替换模板内容中的 【 页码 】 标签
        if (template.contains("#{页码}")) {

            // Numbers page tags in list order as k/total, with total equal to labelCount. Example:
            // products with qty 2 and 1 give three labels whose tags become 1/3, 2/3 and 3/3.
            int pages = labelCount;
            if (lines.size() > 0) {
                int size = lines.size();
                //页码标签置换索引
                int k = 1;
                for (int i = 0; i < size; i++) {
                    String pageStr = lines.get(i);
                    //页码标签替换对应页码的数量
                    if (pageStr != null && pageStr.contains("#{页码}")) {
                        pageStr = pageStr.replace("#{页码}", k + "/" + pages);
                        k++;
                        lines.set(i, pageStr);
                    }
                }
            }
        }
        return lines;
    }

    /**
     * 记录标签商品日志，商品数量有变化时同时记录变化前后的商品
     *
     * @param orderItems
     * @param orderAndItems
     */
    private static void logChangedItems(List<Item> orderItems, ProductOrderAndItems orderAndItems) {
        // Logs the job's items as name x qty pairs. When their count differs from the order's own
        // item list, it logs both as before->after. Each loop leaves a trailing comma that
        // deleteCharAt drops. The job items can be iterated as ProductOrderItem because Item is of
        // that type.
        StringBuilder builder = new StringBuilder(256);
        if (orderAndItems.getOrderItems().size() != orderItems.size()) {
            for (ProductOrderItem productOrderItem : orderAndItems.getOrderItems()) {
                builder.append(productOrderItem.getProductName());
                builder.append('x');
                builder.append(productOrderItem.getProductQuantity().toPlainString());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append("->");
            for (ProductOrderItem productOrderItem : orderItems) {
                builder.append(productOrderItem.getProductName());
                builder.append('x');
                builder.append(productOrderItem.getProductQuantity().toPlainString());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            ErrorReporter.getInstance().log("标签模板商品数量改变:" + builder);
        } else {
            for (ProductOrderItem productOrderItem : orderItems) {
                builder.append(productOrderItem.getProductName());
                builder.append('x');
                builder.append(productOrderItem.getProductQuantity().toPlainString());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            ErrorReporter.getInstance().log("标签模板商品:" + builder);
        }
    }

    /**
     * @param template
     * @param markNO
     * @return
     */
    private String fillQrCode(String template, String markNO) {
        if (this.template != null && this.template.contains("#{扫码划菜二维码}")) {
            if (!TextUtils.isEmpty(markNO)) {
                //扫码划菜字段拼接
                String kdsCode = "kds://huacai?p=" + markNO;
                template = template.replace("#{扫码划菜二维码}", "#QRC{" + kdsCode + "}");
            } else {
                template = template.replace("#{扫码划菜二维码}", "");
            }
        }

        if (this.template != null && this.template.contains("#{KDS识别码}")) {
            if (!TextUtils.isEmpty(markNO)) {
                //扫码划菜字段拼接
                String kdsCode = "kds://huacai?p=" + markNO;
                template = template.replace("#{KDS识别码}", "#QRC{" + kdsCode + "}");
            } else {
                template = template.replace("#{KDS识别码}", "");
            }
        }
        return template;
    }

    /**
     * Read only in the ticket path of buildLines, where only the values 1 and 8 add a heading.
     */
    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    /**
     * 标签打印 整单备注替换为具体内容
     *
     * @param template
     */

    private String replaceOrderRemark(String template) {
        // With an empty ticket remark, the order-remark tag is left unchanged here.
        String remark = ticket.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            template = template.replace("#{订单备注}", remark).replace("#{订单备注}\n", remark + "\n");
        }
        return template;
    }


    /**
     * 替换刷新内容，如果模板未配置该打印内容则不进行处理
     *
     * @param template
     * @return
     */
    @Override
    protected String replaceShopInfo(String template) {
        // Address and phone fall back to empty text when no user is loaded or the value is
        // missing; a present address goes through ProvinceLoader.formatAddress.
        if (template.contains("#{店址}")) {
            template = template.replace("#{店址}", GlobalState2.sdkUser != null && GlobalState2.sdkUser.getAddress() != null ? ProvinceLoader.formatAddress(GlobalState2.sdkUser.getAddress()) : "");
        }
        if (template.contains("#{商家联系电话}")) {
            template = template.replace("#{商家联系电话}", GlobalState2.sdkUser != null && !TextUtils.isEmpty(GlobalState2.sdkUser.getTel()) ? GlobalState2.sdkUser.getTel() : "");
        }
        return template;
    }

    /**
     * 读取标签模板，JSON模板不为空时使用对应的打印类型
     */
    @Override
    public void prepare() {
        // Spec type 10000 selects the JSON template, and a non-empty one sets printType to 1,
        // which turns off line splitting and return/reprint headings. Other spec types use the
        // plain template. toPrintStrings starts from the template set here.
        if (AppConfig.labelPrintTemplate.getSpecType() == 10000) {
            template = AppConfig.labelPrintTemplate.getTemplateJson();
            if (!StringUtils.isNullOrEmpty(template)) {
                printType = 1;
            }
        } else {
            template = AppConfig.labelPrintTemplate.getTemplate();
        }
        template = ResourceUtils.processTemplate(template);
    }

    /**
     * 订单商品的标签打印任务构建方法
     *
     * @param ticket
     * @param items
     * @param product
     * @param index
     */
    public LabelReceiptJob(Ticket ticket, List<Item> items, ProductOrderAndItems product, long index) {
        // Web-order constructor: null dates, day sequence, comment and send word become empty
        // strings so the fill steps never receive null. The order source name comes from the
        // sub-source, platform and business type. The items are logged when print logging is on.
        this.ticket = ticket;
        this.orderItems = items;
        fromOrder = true;
        String deliveryTime = product.getDeliveryTime() != null ? DateUtil.formatDateTime(product.getDeliveryTime()) : "";
        String dateTime = product.getDatetime() != null ? DateUtil.formatDateTime(product.getDatetime()) : "";
        String reservationTime = product.getReservationTime() != null ? DateUtil.formatDateTime(product.getReservationTime()) : "";
        this.dateTime = dateTime;
        this.daySeq = product.getDaySeq() == null ? "" : product.getDaySeq();
        this.orderSource = OrderSourceUtil.getOrderSourceName(product.getSubOrderSource(), product.getPlatType(), product.getBusinessType());
        this.allOrderSource = product.getAllOrderSource();
        this.deliveryTime = deliveryTime;
        this.comment = product.getComment() == null ? "" : product.getComment();
        this.reservationTime = reservationTime;
        this.sendWord = product.getSendWord() != null ? product.getSendWord() : "";
        this.index = index;
        computeMaxLineLen();
        if (AppConfig.enablePrintLog) {
            logChangedItems(items, product);
        }
    }

    /**
     * 生成标签
     *
     * @param printer
     * @return
     */
    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // The printer is bound before building because addLines reads its font markers. Header and
        // shop info are filled once into the template field, so buildLines and fillQrCode see the
        // filled text, and a later call starts from it. Returns a copy of the lines.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        String printStr = template;
        printStr = ReceiptTextUtil.fillTicketHeader(ticket, printStr);
        printStr = replaceShopInfo(printStr);


        template = printStr;
        //标签小票构建打印任务
        List<String> lines = buildLines();
        //打印内容写入日志
        if (AppConfig.enablePrintLog) {
            logPrintContent(lines);
        }
        return new ArrayList<>(lines);
    }

    @Override
    @NonNull
    public String toString() {
        // Product count is null for order jobs, which never set products.
        return "ReceiptLabelJobTemplate{" +
                "products=" + (products == null ? null : products.size()) +
                ", ticket=" + ticket.getSdkTicket().getSn() +
                ", index=" + index +
                '}';
    }
}
