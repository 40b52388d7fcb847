package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * A sale receipt laid out by a template: the back office's advanced one or the one for the paper
 * width. The template is text with #{...} tokens (#{桌号}, #{区域}, #{桌台编号}, #{人数}, #{牌号},
 * #{联系人}, #{联系电话}, #{地址}, #{顾客备注}, #{商品}, #{大字} and #{正常} for the fonts); lines
 * marked #{会员} print only for a member and a line with #{Tip} only when the ticket has a tip.
 */
public abstract class BaseReceiptJob extends PrintJob {
    protected Ticket ticket;
    protected List<Product> products;
    protected String template;
    /** The products' amounts, the discounts off their list prices and what they cost above them. */
    protected BigDecimal totalAmount = BigDecimal.ZERO;
    protected BigDecimal totalDiscount = BigDecimal.ZERO;
    protected BigDecimal totalExtra = BigDecimal.ZERO;
    /** The template lines the product rows start and end at. */
    protected int productStartLine;
    protected int productEndLine;

    protected BaseReceiptJob(Ticket ticket, List<Product> products, long printStartingTime, Boolean reprint) {
        this.ticket = ticket;
        this.products = products;
        this.index = printStartingTime;
        this.reprint = Boolean.TRUE.equals(reprint);
    }

    /** Sets template, and isAdvancedMode when the advanced one is used. */
    protected abstract void loadTemplate();

    /** The advanced template as it is loaded. */
    protected void onTemplateResult(String template) {
        this.template = template;
    }

    /** The font tokens become the printer's codes. */
    protected String prepareTemplate(String text) {
        return text.replace("#{大字}", printer.fontLarge).replace("#{正常}", printer.fontNormal);
    }

    protected String fillTableInfo(String text, String name, String area, String number) {
        return text.replace("#{桌号}", name).replace("#{区域}", area).replace("#{桌台编号}", number);
    }

    protected String replaceTicketPlaceholders(String text) {
        return PrintStringHelper.fillTicketTokens(ticket, text);
    }

    /** The product rows go where the template's #{商品} line is. */
    protected void parseTemplateSettings(String text) {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("#{商品}")) {
                setProductStartLine(i);
                setProductEndLine(i);
                return;
            }
        }
    }

    protected void setProductStartLine(int productStartLine) {
        this.productStartLine = productStartLine;
    }

    protected void setProductEndLine(int productEndLine) {
        this.productEndLine = productEndLine;
    }

    /** The products by their category's order, in their own order within it; no category goes last. */
    protected List<Product> arrangeProducts(List<Product> products) {
        List<Product> arranged = products == null ? new ArrayList<>() : new ArrayList<>(products);
        Collections.sort(arranged, (a, b) -> Integer.compare(categoryOrder(a), categoryOrder(b)));
        return arranged;
    }

    private static int categoryOrder(Product product) {
        SdkCategory category = product.getSdkProduct().getSdkCategory();
        return category == null ? Integer.MAX_VALUE : category.getCategoryOrder();
    }

    protected String getMarkNoPrefix() {
        return "#";
    }

    protected String fillMarkNo(String text, String markNoText) {
        return text.replace("#{牌号}", markNoText == null ? "" : markNoText);
    }

    protected String fillTables(String text, List<SdkRestaurantTable> tables) {
        return text.replace("#{人数}", PrintStringHelper.tableSeatText(tables, ""));
    }

    protected String fillOrderFields(String text) {
        return text.replace("#{联系人}", nonNull(ticket.getOrderName()))
                .replace("#{联系电话}", nonNull(ticket.getOrderTel()))
                .replace("#{地址}", nonNull(ticket.getOrderAddress()))
                .replace("#{顾客备注}", nonNull(ticket.getOrderComment()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * One row: name, quantity and amount, then the attributes. The amount's difference to the
     * list price (sell price times quantity) adds to the discount when below it, to the extra when
     * above it.
     */
    protected void appendProductLine(StringBuilder sb, Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        BigDecimal listAmount = sdkProduct.getSellPrice() == null ? null : sdkProduct.getSellPrice().multiply(product.getQty());
        BigDecimal amount = product.getAmount() != null ? product.getAmount() : listAmount;
        if (amount != null) {
            totalAmount = totalAmount.add(amount);
            if (listAmount != null && listAmount.compareTo(amount) > 0) {
                totalDiscount = totalDiscount.add(listAmount.subtract(amount));
            } else if (listAmount != null) {
                totalExtra = totalExtra.add(amount.subtract(listAmount));
            }
        }
        sb.append(sdkProduct.getName()).append(" x").append(DecimalUtils.formatQty(product.getQty()))
                .append(" ").append(DecimalUtils.formatAmount(amount)).append("\n");
        List<SdkProductAttribute> attributes = product.getTags();
        if (CollectionUtil.isNotEmpty(attributes)) {
            for (SdkProductAttribute attribute : attributes) {
                sb.append("  ").append(attribute.getAttributeName()).append("\n");
            }
        }
    }

    /** The rows replace the #{商品} line; without rows it goes. */
    protected String fillProducts(String productText, String text) {
        if (productText.endsWith("\n")) {
            productText = productText.substring(0, productText.length() - 1);
        }
        if (productText.isEmpty()) {
            return text.replace("#{商品}\n", "").replace("#{商品}", "");
        }
        return text.replace("#{商品}", productText);
    }

    /** Lines marked #{会员} stay, without the mark, only for a member. */
    protected String fillMemberInfo(String text, boolean hasCustomer) {
        List<String> kept = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            if (line.contains("#{会员}")) {
                if (!hasCustomer) {
                    continue;
                }
                line = line.replace("#{会员}", "");
            }
            kept.add(line);
        }
        return String.join("\n", kept);
    }

    /** The #{Tip} line with the tip's amount; no line without a tip. */
    protected void addTipLines(String line, BigDecimal gratuity, List<String> lines) {
        if (gratuity != null && gratuity.signum() != 0) {
            lines.add(line.replace("#{Tip}", DecimalUtils.formatAmount(gratuity)) + printer.newline);
        }
    }
}
