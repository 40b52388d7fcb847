package app.startup;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time state of the app shared by every screen: the signed-in account and cashier session,
 * the pay codes of this build, the display density chosen in the settings.
 */
public class GlobalState2 {
    /** 本包支持的支付方式编码 */
    public static final List<Integer> payCodes = new ArrayList<>();
    public static final List<Integer> extraPayCodes = new ArrayList<>();

    /** 固定版本号，非空时代替安装包的版本名 */
    public static String versionName;
    /** 当前运行的版本名 */
    public static String currentVersion;

    /** 指定的屏幕密度，-1 不指定 */
    public static int targetDensityDpi = -1;
    /** 是否有悬浮窗权限 */
    public static boolean lackAlert;
    /** 收银员已登录 */
    public static boolean isLogin;
    /** 盘点、出库的默认模式 */
    public static int defaultMode = 0;
    /** 标签起始编号 */
    public static int bysStartMarkNo = 1;

    /**
     * Reads the running version once the app starts.
     */
    public static void init(Context context) {
        if (versionName != null) {
            currentVersion = versionName;
            return;
        }
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = null;
        }
    }

    /**
     * Forgets the signed-in session, as after clearing the account.
     */
    public static void clear() {
        isLogin = false;
    }
}
