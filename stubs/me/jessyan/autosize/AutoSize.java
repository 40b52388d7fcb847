// Stand-in for AndroidAutoSize (me.jessyan:autosize, not on Maven Central): the one call the app
// makes, initCompatMultiProcess(Context). It reads the design width from the manifest meta-data
// "design_width_in_dp" and scales every activity's density so the screen is that many dp wide;
// without that meta-data the density stays the system's.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Reads the design width once, then sets density, densityDpi and scaledDensity of each activity's
 * metrics on create and start, keeping the system font scale. Unlike the library, it reads no
 * design_height_in_dp. Example: 1080 px over 360 dp gives density 3 and densityDpi 480.
 */
public final class AutoSize {
    private static boolean initialized;

    private AutoSize() {
    }

    public static synchronized void initCompatMultiProcess(Context context) {
        if (initialized) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        int designWidthDp = 0;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthDp = info.metaData.getInt("design_width_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        initialized = true;
        if (designWidthDp <= 0) {
            return;
        }
        final int widthDp = designWidthDp;
        final float systemScale = application.getResources().getDisplayMetrics().scaledDensity
                / application.getResources().getDisplayMetrics().density;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity.getResources().getDisplayMetrics(), widthDp, systemScale);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adapt(activity.getResources().getDisplayMetrics(), widthDp, systemScale);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(DisplayMetrics metrics, int widthDp, float fontScale) {
        float density = (float) metrics.widthPixels / widthDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
