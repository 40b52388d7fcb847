package cn.valririo.www.util;

import app.printer.BasePrinter;
import app.printer.PrintUtil;

import java.nio.charset.Charset;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isNullOrEmpty(String s) { return isEmpty(s); }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
    public static boolean isNotNullOrEmpty(String s) { return !isEmpty(s); }
    public static boolean hasValue(String s) { return !isEmpty(s); }
    /** Null, empty or only white space. */
    public static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    public static boolean isNotBlank(String s) { return !blank(s); }

    /** Whether the text is a date-time "yyyy-MM-dd HH:mm:ss". */
    public static boolean isValidDate(String s) {
        if (s == null) return false;
        SimpleDateFormat f = new SimpleDateFormat(DateUtil.DATE_TIME, Locale.getDefault());
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The first whole number in the text, 0 when there is none or it is too large for an int. */
    public static int extractNumber(String s) {
        if (s == null) return 0;
        Matcher m = NUMBER.matcher(s);
        if (!m.find()) return 0;
        try {
            return Integer.parseInt(m.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text's length in bytes of the charset (GBK when null): on a printer a CJK character takes two columns. */
    public static int getLength(String s, String charset) {
        if (s == null) return 0;
        return s.getBytes(Charset.forName(charset == null ? "GBK" : charset)).length;
    }

    /** Columns the text takes on a printed line. */
    public static int getDisplayWidth(String s) { return getLength(s, null); }

    /** Full-width letters, digits and signs as their plain forms (NFKC). */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFKC);
    }

    /** Columns the text takes on the printer's paper; the printer's font commands in it take none. */
    public static int getPrintWidth(String s, BasePrinter printer) {
        if (s == null) return 0;
        for (String command : new String[]{printer.fontNormal, printer.fontWide, printer.fontLarge, printer.fontMedium}) {
            if (command != null && !command.isEmpty()) s = s.replace(command, "");
        }
        return PrintUtil.printWidth(s);
    }

    /** The text with the pad character in front, to width columns on the printer. */
    public static String padLeft(char pad, int width, String s, BasePrinter printer) {
        StringBuilder sb = new StringBuilder();
        for (int i = getPrintWidth(s, printer); i < width; i++) sb.append(pad);
        return sb.append(s).toString();
    }

    /** The text with spaces after it, to width columns on the printer. */
    public static String padRight(int width, String s, BasePrinter printer) {
        StringBuilder sb = new StringBuilder(s);
        for (int i = getPrintWidth(s, printer); i < width; i++) sb.append(' ');
        return sb.toString();
    }
}
