/*
 * Reads a hook_state flag from a content provider at the dialer's call-log authority and turns it
 * into a boolean. readHookState returns the column's text from the first row, or an empty string
 * when the query gives no cursor or no rows. isHookEnabled then maps that text to true or false.
 */
package app.calllog;

import log.AppLog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class HookStateUtil {

    public static final Uri DIALER_STATE_URI = Uri.parse("content://com.android.dialer.calllog.DialerStateProvider/");


    /**
     * 获取hook状态
     *
     * @param context
     * @return
     */
    public static boolean isHookEnabled(Context context) {
        String hookState = readHookState(context);
        AppLog.info("HookStateUtil", "HOOK_STATE" + hookState);
        // Only the exact text "true" gives true; "false", an empty string, null or anything else
        // gives false.
        if ("true".equals(hookState)) {
            return true;
        } else if ("false".equals(hookState)) {
            return false;
        }
        return false;
    }

    /**
     * 读取Hook状态
     *
     * @param context
     * @return
     */
    public static String readHookState(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String keyName = "hook_state";
        String keyValue = "";
        Cursor cursor = resolver.query(DIALER_STATE_URI, null, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            int keyValueIndex = cursor.getColumnIndex(keyName);
            keyValue = cursor.getString(keyValueIndex);
            cursor.close();
            return keyValue;
        }
        if (null != cursor) {
            cursor.close();
        }
        return "";
    }

}
