package app.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.valririo.www.app.ManagerApp;

/**
 * Runtime permission checks of the start: the dangerous permissions, the overlay window
 * (request code 101) and writing system settings (request code 102).
 */
public class PermissionUtil {
    public static final int REQUEST_OVERLAY = 101;
    public static final int REQUEST_WRITE_SETTINGS = 102;

    /**
     * True when any of these permissions is not granted to the app.
     */
    public static boolean lacksPermissions(String... permissions) {
        Context context = ManagerApp.getInstance();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page for drawing over other apps; the answer comes back as request 101.
     */
    public static void requestOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_OVERLAY);
    }

    public static boolean lacksWriteSettingsPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context);
    }

    /**
     * Opens the system page for modifying system settings; the answer comes back as request 102.
     */
    public static void requestWriteSettingsPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }
}
