package tracking;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import log.AppLog;

/**
 * Tracks what the signed-in store account does: which account uses the pad and how long each
 * screen stays in front, written to the app log.
 */
public class UserTracker {
    private static String account;
    private static final Map<String, Long> resumedAt = new HashMap<>();

    /** 记录当前使用的门店账号 */
    public static void login(String account) {
        UserTracker.account = account;
        AppLog.info("UserTracker", "account {}", account);
    }

    public static void onActivityResume(Activity activity) {
        resumedAt.put(activity.getClass().getName(), System.currentTimeMillis());
    }

    /** 页面离开前台时记下它停留的时长 */
    public static void onActivityPause(Activity activity) {
        String page = activity.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            AppLog.info("UserTracker", "{} {} {} ms", account, page, System.currentTimeMillis() - start);
        }
    }
}
