/*
 * Produces price-label content for one product from the label template in AppConfig.
 * toPrintStrings sets labelWidth and labelHeight from the template, then branches on its spec
 * type. A 10001 text template has its tokens replaced step by step and is returned as one string
 * followed by "finish". Any other template is parsed as a JSON item list whose texts fillItemTexts
 * sets; toPrintStrings then returns null and the filled items are read through getItems. The
 * product and sdkProduct fields must be set before printing.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.database.ProductBrandDao;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductBrand;
import cn.valririo.www.vo.PriceLabelPrintItem;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkUser;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import app.printer.BasePrinter;
import app.startup.AppConfig;
import app.startup.GlobalState2;
import cashier.SpecificationHelper;
import cn.valririo.www.util.ClientModeUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.LabelTemplateUtil;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.util.UnitUtil;
import labels.PriceLabelItemsProvider;

public class PriceLabelPrinter extends BasePrintFormat implements PriceLabelItemsProvider {
    private Product product;
    /**
     * Filled by fillItemTexts; it stays null until an item-list template has been processed.
     */
    private List<PriceLabelPrintItem> printItems;
    private SdkProduct sdkProduct;

    /**
     * Replaces printItems with the parsed list and sets each keyed item's text from the product
     * data. Items with a null key or an unmatched key keep the text from the template JSON.
     */
    private void fillItemTexts(String template) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PriceLabelPrintItem objects for the list.
        Type priceLabelType = new TypeToken<List<PriceLabelPrintItem>>() {
        }.getType();
        printItems = JsonUtil.gson().fromJson(template, priceLabelType);
        for (PriceLabelPrintItem item : printItems) {
            if (item.getKey() != null) {
                String key = item.getKey();
                SdkProductBrand brand;
                SdkUser sdkUser;
                switch (key) {
                    case "sellPrice":
                        String sellPrice = DecimalUtils.formatPrice(sdkProduct.getSellPrice());
                        // Weighing products show the price converted from the base unit by
                        // UnitUtil.convertPrice, formatted as a plain number instead of through
                        // formatPrice.
                        if (sdkProduct.isWeighting()) {
                            sellPrice = DecimalUtils.formatNumber(UnitUtil.convertPrice(sdkProduct.getBaseUnitName(), sdkProduct.getSellPrice())).toString();
                        }
                        item.setText(sellPrice);
                        break;
                    case "shelfLife":
                        item.setText(sdkProduct.getShelfLife() + "");
                        break;
                    case "productName":
                        item.setText(sdkProduct.getName());
                        break;
                    case "barcode":
                        // The barcode is wrapped in "BR###" and "###" markers.
                        item.setText("BR###" + sdkProduct.getBarcode() + "###");
                        break;
                    case "unit":
                        // A weighing product uses the configured weighing-unit text when
                        // weighingUnitType is above 0. Every other case uses the base unit name,
                        // the same rule replaceProductTokens applies.
                        if (sdkProduct.isWeighting()) {
                            if (AppConfig.weighingUnitType > 0) {
                                item.setText(AppConfig.weighingUnitText);
                            } else {
                                item.setText(sdkProduct.getBaseUnitName());
                            }
                        } else {
                            item.setText(sdkProduct.getBaseUnitName());
                        }
                        break;
                    case "productionDate":
                        item.setText(sdkProduct.getProductionDate());
                        break;
                    case "printeDate":
                        item.setText(LunarDateUtil.currentDate());
                        break;
                    case "productBrand":
                        // A positive brand uid is looked up directly, and the first match supplies
                        // the name. Otherwise the brand is looked up by the product uid. No match
                        // in either path sets empty text.
                        if (sdkProduct.getBrandUid() != null && sdkProduct.getBrandUid() > 0)  {
                            List<SdkProductBrand> sdkProductBrands = ProductBrandDao.getInstance().queryWhere("uid=?", new String[] {sdkProduct.getBrandUid() + ""});
                            if (sdkProductBrands.size() > 0) {
                                item.setText(sdkProductBrands.get(0).getName());
                            } else {
                                item.setText("");
                            }
                        } else {
                            brand = ProductBrandDao.getInstance().queryByProductUid(sdkProduct.getUid());
                            if (brand == null) {
                                item.setText("");
                            } else {
                                item.setText(brand.getName());
                            }
                        }
                        break;
                    case "artNo":
                        item.setText(sdkProduct.getAttribute4());
                        break;
                    case "specialPrice":
                        // The special price comes from product, not sdkProduct; without one the
                        // item is blank.
                        BigDecimal specialPrice = product.getSpecialPrice();
                        if (specialPrice == null) {
                            item.setText("");
                        } else {
                            item.setText(DecimalUtils.formatPrice(specialPrice).toString());
                        }
                        break;
                    case "attr1":
                        item.setText(sdkProduct.getAttribute1());
                        break;
                    case "attr2":
                        item.setText(sdkProduct.getAttribute2());
                        break;
                    case "attr3":
                        item.setText(sdkProduct.getAttribute3());
                        break;
                    case "storeName":
                        sdkUser = GlobalState2.sdkUser;
                        String companyName = "";
                        if (sdkUser != null) {
                            companyName = sdkUser.getCompany();
                        }
                        // When the user or company name is missing, setText is not called, so the
                        // item keeps its template text.
                        if (!TextUtils.isEmpty(companyName)) {
                            item.setText(companyName);
                        }
                        break;
                    case "customerPrice":
                        String customerPrice = DecimalUtils.formatPrice(sdkProduct.getCustomerPrice());
                        if (sdkProduct.isWeighting()) {
                            customerPrice = DecimalUtils.formatNumber(UnitUtil.convertPrice(sdkProduct.getBaseUnitName(), sdkProduct.getCustomerPrice())).toString();
                        }
                        item.setText(customerPrice);
                        break;

                    case "supplier":
                        String supplierName = "";
                        // Without a supplier the item is set to empty text.
                        if (sdkProduct.getSdkSupplier() != null) {
                            supplierName = sdkProduct.getSdkSupplier().getName();
                        }
                        item.setText(supplierName);
                        break;
                    case "specifications":
                        item.setText(SpecificationHelper.format(sdkProduct));
                        break;
                    case "description":
                        item.setText(sdkProduct.getDescription());
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Formats prices with formatPrice and no unit conversion. In toPrintStrings this runs after
     * replaceProductTokens, which has already consumed the unit-price and member-price tokens. On
     * compact devices that leaves the wholesale and special-price tokens for this method to fill.
     */
    private String replacePriceTokens(String content) {
        String result = content.replace("#{单价}", DecimalUtils.formatPriceText(DecimalUtils.formatPrice(sdkProduct.getSellPrice())));
        String customerPrice = DecimalUtils.formatPriceText(DecimalUtils.formatPrice(sdkProduct.getCustomerPrice()));
        result = result.replace("#{会员价（多级）}", customerPrice);
        result = result.replace("#{会员价}", customerPrice);
        result = result.replace("#{批发价}", DecimalUtils.formatPriceText(DecimalUtils.formatPrice(sdkProduct.getSellPrice2())));
        result = result.replace("#{特价}", DecimalUtils.formatPriceText(DecimalUtils.formatPrice(product.getSpecialPrice())));
        return result;
    }

    private String replaceProductTokens(String content) {
        // Quantity is formatted by UnitUtil.formatQuantity using the product's own unit name.
        String result = content.replace("#{数量}", DecimalUtils.formatAmount(UnitUtil.formatQuantity(product.getProductUnitName(), product.getQty(), true)));
        String unitName = "";
        if (sdkProduct.isWeighting()) {
            if (AppConfig.weighingUnitType > 0) {
                unitName = AppConfig.weighingUnitText;
            } else {
                unitName = sdkProduct.getBaseUnitName();
            }
        } else {
            unitName = sdkProduct.getBaseUnitName();
        }
        // A null unit name becomes empty rather than being passed to replace.
        if (unitName == null) {
            unitName = "";
        }
        result = result.replace("#{单位}", unitName);
        // The sell-price and unit-price tokens both receive the same unit-converted sell price.
        // The member-price tokens get the same treatment with the customer price.
        String sellPrice = DecimalUtils.formatPrice(sdkProduct.getSellPrice());
        if (sdkProduct.isWeighting()) {
            sellPrice = DecimalUtils.formatNumber(UnitUtil.convertPrice(sdkProduct.getBaseUnitName(), sdkProduct.getSellPrice())).toString();
        }
        result = result.replace("#{售价}", DecimalUtils.formatPriceText(sellPrice));
        result = result.replace("#{单价}", DecimalUtils.formatPriceText(sellPrice));
        String customerPrice = DecimalUtils.formatPrice(sdkProduct.getCustomerPrice());
        if (sdkProduct.isWeighting()) {
            customerPrice = DecimalUtils.formatNumber(UnitUtil.convertPrice(sdkProduct.getBaseUnitName(), sdkProduct.getCustomerPrice())).toString();
        }
        result = result.replace("#{会员价}", DecimalUtils.formatPriceText(customerPrice));
        result = result.replace("#{会员价（多级）}", DecimalUtils.formatPriceText(customerPrice));
        // A null stock position prints as empty.
        result = result.replace("#{库位}", sdkProduct.getStockPosition() == null ? "" : sdkProduct.getStockPosition());
        return result;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        SdkLabelPrintingTemplate template = AppConfig.labelTemplate;
        if (template != null) {
            // The label size is taken from the template before either branch, so it applies to
            // both output styles.
            int[] sizes = LabelTemplateUtil.parseSizes(template);
            // parseSizes gives the width first and the height second.
            labelWidth = sizes[0];
            labelHeight = sizes[1];
            String content = AppConfig.labelTemplate.getTemplateJson();
            // Text templates are filled in and printed as one string; other templates are item lists in JSON
            if (AppConfig.labelTemplate.getSpecType() == 10001) {
                // The text path marks printType as 1 before returning the filled string.
                printType = 1;
                List<String> printStrings = new LinkedList<>();
                // Product tokens are replaced before lines are normalized and trimmed. The remark
                // placeholder and, on compact devices, the remaining price tokens follow. The
                // helper fills the product and sdkProduct tokens next, and blank markers are
                // stripped last.
                content = replaceProductTokens(content);
                content = PrintStringHelper.trimLines(PrintStringHelper.normalizeLines(content));
                content = replaceRemarkPlaceholder(content);
                if (app.startup.Constants.isCompactDevice()) {
                    content = replacePriceTokens(content);
                }

                content = PrintStringHelper.fillProductTokens(this, product, content);
                content = PrintStringHelper.fillSdkProductTokens(this, sdkProduct, content);
                content = stripBlankMarkers(content);
                printStrings.add(content);
                // A trailing "finish" entry follows the single content string, as in the test
                // label job.
                printStrings.add("finish");
                return printStrings;
            } else {
                // Item-list templates produce no strings here; the filled items are returned
                // through getItems instead.
                fillItemTexts(content);
            }
            return null;
        } else {
            // With no label template configured there is nothing to print, so toPrintStrings
            // returns null.
            return null;
        }
    }

    @Override
    public int getCopyCount() {
        return 1;
    }

    @NonNull
    @Override
    public List<PriceLabelPrintItem> getItems() {
        // Returns whatever fillItemTexts last parsed.
        return printItems;
    }

    @Override
    public boolean skipWhenNullOrEmpty() {
        return false;
    }

    /**
     * Unlike the defaults in LabelPrintSettings, the black-line, density, speed, gap and cut
     * settings here come from AppConfig.
     */
    @Override
    public boolean isBlackLine() {
        return AppConfig.blackLineEnabled;
    }

    @Override
    public int getDensity() {
        return AppConfig.density;
    }

    @Override
    public int getSpeed() {
        return AppConfig.speed;
    }

    @Override
    public int getGap() {
        return AppConfig.gap;
    }

    @Override
    public boolean isCutEnabled() {
        return AppConfig.cutEnabled;
    }
}
