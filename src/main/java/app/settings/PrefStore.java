package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/**
 * The app's key-value store (text values under text keys), on the SharedPreferences of the
 * application context. AppSettings and the other settings holders read and write through it.
 */
public class PrefStore {

    private static final String NAME = "app_settings";

    private static SharedPreferences prefs() {
        return ManagerApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value under key, or null when none is stored. */
    public static String get(String key) {
        return prefs().getString(key, null);
    }

    /** The value under key, or defaultValue when none is stored. */
    public static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static String getString(String key) {
        return get(key);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
