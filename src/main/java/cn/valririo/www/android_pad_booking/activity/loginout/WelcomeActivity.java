/*
 * Runs the launch screen: it picks a promotional splash or a plain background, gates startup on
 * runtime permissions, overlay and write-settings access, then runs one chain of requests before
 * handing off to a login or main screen. onResume does the gating and starts loading at most once,
 * guarded by loadingStarted. Each request is tagged, and its reply comes back over the event bus
 * to onHttpRespond. That method calls the next step: area domain, sign-in when no token is held,
 * version check, USB permission checks, then goToNext. When the splash is shown, navigation comes
 * from the delayed goNextTask instead of the USB step. Splash data fetched now is cached in
 * AppSettings and used on the next launch.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.base.PermissionsActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.AreaDomainConfig;
import cn.valririo.www.mo.ValririoTocken;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.service.ClosingService;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.UsbUtil;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.EncryptUtil;
import cn.valririo.www.vo.ClientSplashScreen;
import cn.valririo.www.vo.SdkVersion;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tencent.bugly.crashreport.CrashReport;

import app.calllog.AppInitializer;
import app.cashier.login.AndroidUtils;
import app.cashier.login.CashierLoginNavigator;
import app.cashier.login.WebNavigator;

import app.settings.AppPaths;
import app.settings.AppSettings;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import app.startup.PermissionUtil;

import api.ApiConfig;
import api.ApiRequest;

import log.AppLog;

import download.ApkDownloadEvent;
import download.ApkDownloader;

import report.ErrorReporter;

import com.squareup.otto.Subscribe;

import usb.UsbPermissionUtil;
import usb.UsbReceiver;

import tracking.UserTracker;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * 欢迎页显示直到启动广告的停留时间
     */
    private int splashDelay = 2000;

    /**
     * These three fields are filled by the generated ViewBinder. bgIv and logoIv both exist only
     * if the inflated layout contains those ids.
     */
    @Bind(R.id.bg_iv)
    ImageView bgIv;
    @Bind(R.id.logo_iv)
    NetworkImageView logoIv;
    @Bind(R.id.measure_left_v)
    View measure_left_v;

    /**
     * Web page opened when the splash image is tapped. It is set from the cache in isSplashValid,
     * or from a matching server entry in onHttpRespond.
     */
    private String splashUrl;

    /**
     * Set when the version request is sent and read by continueAfterSplash. If the version check
     * is skipped it stays 0, so the elapsed time is huge and no wait happens.
     */
    private long startTime;
    /**
     * False for an instance that is not its task's root; such an instance finishes in onCreate and
     * onResume skips all work.
     */
    private boolean isRootTask;

    /**
     * Checked on every resume; the array depends on the build flavor chosen in the initializer
     * below.
     */
    String[] requiredPermissions;
    /**
     * Ensures PermissionsActivity is launched only once per request; reset after the grant so the
     * post-grant setup runs only once.
     */
    private boolean permissionRequested;
    private boolean manufacturerOk;
    /**
     * overlayChecked and passwordSettingChecked stop the overlay and write-settings screens from
     * being requested again after onActivityResult has handled them once.
     */
    private boolean overlayChecked;
    private boolean passwordSettingChecked;
    /**
     * True when a cached splash is valid; then goNextTask alone navigates and every other goToNext
     * call site is skipped.
     */
    private boolean splashShown;
    // 只初始化1次
    private boolean loadingStarted;

    private ApkDownloader apkDownloader;

    {
        // One flavor also needs RECORD_AUDIO; all others share the four storage, phone-state and
        // camera permissions.
        if ("selfSale".equals(AppConfig.flavor)) {
            requiredPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
            };
        } else {
            requiredPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA
            };
        }

        // Default until onCreate replaces it with isManufacturerAllowed(), so onResume sees the
        // real result.
        manufacturerOk = true;
    }

    /**
     * Entry to loading, called from onResume only while loadingStarted is false. startLoading at
     * the end sets that flag.
     */
    private void initAfterLayout() {
        // Posting to a view queues onLayoutReady behind the current layout pass, so it runs after
        // the views are measured.
        measure_left_v.post(new Runnable() {
            @Override
            public void run() {
                onLayoutReady();
            }
        });

        // Path setup runs before any request, since onResume later relies on AppPaths.rootPath.
        initSdk();

        AppInitializer.init(ManagerApp.getInstance());

        startLoading();
    }

    /**
     * Reads the build-time auto_update flag: true sends the version request, whose reply resumes
     * the chain in onHttpRespond; false skips straight to the USB step.
     */
    private void checkAutoUpdate() {
        boolean updateConfig = getResources().getBoolean(R.bool.auto_update);
        if (updateConfig) {
            // 检查更新
            requestVersionUpdate();
        } else {
            continueAfterSplash();
        }
    }

    /**
     * Holds the screen for at least 3 seconds from when the version request was sent, then checks
     * USB devices.
     */
    private void continueAfterSplash() {
        // 检测Usb设备
        long millis = System.currentTimeMillis() - startTime;
        // The elapsed time is copied into a final local so the anonymous Runnable below can
        // capture it.
        final long elapsed = millis;
        // Example: a reply after 1200 ms gives a sleep of 1800 ms on a new thread before
        // checkUsbDevices. At 3000 ms or more it is called directly.
        if (elapsed < 3000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An interruption only cuts the wait short; checkUsbDevices still runs.
                    try {
                        // 至少停留3秒
                        Thread.sleep(3000 - elapsed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    checkUsbDevices();
                }
            }).start();

            return;
        }

        checkUsbDevices();
    }

    /**
     * Decides in onCreate whether to show the cached splash image. It is valid only for
     * isValririoDevice builds, a non-empty cached image URL, and a current time within the cached
     * start and end, both ends inclusive.
     */
    private boolean isSplashValid() {
        if (isValririoDevice()) {
            Date now = new Date();
            // The stored times are epoch milliseconds kept as strings. The splash handler writes 0
            // to both when the server returns no entries, which closes the window.
            long startTime = Long.parseLong(AppSettings.getSplashStartTime());
            long endTime = Long.parseLong(AppSettings.getSplashEndTime());
            // Set as a side effect even when this returns false; onClick then still checks it for
            // emptiness.
            splashUrl = AppSettings.getSplashWebUrl();

            if (!TextUtils.isEmpty(AppSettings.getSplashUrl())
                    && now.getTime() >= startTime
                    && now.getTime() <= endTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * 地域域名配置
     */
    private void queryAreaDomain(String customerAccount) {
        // The account is trimmed and URL-encoded before it is added as the query parameter.
        String url = ApiConfig.baseUrl + "vendor-dispatch/dispatch/queryAreaDomainConfig.do?account=" + Uri.encode(customerAccount.trim());
        ApiRequest domainConfigRequest = new ApiRequest<>(url, new HashMap<>(0), AreaDomainConfig[].class, logTag + "domain", null);
        domainConfigRequest.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        // The reply arrives tagged logTag + "domain" in onHttpRespond, which then decides between
        // sign-in and the version check.
        ManagerApp.getRequestQueue().add(domainConfigRequest);
        // Registering the tag makes onHttpRespond accept this reply.
        addCancelTag(logTag + "domain");
    }

    /**
     * Reads the resolution from an edition string as the numbers between the first '_' and '*' and
     * after '*'. It returns long side over short side, rounded half-up to 2 decimals. Example:
     * "pad_1920*1080" gives 1920/1080 = 1.777…, so 1.78. A string without these separators or
     * digits throws.
     */
    private double parseEditionScale(String str) {
        int scale1 = str.indexOf("_");
        int scale2 = str.indexOf("*");
        int len1 = Integer.parseInt(str.substring(scale1 + 1, scale2));
        int len2 = Integer.parseInt(str.substring(scale2 + 1));

        double apiScale;
        if (len2 > len1) {
            // The ratio is always at least 1, whatever the orientation the edition lists, so it
            // can be compared with getScreenScale.
            apiScale = ((float) len2) / len1;
        } else {
            apiScale = ((float) len1) / len2;
        }

        // Rounding to 2 decimals lets the == comparisons in onHttpRespond match ratios that differ
        // only in later digits.
        apiScale = new BigDecimal(apiScale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        AppLog.debug("apiScale===" + apiScale);

        return apiScale;
    }

    /**
     * Uses the real display size, including system bar areas, and returns long side over short
     * side to 2 decimals. Example: 1920×1200 gives 1.6.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private double getScreenScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        double scale;
        if (widthPixels > heightPixels) {
            scale = ((float) widthPixels) / heightPixels;
        } else {
            scale = ((float) heightPixels) / widthPixels;
        }
        scale = new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        AppLog.debug("scale===" + scale);
        return scale;
    }

    /**
     * 启动页接口
     */
    private void requestSplash() {
        // Sent with the shared common parameters and without setting a retry policy. The reply is
        // handled under logTag + "splash" and only updates the cache for later launches.
        String url = ApiConfig.splashUrl;
        ApiRequest requestData = new ApiRequest<>(url,
                ApiConfig.commonParams,
                ClientSplashScreen[].class, logTag + "splash", null);
        ManagerApp.getRequestQueue().add(requestData);
        addCancelTag(logTag + "splash");
    }

    /**
     * Signs in with the stored account. The body holds the account, a terminal type and the device
     * uid.
     */
    private void requestLogin() {
        String url = ApiConfig.buildUrl("auth/user/signin/");
        Map<String, Object> jsonMap = new HashMap<>(3);
        jsonMap.put("account", GlobalState2.loginAccount.getAccount());
        // 添加客户端登录类型和设备信息
        jsonMap.put("terminalType", 200);
        jsonMap.put("clientDeviceUid", AppUtils.getDeviceUid());
        String tag = logTag + "login";
        // The signature is the JSON of the same map that is sent, encrypted with the account
        // password.
        String signature = EncryptUtil.encrypt(JsonUtil.getGson().toJson(jsonMap), GlobalState2.loginAccount.getPassword());
        ApiRequest loginReq = new ApiRequest<>(url, jsonMap, null, tag, signature);
        // The reply comes back under logTag + "login"; success stores the token, failure opens a
        // retry or exit dialog.
        ManagerApp.getRequestQueue().add(loginReq);
        AppLog.info("xxxx checkLogin end");
        addCancelTag(tag);
    }

    /**
     * Asks the server for the newest build of this edition, sending the current version name for
     * comparison.
     */
    private void requestVersionUpdate() {
        Map<String, Object> map = new HashMap<>(4);
        // edition 传 android_pos_pad_{客户端类型}
        // booking：android_pos_pad_Booking
        char[] editionChars = "booking".toCharArray();
        // 首字母转大写
        editionChars[0] -= 32;
        // Subtracting 32 from an ASCII lowercase letter gives its uppercase form, so 'b' becomes
        // 'B' and edition becomes "android_pos_pad_Booking".
        String edition = "android_pos_pad_" + String.valueOf(editionChars);
        AppLog.info("xxxx-->edition=====" + edition);
        map.put("edition", edition);
        map.put("clientVersion", AppUtils.getVersionName());
        ApiRequest updateConfig = new ApiRequest<>(ApiConfig.buildUrl("version/get/"), map, SdkVersion.class, logTag + "update", null);
        updateConfig.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(updateConfig);
        // Recorded after enqueueing so continueAfterSplash measures its 3-second minimum from this
        // moment.
        startTime = System.currentTimeMillis();
        addCancelTag(logTag + "update");
    }

    /**
     * 进主页面
     */
    private void goToNext() {
        // Leaves the welcome screen. Where it goes depends on whether a correct login account is
        // cached; the activity always finishes afterwards.
        ErrorReporter.getInstance().record(logTag + " go2Next()");


        // With no valid account, two package-name variants open a web login page and all others
        // open AccountLoginActivity.
        if ((GlobalState2.loginAccount == null || !GlobalState2.loginAccount.isCorrect())) {
            if (AppUtils.getAppPackageName().contains("showScreen")) {
                WebNavigator.open(WelcomeActivity.this, "https://cms.vendor.example/bms/farmersScreen/login.html");
            } else if (AppUtils.getAppPackageName().contains("interactScreen")) {
                WebNavigator.open(WelcomeActivity.this, "http://cms.vendor.example/bms/interactive/#/login?redirect=%2FmarketIntro");
            } else {
                startActivity(new Intent(this, AccountLoginActivity.class));
            }

        } else {
            // The account id is attached to crash reports and user tracking before entering the
            // logged-in screens.
            CrashReport.setUserId(GlobalState2.loginAccount.getAccount());
            UserTracker.login(GlobalState2.loginAccount.getAccount());
            // 根据不同行业跳转不同页面
            if (AppConfig.industryCode == -1) {
                startActivity(new Intent(this, IndustrySelectorActivity.class));
            }  else {
                CashierLoginNavigator.Companion.openCashierLogin(activeActivity);
            }
        }

        finish();
    }

    /**
     * Path setup failures are only printed, so startup goes on even if AppPaths fails.
     */
    private void initSdk() {
        try {
            AppPaths.init(ManagerApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one receiver is kept; checkUsbDevices unregisters the previous one before it registers
     * a new one.
     */
    private UsbReceiver usbPermissionReceiver;

    /**
     * The device whose permission was last requested; the receiver compares broadcasts against it.
     */
    private UsbDevice mUsbDevice;

    /**
     * Requests USB permission, one device at a time, for attached devices that match the
     * configured USB infos. It navigates on once none is left without permission.
     */
    private void checkUsbDevices() {

        // Works on a copy, so a null GlobalState2.usbInfos is treated as an empty list.
        List<SdkUsbInfo> firstUsbInfos = new ArrayList<>();
        List<SdkUsbInfo> sdkUsbInfoList = GlobalState2.usbInfos;
        if (sdkUsbInfoList != null) {
            firstUsbInfos.addAll(sdkUsbInfoList);
        }

        // With nothing configured, it navigates at once, unless the splash timer handles
        // navigation.
        if (firstUsbInfos.size() == 0) {
            // 跳界面
            if (!splashShown) {
                goToNext();
            }

            return;
        }


        UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // getDeviceList is keyed by device name; its values are matched below against every
        // configured entry.
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

        // 先解绑之前注册的receiver
        unregisterUsbReceiver();

        // 解决方案 给权限之前就先绑定receiver
        usbPermissionReceiver = new UsbReceiver(
                new Function1<UsbDevice, Unit>() {
                    @Override
                    public Unit invoke(UsbDevice usbDevice) {
                        AppLog.info(logTag + " invoke mUsbDevice = " + mUsbDevice);
                        AppLog.info(logTag + " invoke usbDevice = " + usbDevice);
                        // When the broadcast is for the requested device, the scan runs again. A
                        // device now holding permission is skipped, so the next unpermitted match
                        // is asked for, or navigation follows. A broadcast for any other device
                        // navigates directly.
                        if (UsbUtil.isSameUsbDevice(usbDevice, mUsbDevice)) {
                            AppLog.info(logTag + " invoke usbDevice = isSameUsbDevice true");

                            // 当前设备获取到权限之后的动作
                            checkUsbDevices();
                        } else {
                            if (!splashShown) {
                                goToNext();
                            }
                        }

                        return null;
                    }
                }, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.valririo.www.action.USB_PERMISSION");
        // The receiver is registered before any permission request is sent, so the result
        // broadcast is not missed.
        registerReceiver(usbPermissionReceiver, filter);

        Set<String> keys = deviceList.keySet();
        // Outer loop over configured entries, inner over attached devices. The first match that
        // lacks permission stops the scan, so only one request is pending at a time.
        for (SdkUsbInfo sdkUsbInfo : firstUsbInfos) {
            for (String key : keys) {
                UsbDevice usbDevice = deviceList.get(key);
                AppLog.info("usbDevices = " + usbDevice);

                boolean isSameDevice = UsbPermissionUtil.matches(usbDevice, sdkUsbInfo);
                if (isSameDevice && !mUsbManager.hasPermission(usbDevice)) {
                    mUsbDevice = usbDevice;
                    UsbPermissionUtil.requestPermission(mUsbDevice);
                    // 跳请求权限
                    return;
                }
            }
        }

        // Reached when every match already has permission or no attached device matches.
        if (!splashShown) {
            goToNext();
        }
    }

    /**
     * For three build flavors the device manufacturer must equal one fixed name, ignoring case.
     * One other flavor requires a second name. A null manufacturer fails both checks, and every
     * other flavor is allowed.
     */
    private boolean isManufacturerAllowed() {
        if (AppConfig.flavor.equals("posin") ||
                AppConfig.flavor.equals("royalchicken") ||
                AppConfig.flavor.equals("epos")) {
            String s = Build.MANUFACTURER;
            if (s != null) {
                if (!s.equalsIgnoreCase("posin")) {
                    return false;
                }
            } else {
                return false;
            }
        }


        // On false, onCreate stores it in manufacturerOk and onResume returns early, so loading
        // never starts on a non-matching device.
        if (AppConfig.flavor.equals("koolpos")) {
            String s = Build.MANUFACTURER;
            if (s != null) {
                if (!s.equalsIgnoreCase("koolpos")) {
                    return false;
                }
            } else {
                return false;
            }
        }



        return true;
    }

    /**
     * Sets loadingStarted first so later resumes do not start a second chain.
     */
    private void startLoading() {
        loadingStarted = true;

        // The splash request runs in parallel with the main chain; its reply only updates the
        // cache.
        if (isValririoDevice()) {
            requestSplash();
        }

        // A correct cached account first fetches area domains. Without one, the flow skips sign-in
        // and goes straight to the version check.
        if (GlobalState2.loginAccount != null && GlobalState2.loginAccount.isCorrect()) {
            queryAreaDomain(GlobalState2.loginAccount.getAccount());
        } else {
            checkAutoUpdate();
        }
    }

    /**
     * Stores the entry's link, image URL and validity window in epoch milliseconds for
     * isSplashValid on the next launch. The image is also pre-fetched so the loader can serve it
     * then.
     */
    private void cacheSplashScreen(ClientSplashScreen splashScreen) {
        AppSettings.setSplashWebUrl(splashScreen.getUrl());
        AppSettings.setSplashUrl(splashScreen.getImageUrl());
        AppSettings.setSplashStartTime(splashScreen.getStartDateTime().getTime());
        AppSettings.setSplashEndTime(splashScreen.getEndDateTime().getTime());

        // The listener only logs; the fetch result does not change the flow.
        ManagerApp.getImageLoader().get(splashScreen.getImageUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                AppLog.info("xxx splash success--->");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.info("xxx splash error--->" + error.getMessage());
            }
        });
    }

    /**
     * Splash requests and splash display apply only to the build flavors matched here: two exact
     * names and two substrings.
     */
    private boolean isValririoDevice() {
        return "Valririo".equals(AppConfig.flavor) || "landi".equals(AppConfig.flavor)
                || AppConfig.flavor.contains("sunmi")
                || AppConfig.flavor.contains("tyro");
    }

    public static final int[] dpiSteps = {
            160,
            240,
            260,
            280,
            300,
            320,
            340,
            360,
            400,
            420,
            480,
            560,
            640
    };

    @Override
    protected boolean onFirstFocus() {
        return true;
    }

    /**
     * Tapping the splash image opens its link page, if any, and leaves this screen.
     */
    @OnClick({
            R.id.logo_iv,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_iv:
                if (!TextUtils.isEmpty(splashUrl)) {
                    Intent intent = new Intent(this, SplashWebActivity.class);
                    intent.putExtra("url", splashUrl);
                    startActivity(intent);
                    // Removing the pending goNextTask stops the timer from also navigating after
                    // this activity has moved to the link page.
                    logoIv.removeCallbacks(goNextTask);
                    finish();
                }
                break;
        }
    }

    /**
     * Posted in onCreate with splashDelay, 2000 ms, when the splash is shown; it is the only
     * navigation path in that case.
     */
    Runnable goNextTask = new Runnable() {
        @Override
        public void run() {
            goToNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi = true;
        GlobalState2.init(ManagerApp.getInstance());
        AppUtils.setupActivity(this);


        // A second launch while the app's task is already running is not the task root, so it
        // finishes at once; the "relogin" extra overrides this.
        isRootTask = isTaskRoot();

        boolean isRelogin = getIntent().getBooleanExtra("relogin", false);
        if (isRelogin) {
            isRootTask = true;
        }
        if (!isRootTask) {
            finish();
            return;
        }

        // Decided before the layout is inflated, because the two layouts differ. Only the splash
        // layout has logoIv bound to an image URL.
        splashShown = isSplashValid();
        if (splashShown) {
            setContentView(R.layout.activity_welcome);
            ButterKnife.bind(WelcomeActivity.this);

            // While the URL loads or if it fails, the local welcome drawable is shown instead.
            logoIv.setImageUrl(AppSettings.getSplashUrl(), ManagerApp.getImageLoader());
            logoIv.setDefaultImageResId(R.drawable.welcome_bg);
            logoIv.setErrorImageResId(R.drawable.welcome_bg);

            logoIv.postDelayed(goNextTask, splashDelay);
        } else {
            setContentView(R.layout.activity_welcome_old);
            ButterKnife.bind(this);

            // In the plain layout, one industry and flavor combination swaps the background image.
            if (AppConfig.industryCode == 6 && "aiTflite".equals(AppConfig.flavor)) {
                bgIv.setImageResource(R.drawable.welcome_bg_bake);
            }
        }


        // Registering on the bus is what lets onHttpRespond and onApkDownloadCompleteEvent receive
        // events.
        registerBus();

        // Runs after the check at 605, so that check sees the earlier value.
        AppConfig.industryCode = 1;




        // The display metrics are only logged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppLog.info("dm density = " + dm.density + ", densityDpi = " + dm.densityDpi + ", heightPixels = " + dm.heightPixels + ", widthPixels = " + dm.widthPixels + ", scaledDensity = " + dm.scaledDensity + ", xdpi = " + dm.xdpi + ", ydpi = " + dm.ydpi);


        // Computed before the first onResume, which reads it.
        manufacturerOk = isManufacturerAllowed();

        // Without a secondary display the overlay check is marked done, so onResume never requests
        // overlay permission.
        if (!hasSecondaryDisplay()) {
            overlayChecked = true;
        }

        startService(new Intent(this, ClosingService.class));

        ErrorReporter.getInstance().record(logTag, " onCreate。。。。");

    }

    @Override
    protected void onDestroy() {
        // Unregisters the USB receiver before the activity is destroyed.
        unregisterUsbReceiver();


        super.onDestroy();

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onLayoutReady() {
    }

    /**
     * Handles every tagged reply and advances the startup chain. The order is domain, then sign-in
     * if needed, then update, while the splash reply is handled on its own.
     */
    @Subscribe
    public void onHttpRespond(final ApiRespondData apiRespondData) {
        // Replies whose tag is not in cancelTags are dropped, as are replies that arrive while the
        // activity is finishing.
        if (!cancelTags.contains(apiRespondData.getTag())) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        ErrorReporter.getInstance().record(" onHttpRespond = " + apiRespondData.getTag());


        if (apiRespondData.getTag().equals(logTag + "update")) {
            if (apiRespondData.isSuccess()) {
                final SdkVersion version = (SdkVersion) apiRespondData.getResult();
                final String latestVersion = version.getNumber();
                // A positive result means the server's version is newer than the installed one.
                if (AppUtils.compareVersionNames(latestVersion, AppUtils.getVersionName()) > 0) {
                    // 显示更新对话框
                    BaseDialogFragment dialogFragment = UpdateDialog.newInstance(version);
                    // onConfirm exits the app when the version's quiet flag is 1 and otherwise
                    // continues startup; onResult starts the download.
                    dialogFragment.setListener(new BaseDialogFragment.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (version.getQuiet() == 1) {
                                ManagerApp.exitApp();
                            } else {
                                continueAfterSplash();
                            }
                        }

                        @Override
                        public void onResult(Intent intent) {
                            downloadUpdate(version);
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                    dialogFragment.showOnActivity(this);
                } else {
                    // 不需要更新
                    continueAfterSplash();
                }

            } else {
                // A failed version check does not block startup.
                continueAfterSplash();
            }

            return;
        }

        // Only sent when loginAccount is non-null and correct, so it can be read here. A failed
        // domain query still continues, keeping the previous configs.
        if (apiRespondData.getTag().equals(logTag + "domain")) {
            if (apiRespondData.isSuccess()) {
                // The configs are applied to ApiConfig for this run and saved in settings.
                List<AreaDomainConfig> domainConfgis = Arrays.asList((AreaDomainConfig[]) apiRespondData.getResult());
                ApiConfig.setAreaDomainConfigs(domainConfgis);
                AppSettings.setDispatchConfigs(domainConfgis);
            }
            AppLog.log("chl", "RamStatic.loginAccount.getValririoTocken() ===" + (GlobalState2.loginAccount.getValririoTocken() != null));
            // Sign-in runs only when no token is stored; with one, the chain skips ahead to the
            // version check.
            if (GlobalState2.loginAccount.getValririoTocken() == null) {
                requestLogin();
            } else {
                checkAutoUpdate();
            }
        }

        if (apiRespondData.getTag().equals(logTag + "login")) {
            if (apiRespondData.isSuccess()) {
                try {
                    // The raw body holds "token" as a JSON string, which Gson then parses into the
                    // token object, plus a numeric "userId".
                    org.json.JSONObject jsonObject = new org.json.JSONObject(apiRespondData.getRaw());
                    String acessToken = jsonObject.getString("token");
                    int userId = jsonObject.getInt("userId");
                    // 存储平台终端的token
                    ValririoTocken valririoTocken = JsonUtil.getGson().fromJson(acessToken, ValririoTocken.class);
                    AppLog.log("chl", "login get accesstoken == " + (valririoTocken.getAccessToken() != null));
                    AppLog.log("chl", "login get refreshtoken == " + (valririoTocken.getRefreshToken() != null));
                    // The token and user id go both to persistent settings and to the in-memory
                    // login account.
                    AppSettings.saveSyncTocken(valririoTocken);
                    AppSettings.setSyncUserId(userId);
                    GlobalState2.loginAccount.setUserId(userId);
                    GlobalState2.loginAccount.setValririoTocken(valririoTocken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The version check runs even if parsing threw above; that exception is only
                // printed.
                checkAutoUpdate();

            } else {
                // The server's error text is used when present, otherwise the generic
                // token-failure string.
                String waring = apiRespondData.getAllErrorMessage();
                String errorMessage = AndroidUtils.getString(R.string.update_token_fail);
                if (null == waring) {
                    waring = errorMessage;
                }
                WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(AndroidUtils.getString(R.string.warning), waring);
                warningDialogFragment.setCancelText(getString(R.string.exit_app));
                warningDialogFragment.setOkText(getString(R.string.retry));
                warningDialogFragment.setLegacyFlag(false);
                // onConfirm shows an exit message and exits the app; onResult sends the sign-in
                // request again, and its reply comes back to this handler.
                warningDialogFragment.setListener(new BaseDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        showLoadingRes(R.string.exit_app);
                        ManagerApp.exitApp();
                    }

                    @Override
                    public void onResult(Intent intent) {
                        requestLogin();
                    }

                    @Override
                    public void onCancelled() {

                    }
                });
                warningDialogFragment.showOnActivity(this);
            }
        }

        if (apiRespondData.getTag().equals(logTag + "splash")) {
            if (apiRespondData.isSuccess()) {
                ClientSplashScreen[] result = (ClientSplashScreen[]) apiRespondData.getResult();
                if (result != null) {
                    List<ClientSplashScreen> list = Arrays.asList(result);
                    // First pass: among pad editions active now, the first whose ratio equals this
                    // screen's is cached, with its link kept in splashUrl, and the handler
                    // returns.
                    for (ClientSplashScreen splashScreen : list) {
                        String edition = splashScreen.getEdition();
                        if (edition.contains("pad")) {
                            Date now = new Date();
                            if (now.getTime() >= splashScreen.getStartDateTime().getTime() && now.getTime() <= splashScreen.getEndDateTime().getTime()) {
                                double screenScale = getScreenScale();
                                double apiScale = parseEditionScale(edition);
                                // Both ratios are rounded to 2 decimals, so exact equality works.
                                // Example: a 1920×1080 screen and "pad_16*9" both give 1.78.
                                if (screenScale == apiScale) {
                                    splashUrl = splashScreen.getUrl();
                                    cacheSplashScreen(splashScreen);
                                    return;
                                }
                            }
                        }
                    }

                    // Fallback when nothing matched the screen: every active pad entry with ratio
                    // 1.78 is cached, each overwriting the previous, so the last one wins.
                    // splashUrl is not set here.
                    for (ClientSplashScreen splashScreen : list) {
                        String edition = splashScreen.getEdition();
                        if (edition.contains("pad")) {
                            Date now = new Date();
                            if (now.getTime() >= splashScreen.getStartDateTime().getTime() && now.getTime() <= splashScreen.getEndDateTime().getTime()) {
                                double apiScale = parseEditionScale(edition);
                                if (apiScale == 1.78) {
                                    cacheSplashScreen(splashScreen);
                                }
                            }
                        }
                    }

                } else {
                    // With no entries, the stored window is zeroed so isSplashValid returns false
                    // on the next launch.
                    AppSettings.setSplashStartTime(0);
                    AppSettings.setSplashEndTime(0);
                }
            } else {
                AppLog.info("xxx ----->splash status error");
            }
        }
    }

    /**
     * Bus event for a finished download; installs with the downloader created in downloadUpdate.
     */
    @Subscribe
    public void onApkDownloadCompleteEvent(ApkDownloadEvent apkDownloadEvent) {
        apkDownloader.install();
    }

    /**
     * Runs the startup gates on each resume. Returning from each settings or permission screen
     * resumes again and reaches the next gate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isRootTask) {
            return;
        }
        if (!manufacturerOk) {
            return;
        }

        // Recomputed on each resume, so it reflects overlay access granted or revoked in system
        // settings.
        GlobalState2.lackAlert = !PermissionUtil.hasOverlayPermission(this);
        AppLog.log("chl", "lackAlert >> " + GlobalState2.lackAlert);

        AppLog.info("WelcomeActivity enterFullScreenMode");


        // Gates are tried in order: runtime permissions, overlay access when a secondary display
        // exists, then write-settings access for one flavor. Only when all pass does loading
        // start.
        if (PermissionUtil.lacksPermissions(requiredPermissions)) {
            AppLog.info("lacksPermissions");

            if (!permissionRequested) {
                permissionRequested = true;
                PermissionsActivity.launch(this,
                        getString(R.string.request_permission_msg),
                        requiredPermissions);
            }

        } else if (GlobalState2.lackAlert && !overlayChecked) {
            // overlayChecked is set in onActivityResult, so this screen is requested once even if
            // access is refused.
            PermissionUtil.requestOverlayPermission(this);
        } else if (AppConfig.flavor.equals("posin") && PermissionUtil.lacksWriteSettingsPermission(this) && !passwordSettingChecked) {
            // Same pattern as overlay: passwordSettingChecked is set on return, so this is asked
            // only once.
            PermissionUtil.requestWriteSettingsPermission(this);
        } else {
            AppLog.info("hasPermissions");
            // True only on the first resume after PermissionsActivity granted everything, which
            // triggers the one-off setup that needs those permissions.
            if (permissionRequested) {
                ManagerApp.getInstance().initAfterPermissions();

                permissionRequested = false;


                // The app root directory is created if missing now that storage permission is
                // held.
                File file = new File(AppPaths.rootPath);
                file.deleteOnExit();
                if (!file.exists()) {
                    file.mkdirs();
                }

                boolean ok = AppPaths.isWritable(AppPaths.rootPath);

                // If the root directory is still not writable, the app restarts at this activity
                // rather than continuing.
                if (!ok) {
                    AppUtils.restartApp(WelcomeActivity.class);
                    return;
                }

                // Both branches start loading only once, guarded by loadingStarted.
                if (!loadingStarted) {
                    initAfterLayout();
                }
            } else {
                if (!loadingStarted) {
                    initAfterLayout();
                }
            }
        }
    }

    /**
     * Starts downloading the new build and shows a progress dialog on the current top activity.
     */
    private void downloadUpdate(SdkVersion sdkVersion) {
        // 下载apk文件并安装
        apkDownloader = new ApkDownloader(this);
        apkDownloader.start(sdkVersion.getUrl(), sdkVersion.getNumber(), AppUtils.getAppName() + sdkVersion.getNews(), AppUtils.getAppName());
        UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance();
        updateDialogFragment.showOnActivity(activeActivity);

        apkDownloader.setListener(new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(int itemNumber, int totalNumber) {
                // The 100L forces long arithmetic before the division. Example: 37 of 50 items
                // gives 3700 / 50 = 74 percent.
                long progress = itemNumber * 100L / totalNumber;
                AppLog.info("下载进度>>>>>" + progress + "%");
                updateDialogFragment.updateProgress((int) progress);
                // The dialog is closed when progress reaches 100; success then installs.
                if (progress == 100) {
                    updateDialogFragment.dismissAllowingStateLoss();
                }
            }

            @Override
            public void success() {
                apkDownloader.install();
            }

            @Override
            public void failure(String msg) {
                // On failure, the progress dialog closes and the message is shown as a warning.
                updateDialogFragment.dismissAllowingStateLoss();
                showWarning(msg);
            }
        });
    }

    /**
     * Any exception from unregisterReceiver, such as a receiver that is not registered, is caught
     * and printed.
     */
    private void unregisterUsbReceiver() {
        if (usbPermissionReceiver != null) {
            try {
                unregisterReceiver(usbPermissionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether the selected live-video media route has a valid presentation display other
     * than type 5. The result decides whether overlay permission is needed at all.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean hasSecondaryDisplay() {
        MediaRouter mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
        Display presentationDisplay = null;

        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);

        try {
            // No route or no presentation display means false.
            if (route != null) {
                presentationDisplay = route.getPresentationDisplay();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (presentationDisplay != null && presentationDisplay.isValid()) {
            // 通过反射读取显示类型，类型5不算副屏
            int presentationDisplayType = 0;
            try {
                // Display.getType is read by reflection. If that fails, the type stays 0, which
                // counts as a secondary display.
                Method typeMethod = presentationDisplay.getClass().getMethod("getType");
                typeMethod.setAccessible(true);
                presentationDisplayType = (Integer) typeMethod.invoke(presentationDisplay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.info("presentationDisplay.type = " + presentationDisplayType);

            // Per the note above, type 5 is not treated as a secondary screen.
            return presentationDisplayType != 5;
        } else {
            return false;
        }
    }

    /**
     * Handles the return from the permission, overlay and write-settings screens. onResume runs
     * afterwards and moves to the next gate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PermissionsActivity.REQUEST_CODE) {
            // Refusing the runtime permissions closes the activity and exits the app.
            if (resultCode == PermissionsActivity.RESULT_DENIED) {
                finish();

                ManagerApp.exitApp();
            }

            return;
        }
        else if (requestCode == PermissionUtil.REQUEST_OVERLAY) {
            // Marked done whatever the outcome, so onResume will not ask again.
            overlayChecked = true;
            // Settings.canDrawOverlays exists from API 23, hence the check above 22; on older
            // versions lackAlert keeps its value.
            if (Build.VERSION.SDK_INT > 22) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    GlobalState2.lackAlert = true;
                } else {
                    AppLog.log("chl", "canDrawOverlays!!");
                    GlobalState2.lackAlert = false;
                }
            }
        } else if (requestCode == PermissionUtil.REQUEST_WRITE_SETTINGS) {
            // Marked done whatever the outcome, so the write-settings screen is not opened again.
            passwordSettingChecked = true;
            if (!PermissionUtil.lacksWriteSettingsPermission(this) && AppConfig.flavor.equals("posin")) {
                AppLog.log("chl", "输入密码不显示明文再隐藏!!!!");
                // Setting TEXT_SHOW_PASSWORD to 0 turns off the brief display of typed password
                // characters system-wide; this needs the write-settings access just granted.
                Settings.System.putInt(ManagerApp.getInstance().getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 0);
            }
        }
    }
}
