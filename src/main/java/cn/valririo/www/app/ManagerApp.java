package cn.valririo.www.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.LruCache;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.valririo.www.service.SystemService;
import delegate.AppDelegate;
import usb.UsbMonitor;
import app.settings.AppPaths;
import app.startup.AppConfig2;

/**
 * Application base of the app: the one Volley queue and image loader, the main-thread handler,
 * the activities that are alive (the one in front is currentActivity), the time of the last user
 * operation for the lock screen, toasts, and exit / restart of the app.
 */
public abstract class ManagerApp extends Application {
    public static ManagerApp instance;

    /** 最后一次操作时间，锁屏计时以此为起点 */
    public static long lastOperationTime = System.currentTimeMillis();

    /** 本包的配置 */
    public static final FlavorConfig config = new FlavorConfig();
    /** 收银员登录前要初始化的组件 */
    public static final ComponentLoader componentLoader = new ComponentLoader();
    /** 插着的USB打印机 */
    public static final UsbMonitor usbMonitor = new UsbMonitor();

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    /** 应用状态，1：账号已清除，需重新登录 */
    private static int appState;

    /** 当前在前台的Activity */
    public Activity currentActivity;
    public AppDelegate appDelegate;

    private final List<Activity> activities = new ArrayList<>();
    private Handler handler;
    private String deviceSn;

    public static ManagerApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityTracker());
        resetIdleTimer();
        // 启动锁屏检查
        restartLockScreenTimer();
    }

    /**
     * Starts the idle check that opens the lock screen; the app class knows the lock screen.
     */
    public abstract void restartLockScreenTimer();

    public Handler getHandler() {
        return handler;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    /**
     * Loads network images through the request queue, keeping up to 1/8 of the heap in memory.
     */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /** 用户有操作，重新开始计算空闲时间 */
    public void resetIdleTimer() {
        lastOperationTime = System.currentTimeMillis();
    }

    /**
     * Runs once the start's permissions are granted: the app's folders are made and the device
     * serial number can be read now.
     */
    public void initAfterPermissions() {
        AppPaths.init(this);
        deviceSn = readDeviceSn();
    }

    /**
     * Runs when the store account has signed in and its data is synced: the idle time starts
     * over, the lock-screen check starts again and the printers are made from the settings.
     */
    public static void initAfterLogin() {
        instance.resetIdleTimer();
        instance.restartLockScreenTimer();
        instance.reloadPrinter();
    }

    /**
     * The printer settings changed: the printers are made again from them.
     */
    public void reloadPrinter() {
        AppConfig2.printerManager.reload();
    }

    /**
     * Sign-in is done: the screens left behind the one in front are closed.
     */
    public void finishLogin() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != currentActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Starts the background service of the store account (SystemService) unless it runs already.
     */
    public void startSystemService() {
        startService(new Intent(this, SystemService.class));
    }

    /**
     * The store account has been cleared: its background service stops; the next login starts it
     * again.
     */
    public static void handleInitEvent() {
        if (SystemService.getInstance() != null) {
            instance.stopService(new Intent(instance, SystemService.class));
        }
    }

    public static void setAppState(int state) {
        appState = state;
    }

    /** 设备序列号，读不到时为 Android ID */
    public String getDeviceSn() {
        if (deviceSn == null) {
            deviceSn = readDeviceSn();
        }
        return deviceSn;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String readDeviceSn() {
        String sn = null;
        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                sn = Build.getSerial();
            } catch (SecurityException e) {
                sn = null;
            }
        }
        if (sn == null || sn.isEmpty() || Build.UNKNOWN.equals(sn)) {
            sn = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn;
    }

    /**
     * A context whose resources use this density, e.g. 240 on a 160 dpi screen makes 1dp 1.5px.
     */
    public Context applyDensity(Context context, int densityDpi) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.densityDpi = densityDpi;
        return context.createConfigurationContext(config);
    }

    public Context applyLocale(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(@StringRes int res) {
        showToast(getString(res), Toast.LENGTH_SHORT);
    }

    public void showToastRes(@StringRes int res, int duration) {
        showToast(getString(res), duration);
    }

    /**
     * Shows the text on the main thread, whatever thread calls.
     */
    public void showToast(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, text, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ManagerApp.this, text, duration).show();
                }
            });
        }
    }

    /**
     * Closes every activity of the app and ends the process.
     */
    public static void exitApp() {
        instance.finishActivities();
        Process.killProcess(Process.myPid());
    }

    /**
     * Closes every activity and opens the app again from its launcher activity.
     */
    public static void restart() {
        instance.finishActivities();
        Intent intent = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            instance.startActivity(intent);
        }
    }

    private void finishActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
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
            activities.remove(activity);
            if (currentActivity == activity) {
                currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            }
        }
    }
}
