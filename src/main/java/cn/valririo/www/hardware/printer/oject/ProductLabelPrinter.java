/*
 * Renders a product label from a text template by replacing #{...} placeholders with values from
 * the product, its catalog data, the logged-in cashier, global config and the label's own fields.
 * toPrintStrings itself fills the store name, barcode, amounts, spec, weight and multi-level
 * customer prices. It then passes the partly filled template through replaceFields, tokenizing,
 * remark substitution and the PrintStringHelper product and catalog-product token passes. Blank
 * markers are stripped last. The result is one label string followed by a literal "finish" entry.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cashier.CashierRounding;
import cn.leapad.valririo.sync.entity.SyncCustomercategory;
import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.BarcodeUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkProductUnit;
import database.CustomerCategoryDao;
import database.ProductCustomerPriceDao;
import app.printer.BasePrinter;
import res.StringResIds;
import app.startup.AppConfig;
import app.startup.Constants;
import app.startup.GlobalState2;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品码牌打印
 */
public class ProductLabelPrinter extends BasePrintFormat {
    private Product product;
    private String template;
    private String storeName;
    private BigDecimal auxQuantity;
    private BigDecimal auxSplitQuantity;
    private String auxUnit;
    private String code;
    private BigDecimal packageWeight;
    private BigDecimal splitPartCount;
    private String lineName;
    private String expectedDeliveryDate;
    private String orderUnit;
    private BigDecimal orderPrice;
    private BigDecimal orderTotal;

