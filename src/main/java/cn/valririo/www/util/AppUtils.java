package cn.valririo.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import cn.valririo.www.app.ManagerApp;

/** The app and the device it runs on: version, ids, screen, keyboard, click guard, launching. */
public class AppUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    private static Context context() {
        return ManagerApp.getInstance();
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two dotted version names part by part, each part by its leading digits (a missing
     * or non-numeric part counts as 0): negative, zero or positive as a is older, the same or newer.
     */
    public static int compareVersionNames(String a, String b) {
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = versionPart(pa, i);
            int y = versionPart(pb, i);
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String part = parts[i].trim();
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static boolean isDebugBuild() {
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The cashier (POS) app mode, the only one that locks the screen. */
    public static boolean isPosMode() {
        return AppConfig.appMode == 0;
    }

    /** The id this device is known by at the back office and the host. */
    public static String getDeviceUid() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The store the signed-in account belongs to. */
    public static int getBranchId() {
        return GlobalState2.loginAccount.getUserId();
    }

    /** The device the cashier signs in on, sent with the login. */
    public static Map<String, Object> getSdkTerminalDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("deviceUid", getDeviceUid());
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("appVersion", getVersionName());
        return info;
    }

    /** The device lines at the head of a log file. */
    public static String getDeviceInfo() {
        return "Device Manufacturer: " + Build.MANUFACTURER + "\n"
                + "Device Model       : " + Build.MODEL + "\n"
                + "Android Version    : " + Build.VERSION.RELEASE + "\n"
                + "Android SDK        : " + Build.VERSION.SDK_INT + "\n"
                + "App VersionName    : " + getVersionName() + "\n"
                + "Device Uid         : " + getDeviceUid() + "\n";
    }

    /** The IPv4 addresses of this device's network interfaces, comma separated. */
    public static String getIpList() {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        ips.add(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: no addresses
        }
        return android.text.TextUtils.join(",", ips);
    }

    public static boolean isIpValid(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    /** The currency symbol of the app's current locale. */
    public static String getLocaleCurrencySymbol(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            return Currency.getInstance(java.util.Locale.getDefault()).getSymbol();
        }
    }

    /** The full size of the activity's display in pixels. */
    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /** The width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for a click within half a second of the one before, which is then to be dropped. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of whatever view has the focus in the activity. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Shows the activity full screen, over the status bar, with the screen kept on. */
    public static void setupActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The activity of this app's package with the given class name, or null. */
    public static ResolveInfo resolveActivity(String className) {
        Intent intent = new Intent();
        intent.setClassName(getAppPackageName(), className);
        return context().getPackageManager().resolveActivity(intent, 0);
    }

    /** Opens the activity as the only one of a new task. */
    public static void launchActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(context(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context().startActivity(intent);
    }

    /** Starts the app again at the activity in a new process. */
    public static void restartApp(Class<? extends Activity> cls) {
        launchActivity(cls);
        Process.killProcess(Process.myPid());
    }
}
