package app.startup;

import android.os.Build;

import java.util.Locale;

/**
 * Values shared by the whole app: the currency symbol shown before amounts (set from the settings
 * when an activity attaches) and the device models the defaults depend on.
 */
public class Constants {
    public static final Locale LOCALE_RU = new Locale("ru", "RU");
    public static final Locale LOCALE_PT = new Locale("pt", "PT");

    /** 金额前的货币符号 */
    public static String currencySymbol = "¥";

    /** 智崎秤（自带标签打印） */
    public static boolean isZhiqiDevice() {
        return modelContains("zhiqi");
    }

    /** AI 识别秤 */
    public static boolean isAiScaleDevice() {
        return modelContains("aiscale");
    }

    public static boolean isSunmiDevice() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("sunmi");
    }

    /** 小屏设备：短边小于 600dp */
    public static boolean isCompactDevice() {
        android.content.res.Configuration config = android.content.res.Resources.getSystem().getConfiguration();
        return config.smallestScreenWidthDp > 0 && config.smallestScreenWidthDp < 600;
    }

    private static boolean modelContains(String name) {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.ROOT).contains(name);
    }
}
