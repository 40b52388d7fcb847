/*
 * Builds a receipt for the products list as printable lines: the company title, a line with the
 * product count and summed amount, one QR entry holding every product's QR string, then a closing
 * "finish" entry.
 */
package app.printer;

import res.StringResIds;
import app.startup.AppConfig;
import app.startup.GlobalState2;
import cn.valririo.www.hardware.printer.oject.BasePrintFormat;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtils;
import cn.valririo.www.util.ProductStrUtil;
import cn.valririo.www.vo.SdkUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductReceiptPrinter extends BasePrintFormat {
    private List<Product> products;

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // The printer and its PrintUtil must be set before printTitle runs; products must already
        // be non-null.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        List<String> stringList = new ArrayList<>();
        SdkUser sdkUser = GlobalState2.sdkUser;
        // With no signed-in user the title gets an empty company name.
        String company = sdkUser == null ? "" : sdkUser.getCompany();
        stringList.addAll(this.printUtil.printTitle(company));
        StringBuilder qrContent = new StringBuilder();
        BigDecimal amount = BigDecimal.ZERO;
        int len = this.products.size();
        for (int i = 0; i < len; i++) {
            Product product = this.products.get(i);
            amount = amount.add(product.getAmount());
            qrContent.append(ProductStrUtil.getQrString(product, AppConfig.qrProductFormat));
            // Separators go only between products, so three products give two newlines and no
            // trailing one.
            if (i != len - 1) {
                qrContent.append("\n");
            }
        }
        // For amounts 1.50, 2.00 and 0.25 this shows a count of 3 and a total of 3.75.
        stringList.add(this.getResourceString(StringResIds.count) + len + "   " + this.getResourceString(StringResIds.total_amount_str) + DecimalUtils.formatDecimal(amount));
        // one line per product, printed as a QR code
        String receiptQrStr = "#QRC{" + qrContent + "}    ";
        stringList.add(receiptQrStr);
        stringList.add("finish");

        return stringList;
    }

}
