package app.system;

import android.os.SystemProperties;

/**
 * Reads and writes Android system properties (the board's "persist.*" and "temp.*" keys). Writing
 * needs system privileges; without them set throws and callers ignore it.
 */
public class SystemProps {

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
