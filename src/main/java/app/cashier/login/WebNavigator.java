package app.cashier.login;

import android.app.Activity;
import android.content.Intent;

import cn.valririo.www.android_pad_booking.activity.lock_screen.UpdateStorePasswordActivity;
import cn.valririo.www.android_pad_booking.activity.loginout.SplashWebActivity;

/** Opens the pages of the login flow: the store password update, web pages and the demo picker. */
public class WebNavigator {

    /** Request code of the store password update; the login screen reads its result. */
    public static final int REQUEST_UPDATE_STORE_PASSWORD = 6021;
    /** Request code of the industry selector in experience mode, answered with a demo account. */
    public static final int REQUEST_DEMO_ACCOUNT = 6008;

    /** Opens the store password update over the activity; it answers under 6021. */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UpdateStorePasswordActivity.class), REQUEST_UPDATE_STORE_PASSWORD);
    }

    /** Opens the web page at url full screen. */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, SplashWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** Starts the intent's screen for a demo account answered under 6008. */
    public static void startForResult(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_DEMO_ACCOUNT);
    }
}
