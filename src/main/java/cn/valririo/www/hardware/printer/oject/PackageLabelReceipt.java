/*
 * Exposes a product's package label settings through the PackageLabelPrintable getters, most of
 * which delegate to labelMode. toPrintStrings returns null instead of text lines. The size,
 * margin, gap and reverse getters need labelMode set, and getPrintCount needs product set.
 */
package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.NonNull;

import label.PackageLabelPrintable;
import app.printer.BasePrinter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.PackageLabelMode;

import java.util.List;

/**
 * 包装标签的打印
 */
public class PackageLabelReceipt extends BasePrintFormat implements PackageLabelPrintable {
    private PackageLabelMode labelMode;
    private Product product;

    @Override
    public boolean isCounting() {
        // False when no product is set; otherwise the product's own counting flag.
        return product != null && product.getSdkProduct().isCounting();
    }

    @NonNull
    @Override
    public PackageLabelMode getLabelMode() {
        // Returns the field as stored, so the NonNull promise holds only once labelMode has been
        // assigned.
        return labelMode;
    }

    @Override
    public int getGap() {
        return labelMode.getGap();
    }

    @Override
    public int getHeight() {
        return labelMode.getHeight();
    }

    @Override
    public boolean skipWhenNullOrEmpty() {
        return false;
    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        return null;
    }

    @Override
    public int getMargin() {
        return labelMode.getMargin();
    }

    @Override
    public int getWidth() {
        return labelMode.getWidth();
    }


    @Override
    public int getPrintCount() {
        return product.getPrintCnt();
    }

    @Override
    public boolean isReverse() {
        return labelMode.getReverse();
    }

}
