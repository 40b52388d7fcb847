package cn.valririo.www.util;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/** What the device model tells of the device. */
public class ConfigUtils {

    /** A scale with its own keyboard (the key-scale models). */
    public static boolean isKeyScaleDevice() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.ROOT).contains("keyscale");
    }

    /** The font size the device's system settings ask for, 1 for normal. */
    public static float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
