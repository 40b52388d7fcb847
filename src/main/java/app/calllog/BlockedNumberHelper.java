/*
 * Records intercepted calls and answers block-list queries through one lazily created singleton.
 * addBlockRecord inserts a row into a separate intercept content provider, while isBlocked asks
 * the platform BlockedNumberContract, so the two stores are independent of each other here.
 */
package app.calllog;

import log.AppLog;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BlockedNumberContract;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class BlockedNumberHelper {

    public static BlockedNumberHelper instance;

    public static final Uri interceptUri = Uri.parse("content://cn.cyrelio.blockeddata/intercept");
    public String[] emergencyNumbers = {"110", "112", "114", "119", "122", "120"};

    public static BlockedNumberHelper getInstance() {
        if (instance == null) {
            instance = new BlockedNumberHelper();
        }
        return instance;
    }

    /**
     * 添加已拦截的号码记录
     *
     * @param context
     * @param number
     */
    public void addBlockRecord(Context context, String number) {
        AppLog.debug("BlockedNumberHelper", "addBlockRecord:{}", number);
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Every row gets type 1 and content "pstn" no matter how the call arrived, plus the number
        // exactly as the caller passed it.
        values.put("type", 1);
        values.put("number", number);
        values.put("content", "pstn");
        // Time is stored as text with second precision in the device's default time zone, not as
        // epoch millis.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        values.put("time", time);
        resolver.insert(interceptUri, values);
    }

    /**
     * 是否是黑名单号码
     *
     * @param context
     * @param number
     * @return
     */
    public boolean isBlocked(Context context, String number) {
        try {
            // Any throwable, such as a SecurityException when this app may not read blocked
            // numbers, is printed and reported as not blocked.
            return BlockedNumberContract.isBlocked(context, number);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
