/*
 * Thin singleton over the private "CONFIG" SharedPreferences file for storing and reading int
 * values.
 */
package app.calllog;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
    public static ConfigPreferences instance;


    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * The first caller's context creates the instance; any context passed in later calls is
     * ignored.
     */
    public static ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context);
        }
        return instance;
    }

    public ConfigPreferences(Context context) {
        this.preferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public boolean saveInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write succeeded; the same editor is
        // reused for every call.
        return editor.commit();
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }


}
