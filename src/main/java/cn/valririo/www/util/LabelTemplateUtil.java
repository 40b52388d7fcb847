package cn.valririo.www.util;

import cn.valririo.www.vo.SdkLabelPrintingTemplate;

/**
 * Reads a label template's paper size.
 */
public class LabelTemplateUtil {

    /**
     * The template's size "width*height" (mm) as {width, height}; a part that is missing or no
     * number gives 0. The label jobs keep them as labelWidth and labelHeight, which BasePrintFormat
     * reports as its width and height.
     */
    public static int[] parseSizes(SdkLabelPrintingTemplate template) {
        int[] sizes = new int[2];
        String size = template.getSize();
        if (size == null) {
            return sizes;
        }
        String[] parts = size.split("[*xX×]");
        for (int i = 0; i < sizes.length && i < parts.length; i++) {
            sizes[i] = DecimalUtils.toBigDecimal(parts[i]).intValue();
        }
        return sizes;
    }
}
