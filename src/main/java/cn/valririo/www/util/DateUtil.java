package cn.valririo.www.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app keeps them: text in "yyyy-MM-dd HH:mm:ss" (or its date part "yyyy-MM-dd"),
 * or milliseconds. Months are counted from 1. Text that does not parse gives 0 / null.
 */
public class DateUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    // ---- now

    public static Date now() { return new Date(); }
    public static Date currentDate() { return new Date(); }
    public static long currentMillis() { return System.currentTimeMillis(); }
    public static long nowMillis() { return System.currentTimeMillis(); }
    public static String getCurrentDate() { return fmt(DATE).format(new Date()); }
    public static String currentTime() { return fmt(DATE_TIME).format(new Date()); }
    public static String getCurrentDateTime() { return fmt(DATE_TIME).format(new Date()); }
    public static String getDateTimeStr() { return fmt(DATE_TIME).format(new Date()); }
    public static String getNowString() { return fmt(DATE_TIME).format(new Date()); }
    public static String getNowString(String pattern) { return fmt(pattern).format(new Date()); }
    /** Now as a file name: yyyyMMddHHmmss. */
    public static String nowFileName() { return fmt("yyyyMMddHHmmss").format(new Date()); }

    public static int currentYear() { return field(new Date(), Calendar.YEAR); }
    public static int getCurrentYear() { return currentYear(); }
    public static int currentMonth() { return field(new Date(), Calendar.MONTH) + 1; }
    public static int getCurrentMonth() { return currentMonth(); }
    public static int currentDay() { return field(new Date(), Calendar.DAY_OF_MONTH); }
    public static int getCurrentDay() { return currentDay(); }

    // ---- fields of a date

    public static int getYear(Date date) { return field(date, Calendar.YEAR); }
    public static int getMonth(Date date) { return field(date, Calendar.MONTH) + 1; }
    public static int getDay(Date date) { return field(date, Calendar.DAY_OF_MONTH); }
    public static int getHour(Date date) { return field(date, Calendar.HOUR_OF_DAY); }
    public static int getMinute(Date date) { return field(date, Calendar.MINUTE); }
    /** Days in the date's month. */
    public static int getMaxDay(Date date) { return calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH); }
    public static int getDaysOfMonth(Date date) { return getMaxDay(date); }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    private static int field(Date date, int field) {
        return calendar(date).get(field);
    }

    // ---- formatting

    public static String millis2String(long millis, String pattern) { return fmt(pattern).format(new Date(millis)); }
    public static String formatMillis(long millis, String pattern) { return millis2String(millis, pattern); }
    public static String format(long millis, String pattern) { return millis2String(millis, pattern); }
    public static String formatDateTime(long millis) { return millis2String(millis, DATE_TIME); }

    /** Date-time text in the app's form given in another pattern; text that does not parse is returned as it is. */
    public static String format(String dateTime, String pattern) {
        Date d = parseDateTime(dateTime);
        return d == null ? dateTime : fmt(pattern).format(d);
    }

    public static String formatDateString(String dateTime, String pattern) { return format(dateTime, pattern); }
    public static String formatDateTime(String dateTime) { return format(dateTime, DATE_TIME); }
    /** Date text in any of the app's forms as yyyy-MM-dd. */
    public static String normalizeDate(String date) { return format(date, DATE); }

    /** Text in pattern from given as pattern to; text that does not parse is returned as it is. */
    public static String convertPattern(String text, String from, String to) {
        Date d = parseDate(text, from);
        return d == null ? text : fmt(to).format(d);
    }

    public static String getString(String text, String from, String to) { return convertPattern(text, from, to); }

    // ---- parsing

    public static Date parseDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return fmt(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" ('/' also taken for '-'). */
    public static Date parseDateTime(String text) {
        if (text == null) return null;
        String s = text.trim().replace('/', '-').replace('T', ' ');
        if (s.length() > 19) s = s.substring(0, 19);
        // by the time's fields, not the length: the time picker writes "9:5:00" unpadded
        int colons = s.length() - s.replace(":", "").length();
        String pattern = colons == 2 ? DATE_TIME : colons == 1 ? "yyyy-MM-dd HH:mm" : DATE;
        return parseDate(s, pattern);
    }

    public static long string2Millis(String text, String pattern) {
        Date d = parseDate(text, pattern);
        return d == null ? 0 : d.getTime();
    }

    public static long string2Millis(String text) {
        Date d = parseDateTime(text);
        return d == null ? 0 : d.getTime();
    }

    public static long parseMillis(String text) { return string2Millis(text); }
    public static long parseToMillis(String text) { return string2Millis(text); }
    public static long parseToMillis(String text, String pattern) { return string2Millis(text, pattern); }
    public static long toMillis(String text) { return string2Millis(text); }
    public static Date toDate(long millis) { return new Date(millis); }
    public static Date millisToDate(long millis) { return new Date(millis); }

    // ---- day arithmetic

    /** The yyyy-MM-dd date days after the given one (before it when negative). */
    public static String addDays(String date, int days) {
        Date d = parseDateTime(date);
        if (d == null) return date;
        Calendar c = calendar(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return fmt(DATE).format(c.getTime());
    }

    /** Now plus days, as yyyy-MM-dd HH:mm:ss. */
    public static String getDateAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return fmt(DATE_TIME).format(c.getTime());
    }

    public static String getDateBefore(int days) { return getDateAfter(-days); }

    /** The count dates from today on, as yyyy-MM-dd. */
    public static List<String> getDateStrings(int count) {
        List<String> dates = new ArrayList<>(count);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            dates.add(fmt(DATE).format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Days from today to the millis' day (negative in the past). */
    private static int dayOffset(long millis) {
        return (int) Math.round((startOfDay(millis) - startOfDay(System.currentTimeMillis())) / 86400000d);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(long millis) { return dayOffset(millis) == 0; }
    public static boolean isYesterday(long millis) { return dayOffset(millis) == -1; }
    public static boolean isDayBeforeYesterday(long millis) { return dayOffset(millis) == -2; }
    public static boolean isTomorrow(long millis) { return dayOffset(millis) == 1; }
    public static boolean isDayAfterTomorrow(long millis) { return dayOffset(millis) == 2; }
    public static boolean isThisYear(long millis) { return getYear(new Date(millis)) == currentYear(); }
    public static boolean isSameDay(long millis1, long millis2) { return startOfDay(millis1) == startOfDay(millis2); }
    public static boolean isSameDay(long millis) { return isToday(millis); }
}
