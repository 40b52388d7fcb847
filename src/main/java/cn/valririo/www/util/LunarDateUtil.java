package cn.valririo.www.util;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Chinese (lunar) calendar dates, server-time checks and the date texts of the slips and logs. */
public class LunarDateUtil {

    /** How far the device clock may be from the server's. */
    private static final long ALLOWED_CLOCK_DIFF_MILLIS = 5 * 60 * 1000L;

    /** A solar date (yyyy-MM-dd) as the lunar date yyyy-MM-dd; text that does not parse is returned as it is. */
    public static String toLunarDate(String solarDate) {
        Date d = DateUtil.parseDateTime(solarDate);
        if (d == null) return solarDate;
        ChineseCalendar c = new ChineseCalendar(d);
        // extended year 1 is 2637 BC, so this gives the lunar year that starts in that solar year
        int year = c.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        return String.format(Locale.US, "%04d-%02d-%02d", year, c.get(ChineseCalendar.MONTH) + 1,
                c.get(ChineseCalendar.DAY_OF_MONTH));
    }

    /** Beijing time (yyyy-MM-dd HH:mm:ss) as epoch millis; 0 when it does not parse. */
    public static long toUtcTime(String beijingTime) {
        SimpleDateFormat f = new SimpleDateFormat(DateUtil.DATE_TIME, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return f.parse(beijingTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the device clock is within the allowed difference of the given time. */
    public static boolean isWithinAllowedTime(long utcMillis) {
        return Math.abs(System.currentTimeMillis() - utcMillis) <= ALLOWED_CLOCK_DIFF_MILLIS;
    }

    public static Date parseDateTime(String text) { return DateUtil.parseDateTime(text); }
    /** A date-time without its seconds (yyyy-MM-dd HH:mm). */
    public static String formatDatetime(String dateTime) { return DateUtil.format(dateTime, "yyyy-MM-dd HH:mm"); }
    public static String currentDate() { return DateUtil.getCurrentDate(); }
    public static String currentDateTime() { return DateUtil.getCurrentDateTime(); }
    public static String getCurrentDatetime() { return DateUtil.getCurrentDateTime(); }
    public static String getCurrentTimeString() { return DateUtil.getCurrentDateTime(); }
    public static String getDateTimeStr() { return DateUtil.getCurrentDateTime(); }
    public static String getNowDateTime() { return DateUtil.getCurrentDateTime(); }

    /** Now plus days (minus when negative), as yyyy-MM-dd HH:mm:ss. */
    public static String getDateTimeByDayOffset(int days) { return DateUtil.getDateAfter(days); }
}
