package navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the main screen once a cashier has signed in; the sign-in screen closes behind it.
 */
public class MainNavigator {
    static final String MAIN_ACTIVITY = "cn.valririo.www.android_pad_booking.activity.main.MainActivity";

    public static void navigate(Activity activity, int loginMode, boolean supportsMainMode) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_ACTIVITY);
        intent.putExtra("loginMode", loginMode);
        intent.putExtra("supportsMainMode", supportsMainMode);
        activity.startActivity(intent);
        activity.finish();
    }
}
