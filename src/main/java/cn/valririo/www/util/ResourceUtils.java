package cn.valririo.www.util;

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

    /** A template of the back office with its line breaks as \n; null gives an empty one. */
    public static String processTemplate(String template) {
        return template == null ? "" : template.replace("\r\n", "\n");
    }
}
