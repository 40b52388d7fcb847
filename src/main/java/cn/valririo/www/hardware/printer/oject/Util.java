package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import app.settings.PrefStore;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ItemAttribute;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The advanced (back office designed) templates of the slips, kept on the device under their
 * template id.
 */
public class Util {

    /**
     * The advanced template of templateId, or empty when the store has none; loaded hands the
     * text on to the job.
     */
    public static String resolveTemplate(PrintJob job, int templateId, Function1<String, Unit> loaded) {
        String template = PrefStore.get("advancedTemplate" + templateId, "");
        if (!template.isEmpty()) {
            loaded.invoke(template);
        }
        return template;
    }

    /** The product line's #{口味} (its attributes' names) and #{数量}. */
    public static String applyTags(PrintJob job, Product product, String text) {
        StringBuilder names = new StringBuilder();
        List<SdkProductAttribute> tags = product.getTags();
        if (tags != null) {
            for (SdkProductAttribute tag : tags) {
                names.append(names.length() > 0 ? "," : "").append(tag.getAttributeName());
            }
        }
        return text.replace("#{口味}", names).replace("#{数量}", DecimalUtils.formatQty(product.getQty()));
    }

    /** The product's #{商品名称}, #{条码} and #{单价}. */
    public static String applyProductInfo(PrintJob job, SdkProduct product, String text) {
        String name = product.getName() == null ? "" : product.getName();
        String barcode = product.getBarcode() == null ? "" : product.getBarcode();
        return text.replace("#{商品名称}", name).replace("#{条码}", barcode)
                .replace("#{单价}", DecimalUtils.formatAmount(product.getSellPrice()));
    }

    /**
     * The web order line's #{商品名称}, #{数量}, #{口味} (its attributes' names) and #{备注} (its
     * comment).
     */
    public static String applyItemInfo(PrintJob job, Item item, String text) {
        StringBuilder names = new StringBuilder();
        List<ItemAttribute> attributes = item.getAttributes();
        if (attributes != null) {
            for (ItemAttribute attribute : attributes) {
                names.append(names.length() > 0 ? "," : "").append(attribute.getAttributeName());
            }
        }
        String name = item.getProductName() == null ? "" : item.getProductName();
        String comment = item.getComment() == null ? "" : item.getComment();
        return text.replace("#{商品名称}", name)
                .replace("#{数量}", DecimalUtils.formatQty(item.getProductQuantity()))
                .replace("#{口味}", names).replace("#{备注}", comment);
    }

    /** The ticket's #{单号} and #{备注}, then header as #{标题}; without a ticket only the header. */
    public static String applyTicketTags(PrintJob job, Ticket ticket, String header, String text) {
        if (ticket != null) {
            text = PrintStringHelper.fillTicketTokens(ticket, text);
        }
        return PrintStringHelper.applyTicketTemplate(job, ticket, header, text);
    }
}
