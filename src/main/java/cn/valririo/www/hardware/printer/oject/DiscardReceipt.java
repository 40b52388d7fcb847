/*
 * Builds a discard slip made of several parts in order. It starts with host header lines, then a
 * title with cashier and time, then a three-column table of product, quantity and reason. After
 * that come a totals line, an optional remark and a closing title. toPrintStrings first binds the
 * printer and derives the two column widths from the label lengths; the header row and the product
 * rows then use those widths. The total amount is priced from each product's sell or buy price,
 * converted to the chosen discard unit, and shows as *** if any product has no usable price.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import app.startup.AppConfig2;
import log.AppLog;
import product.ProductHelper;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscardReceipt extends PrintJob {
    private List<Product> discardedProducts;
    private SdkCashier cashier;
    /**
     * Written by toPrintStrings on each call before any row is built; buildProductRow and
     * buildColumnHeader pass them to printThreeColumns.
     */
    private int firstColWidth;
    private int lastColWidth;
    /**
     * Decides whether products whose discard price type is not 1 are priced at their buy price;
     * when false, such products have no price.
     */
    private boolean useBuyPrice;
    private String remark;

    private ArrayList<String> buildProductRow(Product product) {
        ArrayList<String> lines = new ArrayList<>();
        String name = ProductHelper.getProductName(product.getSdkProduct(), true);
        String qty = ResourceUtils.getQtyText(product);
        // 有单位名称时附加单位名称
        if (StringUtils.isNotNullOrEmpty(product.getProductUnitName())) {
            qty += ResourceUtils.cleanText(product.getProductUnitName());
        }

        // Products without a discard reason show the null_str resource text in the reason column.
        String reason = getResourceString(StringResIds.null_str);
        if (product.getSyncDiscardReason() != null) {
            reason = product.getSyncDiscardReason().getDetail();
        }
        lines.add(printUtil.printThreeColumns(name, qty, reason, firstColWidth, lastColWidth));
        return lines;
    }

    public ArrayList<String> buildProductSection() {
        ArrayList<String> list = new ArrayList<>();
        BigDecimal totalAmount = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;
        list.add(buildColumnHeader());

        for (Product product : discardedProducts) {
            AppLog.info("ProductDiscardJob product = " + product.getSdkProduct().getName());
            list.addAll(buildProductRow(product));

            // Quantities are summed as entered, whatever unit each product was discarded in.
            totalQty = totalQty.add(product.getQty());
            // Once any product lacks a price, totalAmount becomes null and stays null for the
            // remaining products; only the quantity total keeps accumulating.
            if (totalAmount != null) {
                BigDecimal price = null;
                SdkProduct sdkProduct = product.getSdkProduct();
                // Discard price type 1 uses the sell price. Other types use the buy price only
                // when useBuyPrice is set; otherwise the price stays null.
                if (sdkProduct.getDiscardPriceType() == 1) {
                    price = sdkProduct.getSellPrice();
                } else {
                    if (useBuyPrice) {
                        price = sdkProduct.getBuyPrice();
                    }
                }

                if (price != null) {
                    // 如果指定了报损单位，使用报损单位计算报损金额
                    if (product.getProductUnitUid() != null && product.getProductUnitUid() != 0) {
                        // The price is converted from the base unit to the discard unit through
                        // getConvertUnitBuyPrice before it is multiplied by the quantity.
                        long baseUnitUid = product.getSdkProduct().getBaseUnit().getSyncProductUnit().getUid();
                        long productUnitUid = product.getProductUnitUid();
                        price = product.getSdkProduct().getConvertUnitBuyPrice(baseUnitUid, productUnitUid, price);
                    }
                    totalAmount = totalAmount.add(product.getQty().multiply(price));
                } else {
                    totalAmount = null;
                }
            }
        }
        list.add(printUtil.printSeparator());
        String amountStr = "***";
        if (totalAmount != null) {
            amountStr = DecimalUtils.format(totalAmount);
        }
        // The summary line reads: product count, label, total quantity, label, then the amount or
        // ***.
        list.add(discardedProducts.size() + getResourceString(StringResIds.discard_chang_str) + DecimalUtils.formatQty(totalQty) + getResourceString(StringResIds.discard_chang_2_str) + amountStr + printer.newline);

        return list;
    }

    public ArrayList<String> buildHeader() {
        ArrayList<String> list = new ArrayList<>();

        list.addAll(printUtil.printCenteredTitle(getResourceString(StringResIds.discard_receipt)));

        String cashierText = cashier.getName() + "-" + cashier.getJobNumber();
        list.add(getResourceString(StringResIds.cashier_str) + cashierText + printer.newline);
        list.add(getResourceString(StringResIds.time_str) + ": " + LunarDateUtil.getNowDateTime() + printer.newline);
        list.add(printUtil.printSeparator());
        return list;
    }

    /**
     * 商品列:<br>
     * --------------------------------------------------------------<br>
     * 商品名称                 | 数量           | 报损原因 <br>
     */
    private String buildColumnHeader() {
        return printUtil.printThreeColumns(getResourceString(StringResIds.product_name), getResourceString(StringResIds.qty), getResourceString(StringResIds.discard_reason), firstColWidth, lastColWidth);
    }


    @Override
    public synchronized ArrayList<String> toPrintStrings(final BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        ArrayList<String> list = new ArrayList<>();

        // maxLen is the line width minus twice the combined label lengths. The first column gets
        // two thirds of maxLen plus twice the name and quantity label lengths, and the last column
        // gets the rest. For example, with maxLineLen 32 and labels of 4, 2 and 4 characters:
        // maxLen is 32 - 20 = 12, firstColWidth is 8 + 12 = 20, and lastColWidth is 12.
        int maxLen = maxLineLen - (getResourceString(StringResIds.product_name).length() + getResourceString(StringResIds.qty).length() + getResourceString(StringResIds.discard_reason).length()) * 2;
        firstColWidth = maxLen * 2 / 3 + (getResourceString(StringResIds.product_name).length() + getResourceString(StringResIds.qty).length()) * 2;
        lastColWidth = maxLineLen - firstColWidth;

        list.addAll(AppConfig2.printHost.getHeaderLines(printUtil));
        list.addAll(buildHeader());
        list.addAll(buildProductSection());
        if (!StringUtils.isNullOrEmpty(remark)) {
            list.add(getResourceString(StringResIds.mark_str) + remark + printer.newline);
        }
        list.addAll(printUtil.printCenteredTitle(getResourceString(StringResIds.discard_finish)));

        return list;
    }
}
