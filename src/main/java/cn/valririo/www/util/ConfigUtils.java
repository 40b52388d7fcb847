package cn.valririo.www.util;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/** The device's system properties and what they tell of the device. */
public class ConfigUtils {

    /** The system property under key, or defaultValue when it is unset or cannot be read. */
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A scale with its own keyboard (the key-scale models). */
    public static boolean isKeyScaleDevice() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.ROOT).contains("keyscale");
    }
}
