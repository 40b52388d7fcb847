/*
 * Fills a text template for one label covering several products: the shop name, the item count,
 * the summed amount and one QR block whose content joins every product's QR string. The filled
 * text goes through stripBlankMarkers and is returned followed by a separate "finish" entry. Both
 * template and products must be non-null.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import app.printer.BasePrinter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.ProductStrUtil;
import cn.valririo.www.vo.SdkUser;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * 多商品一张打印二维码
 */
public class MultiProductQrReceipt extends BasePrintFormat {
    private String template;
    private List<Product> products;
    private String shopName;

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        List<String> result = new LinkedList<>();
        String content = template;
        // An empty shopName falls back to the logged-in user's company, and to an empty string
        // when no user is set.
        if (content.contains("#{店名}")) {
            SdkUser sdkUser = GlobalState2.sdkUser;
            String company = sdkUser == null ? "" : sdkUser.getCompany();
            content = content.replace("#{店名}", TextUtils.isEmpty(shopName) ? company : shopName);
        }

        BigDecimal totalAmount = BigDecimal.ZERO;
        StringBuilder qrcContentBuilder = new StringBuilder();
        // Entries are joined with CRLF and none follows the last product, so three products give
        // s1\r\ns2\r\ns3; each amount is added to the total, e.g. 1.50 + 2.00 + 3.25 = 6.75.
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            totalAmount = totalAmount.add(product.getAmount());
            String s = ProductStrUtil.getQrString(product, AppConfig.qrLabelConfig);
            qrcContentBuilder.append(s);
            if (i != products.size() - 1) {
                qrcContentBuilder.append("\r\n");
            }
        }

        // 处理件数
        if (template.contains("#{总件数}")) {
            content = content.replace("#{总件数}", products.size() + "");
        }

        // 处理总金额
        if (template.contains("#{总金额}")) {
            content = content.replace("#{总金额}", DecimalUtils.formatAmount(totalAmount));
        }
        // 处理二维码内容
        if (template.contains("#{多品一签二维码}")) {
            // The joined QR content is wrapped as #QRC{...} in place of the placeholder.
            content = content.replace("#{多品一签二维码}", "#QRC{" + qrcContentBuilder + "}");
        }

        result.add(stripBlankMarkers(content));
        result.add("finish");

        return result;
    }
}
