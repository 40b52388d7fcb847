/*
 * Shared base for label print formats: it holds the label size, gap, copy count and cut flag, and
 * fills the configured item tag template. Both tag-text entry points run the same pipeline. The
 * doubled attribute-code placeholder is expanded first, then Util substitutions are applied, with
 * product or web item values before ticket values. Subclasses call the protected helpers for the
 * footer message, shop name, blank markers and the line-length estimate while building their own
 * output.
 */
package cn.valririo.www.hardware.printer.oject;

import converter.AttributeConverter;
import app.database.ProductDao;
import log.AppLog;
import res.StringResIds;
import app.startup.AppConfig;
import app.startup.GlobalState2;
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.web_order.Item;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BasePrintFormat extends LabelPrintSettings {

    /**
     * Label geometry and options are copied from AppConfig once, when an instance is created, so
     * later config changes do not reach an existing format.
     */
    protected int labelWidth = AppConfig.defaultTopMargin;
    protected int labelHeight = AppConfig.defaultBottomMargin;
    protected int labelGap = AppConfig.defaultLeftMargin;
    protected int copies = 1;
    protected boolean cutPaper = AppConfig.defaultCutPaper;

    @Override
    public int getWidth() {
        return labelWidth;
    }

    @Override
    public int getHeight() {
        return labelHeight;
    }

    @Override
    public int getGap() {
        return labelGap;
    }

    @Override
    public int getCopyCount() {
        return copies;
    }

    @Override
    public boolean isCutEnabled() {
        return cutPaper;
    }

    public String getProductTagText(Product product,
                                    Ticket ticket) {
        // Returns an empty string when no tag template is configured, before the product is read.
        String tmpl = AppConfig.itemTagTemplate;
        if (tmpl == null) return "";
        List<SdkProductAttribute> tags = product.getTags();

        // Attribute codes are joined while the placeholder pair is still in the text;
        // joinAttributeCodes sorts the product's own tag list in place.
        tmpl = Util.applyTags(this, product, joinAttributeCodes(tags, tmpl));
        return Util.applyTicketTags(this, ticket, "", Util.applyProductInfo(this, product.getSdkProduct(), tmpl));
    }

    // 将模板中 #{口味编码}<分隔符>#{口味编码} 替换为按分组排序后的口味编码
    private static String joinAttributeCodes(List<? extends SdkProductAttribute> attributes, String template) {
        int pos = template.indexOf("#{口味编码}");
        if (pos > -1) {
            // Skips the seven-character placeholder ('#', '{', four characters, '}') so pos points
            // at the separator; the template must have at least one character after the first
            // placeholder, or substring throws.
            pos += 7;
            String separator = template.substring(pos, pos + 1);
            StringBuilder builder = new StringBuilder(64);
            if (CollectionUtil.isNotEmpty(attributes)) {
                // Attributes of the same package sort by their int sort value; otherwise by the
                // packages' sort strings from GlobalState2.attributePackages, with "9999999" for a
                // package not found.
                Collections.sort(attributes, new Comparator<SdkProductAttribute>() {
                    @Override
                    public int compare(SdkProductAttribute attribute, SdkProductAttribute o) {
                        long uid1 = attribute.getPackageUid();
                        long uid2 = o.getPackageUid();
                        if (uid1 == uid2) {
                            return attribute.getSortValue() - o.getSortValue();
                        } else {
                            String sort1 = "9999999";
                            String sort2 = "9999999";
                            for (SyncProductAttributePackage pack : GlobalState2.attributePackages) {
                                if (pack.getUid() == uid1) {
                                    sort1 = pack.getSortValue();
                                }

                                if (pack.getUid() == uid2) {
                                    sort2 = pack.getSortValue();
                                }
                            }
                            // This is a string comparison, not a numeric one, so "10" sorts before
                            // "9".
                            return sort1.compareTo(sort2);
                        }
                    }
                });

                for (SdkProductAttribute attribute : attributes) {
                    attribute.reloadAttributeIfNoCode();
                    String code = attribute.getAttributeCode();
                    if (StringUtils.isNotBlank(code)) {
                        // Each code repeats once per selected unit: codes A (qty 2) and B (qty 1)
                        // with separator ',' build "A,A,B," before the trailing separator is
                        // dropped.
                        for (int i = 0; i < attribute.getSelectedQty(); ++i) {
                            builder.append(code);
                            builder.append(separator);
                        }
                    }
                }
            }

            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            String replacement = "#{口味编码}" + separator + "#{口味编码}";
            // Only the doubled placeholder with that exact separator is replaced; with no
            // attributes it becomes an empty string.
            return template.replace(replacement, builder);
        } else {
            // Without the placeholder the template is used as it is.
            return template;
        }
    }

    public String getWebItemTagText(Item item, Ticket ticket) {
        String tmpl = AppConfig.itemTagTemplate;
        if (tmpl == null) return "";
        // The product is found by the item's barcode; without a match the tag is empty rather than
        // partly filled.
        SdkProduct sdkProduct = ProductDao.getInstance().queryFirst("barcode=?", new String[]{item.getProductBarcode()});
        if (sdkProduct == null) return "";

        tmpl = Util.applyItemInfo(this, item, joinAttributeCodes(AttributeConverter.getSdkAttributes(item.getAttributes()), tmpl));
        tmpl = Util.applyProductInfo(this, sdkProduct, tmpl);
        tmpl =  Util.applyTicketTags(this, ticket, "", tmpl);

        return tmpl;
    }

    protected String replaceRemarkPlaceholder(String label) {
        // The default footer is the string resource; a non-empty label message from the user
        // options replaces it.
        if (label.contains("#{尾注}")) {
            String replacement = getResourceString(StringResIds.table_receipt_msg);
            SyncUserOption option = GlobalState2.userOption;
            if (option != null) {
                String lableStr = option.getLabelMessage();
                AppLog.info("XXXXX lableStr = " + lableStr);
                if (lableStr != null && !lableStr.equals("")) {
                    replacement = lableStr;
                }
            }
            label = label.replace("#{尾注}", replacement);
        }
        return label;
    }

    protected String stripBlankMarkers(String text) {
        // Marker-plus-newline forms go first, so a line holding only a marker disappears with its
        // line break; bare markers inside a line are removed after.
        return text
                .replace("[%%]\n", "").replace("[%%]", "")
                .replace("[[]]\n", "").replace("[[]]", "");
    }

    protected void computeMaxLineLen() {
        int paperWidth = 40;
        // Spec types 0, 1 and 2 map to widths 40, 30 and 80; any other type keeps 40.
        switch (AppConfig.printerSpec.getSpecType()) {
            case 0:
                paperWidth = 40;
                break;
            case 1:
                paperWidth = 30;
                break;
            case 2:
                paperWidth = 80;
                break;
        }
        // Scales 24 characters per 40 units and rounds, writing the inherited maxLineLen: 40 gives
        // 24, 30 gives 18.0+0.5 → 18, 80 gives 48.
        maxLineLen = (int) (paperWidth / 40.0f * 24.0f + 0.5);
        AppLog.debug("chl", " ============= maxLineLen ==== " + maxLineLen);
    }

    /** The shop's name for #{店名}; empty without a signed-in store. */
    protected String replaceShopInfo(String template) {
        if (template.contains("#{店名}")) {
            String company = GlobalState2.sdkUser == null ? null : GlobalState2.sdkUser.getCompany();
            template = template.replace("#{店名}", company == null ? "" : company);
        }
        return template;
    }

    /** The fields the store sets for its labels: the footer message (#{尾注}). */
    protected String fillTemplateFields(String template) {
        return replaceRemarkPlaceholder(template);
    }
}
