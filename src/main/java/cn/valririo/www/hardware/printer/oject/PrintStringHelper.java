package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import cashier.SpecificationHelper;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * Fills the ticket's, tables' and customer's #{...} tokens of a slip template.
 */
public class PrintStringHelper {

    /** The table names joined by ",", or def when there are none. */
    public static String tableNameText(List<SdkRestaurantTable> tables, String def) {
        if (CollectionUtil.isEmpty(tables)) {
            return def;
        }
        StringBuilder sb = new StringBuilder();
        for (SdkRestaurantTable table : tables) {
            sb.append(sb.length() > 0 ? "," : "").append(table.getName());
        }
        return sb.toString();
    }

    /** The seats of all tables together, or def when none has a count. */
    public static String tableSeatText(List<SdkRestaurantTable> tables, String def) {
        int seats = 0;
        if (tables != null) {
            for (SdkRestaurantTable table : tables) {
                if (table.getSeatingQuantity() != null) {
                    seats += table.getSeatingQuantity();
                }
            }
        }
        return seats > 0 ? String.valueOf(seats) : def;
    }

    /** The first table's area, or def. */
    public static String tableAreaText(List<SdkRestaurantTable> tables, String def) {
        if (CollectionUtil.isEmpty(tables) || tables.get(0).getRestaurantAreaName() == null) {
            return def;
        }
        return tables.get(0).getRestaurantAreaName();
    }

    public static String fillTicketTokens(Ticket ticket, String template) {
        String sn = ticket.getSdkTicket() == null || ticket.getSdkTicket().getSn() == null ? "" : ticket.getSdkTicket().getSn();
        String remark = ticket.getRemark() == null ? "" : ticket.getRemark();
        return template.replace("#{单号}", sn).replace("#{备注}", remark);
    }

    /** The slip's title: the job's queue number when it has one, else the tables' area. */
    public static String resolveTicketHeader(PrintJob job, Ticket ticket) {
        if (job instanceof BaseTableReceipt && ((BaseTableReceipt) job).queueNumber != null) {
            return "#" + ((BaseTableReceipt) job).queueNumber;
        }
        return tableAreaText(ticket.getSdkRestaurantTables(), "");
    }

    public static String applyTicketTemplate(PrintJob job, Ticket ticket, String header, String text) {
        return text.replace("#{标题}", header);
    }

    /** Without a customer the tokens print empty; plain leaves the phone number unmasked. */
    public static String applyCustomerTokens(PrintJob job, SdkCustomer customer, String text, boolean plain) {
        String name = customer == null || customer.getName() == null ? "" : customer.getName();
        String tel = customer == null || customer.getTel() == null ? "" : customer.getTel();
        if (!plain && tel.length() > 7) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7);
        }
        return text.replace("#{会员名称}", name).replace("#{会员电话}", tel);
    }

    /** The attribute codes joined by "," when the template asks for them, else empty. */
    public static String buildItemTagText(String header, SdkProduct product, List<String> attributeCodes) {
        if (!header.contains("#{口味编码}") || CollectionUtil.isEmpty(attributeCodes)) {
            return "";
        }
        return String.join(",", attributeCodes);
    }

    /** Line breaks "\r\n" and "\r" as "\n". */
    public static String normalizeLines(String text) {
        return text.replace("\r\n", "\n").replace("\r", "\n");
    }

    /** Each line without the white space at its end. */
    public static String trimLines(String text) {
        return text.replaceAll("[ \t]+(?=\n|$)", "");
    }

    /** The product line's quantity and flavours (attribute names joined by ","). */
    public static String fillProductTokens(PrintJob job, Product product, String text) {
        StringBuilder tags = new StringBuilder();
        if (CollectionUtil.isNotEmpty(product.getTags())) {
            for (SdkProductAttribute tag : product.getTags()) {
                if (tag.getAttributeName() != null) {
                    tags.append(tags.length() > 0 ? "," : "").append(tag.getAttributeName());
                }
            }
        }
        return text.replace("#{数量}", DecimalUtils.formatQty(product.getQty())).replace("#{口味}", tags);
    }

    /** The product's name, barcode, selling price, unit and specification; null prints empty. */
    public static String fillSdkProductTokens(PrintJob job, SdkProduct product, String text) {
        String name = product.getName() == null ? "" : product.getName();
        String barcode = product.getBarcode() == null ? "" : product.getBarcode();
        String price = DecimalUtils.formatPrice(product.getSellPrice());
        String unit = product.getBaseUnitName() == null ? "" : product.getBaseUnitName();
        return text.replace("#{商品名称}", name).replace("#{商品}", name)
                .replace("#{商品条码}", barcode).replace("#{条码}", barcode)
                .replace("#{售价}", price).replace("#{单价}", price)
                .replace("#{单位}", unit)
                .replace("#{规格}", SpecificationHelper.format(product));
    }
}