    /**
     * Fills the order, sorting and staff placeholders. Each test checks the template field, while
     * the replacements apply to the passed content. Empty or null fields become "". The exceptions
     * are the staff fields, which read the logged-in cashier directly, and the order price and
     * total, which are passed straight to formatNumber.
     */
    private String replaceFields(String content) {
        if (template.contains("#{辅助单位}")) {
            content = content.replace("#{辅助单位}", TextUtils.isEmpty(auxUnit) ? "" : auxUnit);
        }
        if (template.contains("#{辅助单位数量}")) {
            content = content.replace("#{辅助单位数量}", this.auxQuantity != null ? DecimalUtils.formatNumber(this.auxQuantity) : "");
        }
        if (template.contains("#{辅助分拣数量}")) {
            content = content.replace("#{辅助分拣数量}", this.auxSplitQuantity != null ? DecimalUtils.formatNumber(this.auxSplitQuantity) : "");
        }
        // Both #{编号} and #{箱号} receive the same code field.
        if (template.contains("#{编号}")) {
            content = content.replace("#{编号}", this.code == null ? "" : this.code);
        }
        if (template.contains("#{箱号}")) {
            content = content.replace("#{箱号}", this.code == null ? "" : this.code);
        }
        if (template.contains("#{员工工号}")) {
            content = content.replace("#{员工工号}", GlobalState2.cashierData.getLoginCashier().getJobNumber());
        }
        if (template.contains("#{员工名称}")) {
            content = content.replace("#{员工名称}", GlobalState2.cashierData.getLoginCashier().getName());
        }
        if (template.contains("#{包装重量}")) {
            content = content.replace("#{包装重量}", this.packageWeight != null ? DecimalUtils.formatNumber(this.packageWeight) : "");
        }
        if (template.contains("#{分拣件数}")) {
            content = content.replace("#{分拣件数}", this.splitPartCount != null ? DecimalUtils.formatNumber(this.splitPartCount) : "");
        }
        if (template.contains("#{分拣辅助数量}")) {
            content = content.replace("#{分拣辅助数量}", this.auxSplitQuantity != null ? DecimalUtils.formatNumber(this.auxSplitQuantity) : "");
        }
        if (template.contains("#{分拣辅助单位}")) {
            content = content.replace("#{分拣辅助单位}", TextUtils.isEmpty(auxUnit) ? "" : auxUnit);
        }
        if (template.contains("#{期望到货日期}")) {
            content = content.replace("#{期望到货日期}", TextUtils.isEmpty(expectedDeliveryDate) ? "" : expectedDeliveryDate);
        }
        if (template.contains("#{线路名称}")) {
            content = content.replace("#{线路名称}", TextUtils.isEmpty(lineName) ? "" : lineName);
        }
        if (template.contains("#{订货单位}")) {
            content = content.replace("#{订货单位}", TextUtils.isEmpty(orderUnit) ? "" : orderUnit);
        }
        if (template.contains("#{订货价}")) {
            content = content.replace("#{订货价}", DecimalUtils.formatNumber(orderPrice));
        }
        if (template.contains("#{订货总价}")) {
            content = content.replace("#{订货总价}", DecimalUtils.formatNumber(orderTotal));
        }

        return content;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter basePrinter) {
        List<String> strings = new LinkedList<>();

        // The substitutions accumulate in this local copy, while the containment checks below look
        // at the unchanged field.
        String template = this.template;

        if (template.contains("#{店名}")) {
            // A non-empty storeName wins. Otherwise the company of the signed-in sdkUser is used,
            // or "" when there is no user.
            String company = GlobalState2.sdkUser == null ? "" : GlobalState2.sdkUser.getCompany();
            template = template.replace("#{店名}", TextUtils.isEmpty(this.storeName) ? company : this.storeName);
        }

        if (this.template.contains("#{预包装条形码}") || this.template.contains("#{称重条形码}") || this.template.contains("#{电子秤条码}")) {
            // One barcode is generated from the product in the configured format and reused for
            // all three barcode placeholders.
            String text = BarcodeUtil.toText(BarcodeUtil.generate(product, AppConfig.barcodeFormat));
            template = template.replace("#{预包装条形码}", text).replace("#{称重条形码}", text).replace("#{电子秤条码}", text);
        }

        // This is computed before any check, so getOriginalAmount runs even when no amount
        // placeholder exists. The amount is rounded to AppConfig.amountScale before money
        // formatting and is shared by three placeholders.
        String amountStr = DecimalUtils.formatMoney(CashierRounding.round(AppConfig.amountScale, this.product.getOriginalAmount()));
        if (this.template.contains("#{总额}")) {
            template = template.replace("#{总额}", amountStr);
        }

        if (this.template.contains("#{总价}")) {
            template = template.replace("#{总价}", amountStr);
        }

        if (this.template.contains("#{总售价}")) {
            template = template.replace("#{总售价}", amountStr);
        }

        if (this.template.contains("#{规格}")) {
            if (this.product != null) {
                final String attr6 = this.product.getSdkProduct().getAttribute6();
                template = template.replace("#{规格}", attr6 == null ? "" : this.product.getSdkProduct().getAttribute6());
            }
        }

        String qtyUnit = "";
        if (this.product != null) {
            // The unit text is the base unit's synced name. Without one, counted products use the
            // item-count resource string and other products get no unit.
            SdkProductUnit bUnit = this.product.getSdkProduct().getBaseUnit();
            if (bUnit != null && bUnit.getSyncProductUnit() != null) {
                qtyUnit = bUnit.getSyncProductUnit().getName();
            } else {
                qtyUnit = this.product.getSdkProduct().isCounting() ? getResourceString(StringResIds.cnt_item) : "";
            }
        }

        if (this.template.contains("#{重量}")) {
            // The weight text is the quantity text followed directly by the unit, with no space
            // between them.
            template = template.replace("#{重量}", ResourceUtils.getQtyText(this.product) + qtyUnit);
        }

        /*
        #{多级会员价(含小计)}：多行打印，每个会员等级一行：等级名:单价/单位 小计
         */
        if (template.contains("#{多级会员价(含小计)}")) {
            // When multi-level pricing is off, the placeholder is removed. When it is on but
            // getIsCustomerDiscount() is 1, or no enabled categories are found, it is also
            // replaced by an empty string.
            if (AppConfig.multiLevelPrice) {
                StringBuilder customerCategoryPricesSB = new StringBuilder();
                if (this.product.getSdkProduct().getIsCustomerDiscount() != 1) {
                    List<SyncCustomercategory> syncCustomercategoryList = CustomerCategoryDao.getInstance().queryList("enable=1", null);
                    // The name column starts at 4 display columns and grows to the widest category
                    // name, so shorter names are padded to line up the price column.
                    int maxCategoryNameSize = 4;
                    if (CollectionUtil.isNotEmpty(syncCustomercategoryList)) {
                        //取出 syncCustomercategoryList 最长的name 计算显示宽度
                        for (int i = 0; i < syncCustomercategoryList.size(); i++) {
                            SyncCustomercategory customercategory = syncCustomercategoryList.get(i);
                            if (null == customercategory.getName()) {
                                continue;
                            }
                            int displayWidth = StringUtils.getDisplayWidth(customercategory.getName());
                            if (displayWidth > maxCategoryNameSize) {
                                maxCategoryNameSize = displayWidth;
                            }
                        }

                        for (int i = 0; i < syncCustomercategoryList.size(); i++) {
                            SyncCustomercategory customercategory = syncCustomercategoryList.get(i);
                            if (!TextUtils.isEmpty(customercategory.getName())) {
                                customerCategoryPricesSB.append(customercategory.getName()).append(":");

                                // Example: with a widest name of width 6 and this name of width 4,
                                // two spaces follow the colon.
                                int lastWidth = maxCategoryNameSize - StringUtils.getDisplayWidth(customercategory.getName());
                                if (lastWidth > 0) {
                                    for (int j = 0; j < lastWidth; j++) {
                                        customerCategoryPricesSB.append(" ");
                                    }
                                }
                            }
                            if (this.product != null && this.product.getSdkProduct() != null) {
                                // The price is looked up by product uid and category uid, with 0L
                                // as the third key.
                                SyncProductCustomerPrice productCustomerPrice = ProductCustomerPriceDao.getInstance().queryPrice(this.product.getSdkProduct().getUid(), customercategory.getUid(), 0L);
                                if (productCustomerPrice != null && productCustomerPrice.getPrice() != null) {
                                    String pricePerUnit = DecimalUtils.formatPrice(productCustomerPrice.getPrice());
                                    // The subtotal is the category price times the product
                                    // quantity, rounded to amountScale. Example: a price of 3.50
                                    // and a quantity of 2 give 7.00 before rounding and
                                    // formatting.
                                    String amountPerUnit = DecimalUtils.formatPrice(CashierRounding.round(AppConfig.amountScale, productCustomerPrice.getPrice().multiply(this.product.getQty())));
                                    // Price text is right-aligned in 6 characters. For example,
                                    // "12.5" (length 4) gets 2 leading spaces, and prices of 6 or
                                    // more characters get none.
                                    int lastWidth = 6 - pricePerUnit.length();
                                    if (lastWidth > 0) {
                                        for (int j = 0; j < lastWidth; j++) {
                                            customerCategoryPricesSB.append(" ");
                                        }
                                    }
                                    customerCategoryPricesSB.append(Constants.currencySymbol).append(pricePerUnit).append("/").append(qtyUnit).append(" ").append(Constants.currencySymbol).append(amountPerUnit);
                                }
                            }
                            // A newline is written for every category, including those with no
                            // name or no price, so such categories leave short or empty lines.
                            customerCategoryPricesSB.append("\n");
                        }

                    }
                }
                template = template.replace("#{多级会员价(含小计)}", customerCategoryPricesSB.toString());
            } else {
                template = template.replace("#{多级会员价(含小计)}", "");
            }
        }

        // Order matters. replaceFields runs on the partly filled template, then tokenizing and
        // remark replacement, then the product tokens and finally the catalog-product tokens.
        String orderTemplate = replaceRemarkPlaceholder(ReceiptTextUtil.tokenize(replaceFields(template)));
        String tag = PrintStringHelper.fillProductTokens(this, product, orderTemplate);
        String resultContent = PrintStringHelper.fillSdkProductTokens(this, product.getSdkProduct(), tag);
        // Blank markers are removed only after all token passes have run.
        resultContent = stripBlankMarkers(resultContent);

        strings.add(resultContent);

        // A literal "finish" entry always follows the label content.
        strings.add("finish");
        return strings;
    }

    @Override
    public int getLabelsPerRow() {
        // The number of labels per row equals the product's print count.
        return product.getPrintCnt();
    }
}
