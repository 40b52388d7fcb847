package cn.valririo.www.util;

import android.content.res.Resources;

import app.startup.AppConfig2;

import cn.valririo.www.mo.Product;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Texts of the back office made fit for a printed line.
 */
public class ResourceUtils {

    /**
     * The text without line breaks, control characters and characters the printer's GBK font
     * lacks (emoji), which would break the columns; null prints as empty.
     */
    public static String cleanText(String s) {
        if (s == null) return "";
        CharsetEncoder gbk = Charset.forName("GBK").newEncoder();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isISOControl(c) && gbk.canEncode(c)) sb.append(c);
        }
        return sb.toString();
    }

    /** The text, empty for null. */
    public static String getText(String s) {
        return s == null ? "" : s;
    }

    /** A template of the back office with its line breaks as "\n"; null gives empty. */
    public static String processTemplate(String template) {
        return template == null ? "" : template.replace("\r\n", "\n");
    }

    /** The product's quantity as a plain number ("1.5", "2"). */
    public static String getQtyText(Product product) {
        return DecimalUtils.formatQty(product.getQty());
    }

    /**
     * A template that names a string resource ("@string/name") is that resource's text; any other
     * text stays as it is, and null is empty.
     */
    public static String resolveTemplate(String template) {
        if (template == null) return "";
        if (template.startsWith("@string/") && AppConfig2.context != null) {
            Resources res = AppConfig2.context.getResources();
            int id = res.getIdentifier(template.substring("@string/".length()), "string", AppConfig2.context.getPackageName());
            if (id != 0) return res.getString(id);
        }
        return template;
    }
}
