package label;

import androidx.annotation.NonNull;

import cn.valririo.www.vo.PackageLabelMode;

/**
 * A package label job: the label's size, gap, margin and direction come from its mode, and it is
 * printed getPrintCount() times.
 */
public interface PackageLabelPrintable {
    /** The product is sold by the piece. */
    boolean isCounting();

    @NonNull
    PackageLabelMode getLabelMode();

    int getGap();

    int getHeight();

    int getMargin();

    int getWidth();

    int getPrintCount();

    boolean isReverse();
}
