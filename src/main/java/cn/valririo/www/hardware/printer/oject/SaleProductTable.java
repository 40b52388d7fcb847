/*
 * Prints a sales-by-product table. It contains a title, the cashier, the statistics period from
 * startTime to now, a column header, one row per SdkSaleProduct and a footer. toPrintStrings binds
 * the printer, derives the name and remaining column widths, then walks the products in list
 * order. For each product, buildProductRows inserts a category heading with that category's total
 * whenever the category differs from the one before. lastCategory is the state carried between
 * consecutive calls.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.SdkSaleProduct;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SaleProductTable extends PrintJob {

    private List<SdkSaleProduct> products;
    private String footer;
    private String startTime;
    private String lastCategory;
    private int nameWidth;
    private int qtyWidth;
    private int qtyAreaWidth;
    private int moneyWidth;
    String                       cashierName;

    /**
     * 构建一行商品数据，如果此行为商品类别，则增加类别信息
     *
     * @param product  当前行的商品对象信息
     * @param products 所有需要统计输出的商品集合
     * @return 打印行
     */
    private ArrayList<String> buildProductRows(SdkSaleProduct product, List<SdkSaleProduct> products) {
        // lastCategory is null before the first row, so the first categorised row prints a heading. Products
        // are grouped only when the list is sorted by category. A category that reappears later
        // gets its heading and total printed again.
        ArrayList<String> lines = new ArrayList<String>();

        // 商品分类信息为空或者上行已经打印过相同分类的商品则跳过
        if (product.getCategoryName() != null && !product.getCategoryName().equals(lastCategory)) {
            lastCategory = product.getCategoryName();
            BigDecimal total = BigDecimal.ZERO;

            //计算此分类中的销售总额
            for (SdkSaleProduct p : products) {
                if (!lastCategory.equals(p.getCategoryName())) {
                    continue;
                }
                total = total.add(p.getAmount());
            }

            // The total covers every product in the full list with this category name, not only
            // the adjacent run.
            String totalStr = ManagerApp.getInstance().getString(StringResIds.sell_print_amount, DecimalUtils.format(total));
            lines.add(ResourceUtils.cleanText(lastCategory) + totalStr + printer.newline);
        }

        StringBuffer sb = new StringBuffer(maxLineLen);

        // Product names are indented two spaces relative to category headings.
        sb.append("  ").append(ResourceUtils.cleanText(product.getProductName()));
        String qty = DecimalUtils.format(product.getQty());
        String amount = DecimalUtils.format(product.getAmount());

        // nameWidth and qtyWidth go in the same first and last width positions of
        // printThreeColumns that DiscardReceipt fills with its first and last column widths.
        String topHeader = printUtil.printThreeColumns(sb.toString(), qty, amount, nameWidth, qtyWidth);
        lines.add(topHeader);

        return lines;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        List<String> list = new ArrayList<>();

        String topHeader = getResourceString(StringResIds.product_name) + getResourceString(StringResIds.qty) + getResourceString(StringResIds.money);
        // maxLen is the line width left after the combined print width of the three labels, and 70
        // percent of it goes to the quantity area. For example, take maxLineLen 32, a header print
        // width of 16 and label lengths 4 and 2. Then maxLen is 16, qtyAreaWidth 11, moneyWidth 5,
        // nameWidth 17 and qtyWidth 15.
        int maxLen = maxLineLen - StringUtils.getPrintWidth(topHeader, printer);
        qtyAreaWidth = maxLen * 7 / 10;
        moneyWidth = maxLen - qtyAreaWidth;
        nameWidth = getResourceString(StringResIds.product_name).length() + getResourceString(StringResIds.qty).length() + qtyAreaWidth;
        qtyWidth = maxLineLen - nameWidth;

        list.addAll(printUtil.printTitle(getResourceString(StringResIds.sale_product_table)));
        list.add(getResourceString(StringResIds.cashier_str) + cashierName + printer.newline);
        // The end of the statistics period is the moment of printing.
        list.add(getResourceString(StringResIds.statistical_time) + printer.newline);
        list.add(getResourceString(StringResIds.start) + startTime + printer.newline);
        list.add(getResourceString(StringResIds.end) + LunarDateUtil.getNowDateTime() + printer.newline);
        list.add(printUtil.printSeparator());
        topHeader = printUtil.printThreeColumns(getResourceString(StringResIds.product_name), getResourceString(StringResIds.qty), getResourceString(StringResIds.money), nameWidth, qtyWidth);

        list.add(topHeader);
        list.add(printUtil.printSeparator());

        for (SdkSaleProduct product : products) {
            List<String> productStrings = buildProductRows(product, products);
            list.addAll(productStrings);
        }

        list.add(printUtil.printSeparator());
        // The footer is appended as stored, followed by a separate newline element.
        list.add(footer);
        list.add(printer.newline);

        return list;
    }

}
