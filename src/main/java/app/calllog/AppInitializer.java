/*
 * Static init hook that takes a Context; its body does nothing.
 */
package app.calllog;

import android.content.Context;

public class AppInitializer {

    public static void init(Context context) {
    }
}
