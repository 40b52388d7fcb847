/*
 * Turns a call-log entry (SdkCallRecords) into display pieces: a relative date string from
 * DateFormatter, a localised status label built from the record's numeric type and duration, and a
 * status icon. formatCallStatus relies on formatCallDuration for the time part. All text is read
 * through AndroidUtils.getString and every icon through ContextCompat with ManagerApp's context.
 */
package app.appointment;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.cashier.login.AndroidUtils;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.SdkCallRecords;

/**
 * 通话记录格式类
 */

public class CallRecordFormatter {
    /**
     * 格式化通话记录日期
     */
    public static String formatCallDate(SdkCallRecords callRecords) {
        // Uses the full, non-simple date form, because formatDate calls formatDateTime with simple
        // set to false.
        return DateFormatter.formatDate(callRecords.getDate());
    }

    /**
     * 格式化通话状态
     */
    public static String formatCallStatus(SdkCallRecords callRecords) {
        // Types 1 and 2 put the duration straight after the label with no space; for a duration of
        // 0, formatCallDuration returns an empty string and only the label remains.
        if (callRecords.getType() == 1) {
            return AndroidUtils.getString(R.string.incoming_call) + formatCallDuration(callRecords.getDuration());
        }

        if (callRecords.getType() == 2) {
            return AndroidUtils.getString(R.string.outgoing_call) + formatCallDuration(callRecords.getDuration());
        }

        if (callRecords.getType() == 3) {
            return AndroidUtils.getString(R.string.not_connected);
        }

        if (callRecords.getType() == 4) {
            // For type 4 the duration decides the label: any positive duration gets the ring label
            // plus the time, while 0 or less falls back to the same not-connected text as type 3.
            if (callRecords.getDuration() > 0) {
                return AndroidUtils.getString(R.string.incoming_call_ring) + formatCallDuration(callRecords.getDuration());
            } else {
                return AndroidUtils.getString(R.string.not_connected);
            }
        }

        if (callRecords.getType() == 5) {
            return AndroidUtils.getString(R.string.incoming_call_busy);
        }
        // Any type outside 1 to 5 yields an empty string, not null.
        return "";
    }

    /**
     * 格式化通话时长
     *
     * @param duration 通话时长
     */
    public static String formatCallDuration(long duration) {
        // Example: 3725 seconds gives hour 1, min 2 (3725 % 3600 = 125, then 125 / 60 = 2) and sec
        // 5.
        long hour = duration / 3600;
        long min = duration % 3600 / 60;
        long sec = duration % 60;
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is appended only when above zero, so 3605 gives the hour and second parts with
        // no minute part, and 0 or a negative duration returns an empty string.
        if (hour > 0) {
            stringBuilder.append(hour).append(AndroidUtils.getString(R.string.hour));
        }
        if (min > 0) {
            stringBuilder.append(min).append(AndroidUtils.getString(R.string.minute));
        }
        if (sec > 0) {
            stringBuilder.append(sec).append(AndroidUtils.getString(R.string.second));
        }
        return stringBuilder.toString();
    }

    /**
     * 获取通话状态图标
     */
    public static Drawable getCallIcon(SdkCallRecords callRecords) {

        // Type 1 has no case, so it, like any unlisted type, returns null; callers must handle a
        // null Drawable.
        Drawable drawable = null;
        switch (callRecords.getType()) {
            case 2:
                drawable = ContextCompat.getDrawable(ManagerApp.getContext(), R.drawable.ic_call_out_suc);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(ManagerApp.getContext(), R.drawable.ic_call_out_fail);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(ManagerApp.getContext(), R.drawable.ic_call_in_fail);
                break;
            case 5:
                drawable = ContextCompat.getDrawable(ManagerApp.getContext(), R.drawable.ic_call_in_suc_but);
                break;
        }
        return drawable;
    }
}
