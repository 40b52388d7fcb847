package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.valririo.www.app.ManagerApp;

/** Whether the device has a network, and the way to the system's network settings. */
public class NetworkSettingsNavigator {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ManagerApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the system's wireless and network settings over the activity. */
    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
