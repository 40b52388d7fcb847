/*
 * Produces a dish-refund receipt for one restaurant table from pending order items. The
 * constructor converts the items to products once. toPrintStrings then selects and parses a
 * template and applies the common and token placeholders. Next it fills the guider, refund time,
 * customer, table, totals, item lines and remark. Finally it prepends a title and splits the text
 * into printer lines. The paid, balance-due, savings, member-name and receivable placeholders are
 * cleared to empty.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import converter.PendingItemConverter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import log.AppLog;
import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import app.startup.AppConfig;

/**
 * 退菜小票打印
 */
public class RefundReceiptPrinter extends BaseTableReceipt {
    private List<PendingOrderItem> pendingItems;
    private PendingItemConverter converter;
    private SdkRestaurantTable table;
    private PendingOrder order;
    private PendingOrderRefundItem refundItem;
    private SdkCustomer customer;

    public RefundReceiptPrinter(List<PendingOrderItem> pendingItems, SdkRestaurantTable table, PendingOrder order,
                                PendingOrderRefundItem refundItem, SdkCustomer customer) {
        this.pendingItems = pendingItems;
        this.table = table;
        this.order = order;
        this.refundItem = refundItem;
        this.customer = customer;
        converter = new PendingItemConverter();
        // products is filled here, and toPrintStrings later builds the item lines and totals from
        // it.
        products = converter.toProducts(pendingItems);
    }

    private void prepareTemplate() {
        AppLog.info("DDDDDD maxLineLen:" + maxLineLen);
        // A non-blank custom template for type 5 switches to advanced mode. Otherwise a 32-column
        // printer gets the small table template and any other width gets the large one. The
        // callback ignores its argument.
        String custom = Util.resolveTemplate(this, 5, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return null;
            }
        });
        if (StringUtils.isNotBlank(custom)) {
            template = custom;
            isAdvancedMode = true;
        } else {
            template = maxLineLen == 32 ? AppConfig.tableTemplateSmall : AppConfig.tableTemplateLarge;
        }
        template = ResourceUtils.resolveTemplate(template);
        // parseTemplate runs on the resolved text, so the template must be final before this call.
        parseTemplate();
    }

    @Override
    public List<String> toPrintStrings(BasePrinter basePrinter) {
        this.printer = basePrinter;
        AppLog.info("FFFFFF template = " + this.template);
        this.printer = basePrinter;
        printUtil = new PrintUtil(printer);

        // The template is chosen again on each print call, after printUtil exists for the current
        // printer.
        prepareTemplate();

        String str = applyCommonPlaceholders(template);
        AppLog.info("FFFFFF printStr = " + str);
        // Carriage returns are removed so the later split on \n yields lines without a trailing
        // \r.
        str = str.replace("\r", "");

        str = stripBlankMarkers(str);
        addFeedLines(0);

        // 填充模板内容
        str = ReceiptTextUtil.fillTokens(this, ReceiptTextUtil.tokenize(str));

        if (!pendingItems.isEmpty()) {
            // The guider, and so the cashier and orderer names, come from the first pending item
            // only. With no items, those three placeholders are left in place.
            SdkGuider guiderTmp = converter.selectGuider(pendingItems.get(0).getGuiders());
            String jobNumber = guiderTmp != null ? guiderTmp.getJobNumber() : "";
            String guiderName = guiderTmp != null ? guiderTmp.getName() : "";

            str = str.replace("#{收银员工号}", jobNumber).replace("#{收银员姓名}", guiderName).replace("#{下单人员姓名}", guiderName);
        }

        final String refundTime = refundItem != null && refundItem.getRefundTime() != null ? refundItem.getRefundTime() : "";
        str = str.replace("#{退菜时间}", refundTime)
                .replace("#{时间}", order.getCreatedDateTime() == null ? "" : order.getCreatedDateTime());

        if (customer != null) {
            str = str.replace("#{余额}", customer.getMoney() != null ? customer.getMoney().toString() : "")
                    .replace("#{积分}", customer.getPoint() != null ? customer.getPoint().toString() : "");
        } else {
            str = str.replace("#{余额}", "")
                    .replace("#{积分}", "");
        }
        str = str.replace("#{会员姓名}", "");

        str = str.replace("#{已付}", "").replace("#{尾款}", "")
                .replace("#{节省金额}", "");
        List tables = new ArrayList<>();
        tables.add(table);
        // The single table is wrapped in a list because these helpers take table lists.
        String cardNumber = PrintStringHelper.tableNameText(tables, "");
        String tableNo = ReceiptTextUtil.getTableNo(tables, "");
        String seatNo = ReceiptTextUtil.getSeatNo(tables, "");
        str = str.replace("#{牌号}", cardNumber);

        str = fillBasicFields(str, cardNumber, tableNo, seatNo);

        StringBuilder buffer = new StringBuilder(320);
        BigDecimal totalQty = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (Product product : products) {
            appendProductLine(buffer, product);

            totalQty = totalQty.add(product.getQty() == null ? BigDecimal.ZERO : product.getQty());
            totalAmount = totalAmount.add(product.getOriginalAmount());
        }
        // Objects.equals uses BigDecimal.equals, which also compares scale. So only a sum equal to
        // ZERO at scale 0 blanks the field, and a total of 0.00 prints as 0.00.
        str = str.replace("#{总计}", Objects.equals(totalAmount, BigDecimal.ZERO) ? "" : totalAmount.toString())
                .replace("#{总数}", Objects.equals(totalQty, BigDecimal.ZERO) ? "" : totalQty.toString());

        // The item lines built above replace the product-items section of the template.
        str = replaceProductItems(buffer.toString(), str);

        str = str.replace("#{备注}", !pendingItems.isEmpty() && pendingItems.get(0).getRemark() != null ? pendingItems.get(0).getRemark() : "");
        str = str.replace("#{应收}", "");
        // 标题行
        List<String> dataList = new ArrayList<>();
        dataList.addAll(printUtil.titleLines(getResourceString(StringResIds.dish_refund_receipt)));

        // 模板
        String[] tokenList = (str + "\nGSKDL").split("\\n");
        for (String tempStr : tokenList) {
            if (tempStr != null) {
                dataList.add(tempStr + printer.newline);
            }
        }

        // 去掉末尾追加的 GSKDL 行
        dataList.remove(dataList.size() - 1);

        return dataList;
    }
}
