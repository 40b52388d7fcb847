/*
 * Wraps the private "CONFIG" SharedPreferences file behind a lazily created shared instance.
 * Writes go through one long-lived editor and are committed synchronously.
 */
package dialer;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static PrefsHelper instance;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Not synchronized; the first caller's context opens the file, and contexts passed later are
     * ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }


    public boolean putString(String key, String value) {
        editor.putString(key, value);
        // commit blocks until the value is written and reports whether it succeeded.
        return editor.commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
