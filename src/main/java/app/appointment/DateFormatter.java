/*
 * Formats times, durations and forms of address for display. formatDateTime tries relative labels
 * in turn (today, yesterday, the day before, tomorrow, the day after) and only then falls back to
 * a date pattern read from resources. It picks a short or full pattern and switches to the
 * month_date pattern when the time falls in the current year. formatDuration gives a clock-style
 * string, and the two gender methods map the codes 1 and 2 to a title: one from resources, the
 * other only for Chinese locales.
 */
package app.appointment;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import app.cashier.login.AndroidUtils;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.util.DateUtil;

import java.text.DecimalFormat;
import java.util.Locale;

public class DateFormatter {
    public static String formatDate(long timeMillis) {
        return formatDateTime(timeMillis, false);
    }

    /**
     * @param timeMillis 时间戳
     * @param simple     true 使用简短日期格式  false 使用完整日期格式
     */
    public static String formatDateTime(long timeMillis, boolean simple) {
        String result;
        // Today shows only the time with no label, so the date is left implied.
        if (DateUtil.isToday(timeMillis)) {
            result = DateUtil.format(timeMillis, "HH:mm");
            return result;
        }
        if (DateUtil.isYesterday(timeMillis)) {
            result = AndroidUtils.getString(R.string.yesterday) + " " + DateUtil.format(timeMillis, "HH:mm");
            return result;
        }

        if (DateUtil.isDayBeforeYesterday(timeMillis)) {
            result = AndroidUtils.getString(R.string.the_day_before_yesterday) + " " + DateUtil.format(timeMillis, "HH:mm");
            return result;
        }

        if (DateUtil.isTomorrow(timeMillis)) {
            result = AndroidUtils.getString(R.string.tomorrow) + " " + DateUtil.format(timeMillis, "HH:mm");
            return result;
        }
        if (DateUtil.isDayAfterTomorrow(timeMillis)) {
            result = AndroidUtils.getString(R.string.the_day_after_tomorrow) + " " + DateUtil.format(timeMillis, "HH:mm");
            return result;
        }

        String simpleTime = "";
        // simple only chooses between the _simple and full resource patterns; the relative
        // branches above ignore it.
        if (simple) {
            simpleTime = AndroidUtils.getString(R.string.year_date_simple_format);
        } else {
            simpleTime = AndroidUtils.getString(R.string.year_date_format);
        }
        String yearDateFormat = simpleTime;

        // For times in the current year, the year pattern chosen above is replaced by the month
        // pattern of the same kind, simple or full; all other times keep the year pattern.
        if (DateUtil.isThisYear(timeMillis)) {
            yearDateFormat = simple ? AndroidUtils.getString(R.string.month_date_simple_format) : AndroidUtils.getString(R.string.month_date_format);
        }
        result = DateUtil.format(timeMillis, yearDateFormat);
        return result;
    }

    public static String formatDuration(long duration) {
        // Each part is padded to at least two digits: 3725 gives 01:02:05 and 125 gives 02:05.
        // Hours above 99 just widen, so 360000 gives 100:00:00.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String hour = decimalFormat.format(duration / 3600);
        String minute = decimalFormat.format(duration % 3600 / 60);
        String second = decimalFormat.format(duration % 60);
        StringBuilder stringBuilder = new StringBuilder();
        // The hour part is dropped only when it formats as exactly 00; minutes and seconds are
        // always shown.
        if (!TextUtils.equals(hour, "00")) {
            stringBuilder.append(hour).append(":");
        }

        stringBuilder.append(minute).append(":").append(second);
        return stringBuilder.toString();
    }

    /**
     * 根据性别返回称呼
     */
    public static String getGenderTitle(int gender) {
        // Codes other than 1 and 2 return an empty string, never null.
        if (gender == 1) {
            return AndroidUtils.getString(R.string.gentlemen);
        }

        if (gender == 2) {
            return AndroidUtils.getString(R.string.miss);
        }
        return "";
    }

    /**
     * 仅在中文环境下返回中文称呼
     */
    public static String getChineseGenderTitle(int gender) {
        // From API 24 (N) the first entry of the default LocaleList is used; older versions read
        // Locale.getDefault().
        String language = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                LocaleList.getDefault().get(0).getLanguage() :
                Locale.getDefault().getLanguage();
        // Only the language code is compared, ignoring case, so every zh locale, whatever its
        // region or script, gets the built-in Chinese titles, and every other language gets an
        // empty string.
        if (!"zh".equalsIgnoreCase(language)) {
            return "";
        }
        if (gender == 1) {
            return "先生";
        }

        if (gender == 2) {
            return "女士";
        }
        return "";
    }
}
