/*
 * Provides the base activity that prepares configuration before anything is drawn and manages
 * shared resources across the lifecycle. attachBaseContext wraps the context with the stored
 * density and locale and picks the currency symbol. onCreate either sends a restored instance back
 * to the welcome screen or applies a theme chosen from AppConfig.themeColor, the night-mode flag
 * and the themeName attribute. onResume and onPause open and close the card reader, printer and
 * scanner according to per-activity flags, and onDestroy unregisters from the bus and cancels
 * queued requests. Loading is shown in one reused popup tracked by the loading flag, and a locale
 * change restarts the activity.
 */
package cn.valririo.www.android_pad_booking.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;

import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.LoadingPopupWindow;
import cn.valririo.www.android_pad_booking.view.fragmentation.SupportActivity;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.AppUtils;

import app.appointment.ToastHelper;

import app.cashier.login.AndroidUtils;

import log.AppLog;

import app.settings.AppSettings;

import peripheral.BasePrinter;
import peripheral.CardReaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import feature.FeatureFlags;

import printer.BaseLabelPrinter;

import app.startup.AppConfig;
import app.startup.Constants;
import app.startup.GlobalState2;

import tracking.UserTracker;

/**
 * 所有Activity的基类，封装了通用的生命周期处理、主题设置、Loading显示、读卡监听等能力。
 *
 * @see SupportActivity
 */
public class BaseSupportActivity extends SupportActivity {

    /** 为true时帮助提示中显示代理商电话 */
    private static boolean showAgentTel = false;

    /** 帮助提示文字 */
    public static String getHelpHint() {
        // With showAgentTel false the plain hint is used; otherwise the hint is formatted with the
        // agent telephone from GlobalState2.belonger and the fixed telephone resource.
        if (showAgentTel) {
            return AndroidUtils.getString(R.string.help_hint_ph, GlobalState2.belonger.getAgentTel(), AndroidUtils.getString(R.string.about_tel_num));
        } else {
            return AndroidUtils.getString(R.string.help_hint);
        }
    }

    /**
     * Static, so the locale is shared by all instances; onConfigurationChanged compares against it
     * to detect a language change.
     */
    protected static Locale currentLocale;

    protected boolean initialized = true;
    protected String logTag;
    protected boolean loading;
    /** 应用是否处于前台 */
    protected boolean resumed;
    /** 存放请求的Tag，Activity销毁时cancel掉请求 */
    protected List<String> handlerTags = new ArrayList<>(4);
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span and stays null for
     * instances sent back to welcome.
     */
    protected BaseSupportActivity selfRef;
    public boolean fragmentStarted = true;

    protected int pendingCode = 0;
    /**
     * When true, onResume opens the global scanner at scannerLevel and onPause closes it.
     */
    protected boolean scannerEnabled = false;
    protected int scannerLevel = 0;
    /**
     * When true, onResume hides the system bars through hideSystemUi.
     */
    protected boolean immersiveMode = false;
    protected boolean restored = false;
    private boolean busRegistered = false;

    /**
     * Created on the first showPopupLoading call and reused afterwards; hideLoading dismisses it.
     */
    private PopupWindow loadingPopup;

    /**
     * Ensures onFirstWindowFocus runs only on the first focus gain.
     */
    protected boolean focusHandled = false;
    /**
     * When true, the card reader and printer are started in onResume and stopped in onPause.
     */
    protected boolean cardReadActive = false;
    protected boolean cardReadStopped = false;
    protected long lastInteractionTime = 0;

    public BaseSupportActivity() {
        // Each new instance resets the shared locale to the current default and reloads the target
        // density that attachBaseContext reads.
        currentLocale = Locale.getDefault();
        GlobalState2.targetDensityDpi = AppSettings.getTargetDensityDpi();
    }

    private void restartApp() {
        // An existing label printer is released before the restart, otherwise a new one is
        // created, so the field is non-null afterwards either way.
        if (GlobalState2.labelPrinter != null) {
            GlobalState2.labelPrinter.release(true, "booking");
        } else {
            GlobalState2.labelPrinter = new BaseLabelPrinter();
        }

        // Relaunches with the same intent after finishing, so the new instance is built under the
        // new configuration.
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    private void applyTheme() {
        // Reads themeName from the theme applied so far, before setTheme below replaces it.
        String themeName = getThemeName();
        AppLog.i("AppConfig.themeColor = " + AppConfig.themeColor + ", themeName = " + themeName);

        // Example: themeColor 1 in night mode with themeName Transparent selects
        // AppTheme_night_01_Transparent; a null name or "app" picks AppTheme_night_01; any other
        // name sets no theme. Code 8888 has no night variants, and unlisted codes leave the theme
        // unchanged.
        switch (AppConfig.themeColor) {
            case 0:
                if (AppConfig.nightMode) {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_night_00_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_night_00_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_night_00_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_night_00);
                    }
                } else {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_00_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_00_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_00_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_00);
                    }
                }
                break;
            case 1:
                if (AppConfig.nightMode) {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_night_01_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_night_01_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_night_01_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_night_01);
                    }
                } else {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_01_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_01_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_01_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_01);
                    }
                }
                break;
            case 2:
                if (AppConfig.nightMode) {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_night_02_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_night_02_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_night_02_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_night_02);
                    }
                } else {
                    if (themeName != null && !themeName.equals("app")) {
                        if (themeName.equals("Transparent")) {
                            setTheme(R.style.AppTheme_02_Transparent);
                        } else if (themeName.equals("PopSetting")) {
                            setTheme(R.style.AppTheme_02_Transparent_PopSetting);
                        } else if (themeName.equals("NoBg")) {
                            setTheme(R.style.AppTheme_02_Transparent_NoBg);
                        }
                    } else {
                        setTheme(R.style.AppTheme_02);
                    }
                }
                break;
            case 8888:
                if (themeName != null && !themeName.equals("app")) {
                    if (themeName.equals("Transparent")) {
                        setTheme(R.style.AppTheme_8888_Transparent);
                    } else if (themeName.equals("PopSetting")) {
                        setTheme(R.style.AppTheme_8888_Transparent_PopSetting);
                    } else if (themeName.equals("NoBg")) {
                        setTheme(R.style.AppTheme_8888_Transparent_NoBg);
                    }
                } else {
                    setTheme(R.style.AppTheme_8888);
                }
                break;

            default:
                break;
        }
    }

    protected void startCardRead() {
        cardReadStopped = false;
        AppLog.i(logTag + " startCardRead");
        // The card reader and printer start together here and stop together in stopCardRead.
        CardReaderManager.getInstance().start();
        BasePrinter.getInstance().start();
    }

    protected void stopCardRead() {
        AppLog.i(logTag + " stopCardRead");
        cardReadStopped = true;
        CardReaderManager.getInstance().stop();
        BasePrinter.getInstance().stop();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        Context baseContext = newBase;
        // -1 means no density override; otherwise the context is rescaled before anything else is
        // derived from it.
        if (GlobalState2.targetDensityDpi != -1) {
            AppLog.i("attachBaseContext targetDensityDpi = " + GlobalState2.targetDensityDpi);
            baseContext = ManagerApp.getInstance().applyDensity(newBase, GlobalState2.targetDensityDpi);
        }

        // The locale is applied on the context only from API 24 (N) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            baseContext = ManagerApp.getInstance().applyLocale(baseContext, GlobalState2.getLocale());
        }

        // The configuration captured from the prepared context is copied into any override applied
        // later, so an override cannot undo the density and locale set above.
        final Configuration config = baseContext.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(baseContext, deadline.statebutton.R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });

        // 更新货币符号
        int currencySymbolPosition = AppSettings.getCurrencySymbolPosition();
        // Position 0 takes the symbol from the device locale; any other value indexes the
        // currency_symbol array, so 2 selects its third entry.
        if (currencySymbolPosition == 0) {
            Constants.currencySymbol = AppUtils.getLocaleCurrencySymbol(ManagerApp.getInstance());
        } else {
            Constants.currencySymbol = ManagerApp.getInstance().getResources().getStringArray(R.array.currency_symbol)[currencySymbolPosition];
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.tagged(logTag, "-dispatchKeyEvent = ", event);

        KeyEvent keyEvent;

        // Numpad enter and D-pad center are rewritten as plain ENTER with the same timing, action,
        // repeat count and meta state, so handlers only need to check KEYCODE_ENTER.
        if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            keyEvent = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_ENTER, event.getRepeatCount(), event.getMetaState());
        } else {
            keyEvent = event;
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    public void hideLoading() {
        // Dismisses only while the popup is flagged as showing.
        // The flag is cleared either way.
        if (loadingPopup != null && loading) {
            loadingPopup.dismiss();
        }

        loading = false;
    }

    /**
     * 隐藏系统状态栏和虚拟按键
     *
     * @return 包含了设置FULLSCREEN的根View
     */
    protected View hideSystemUi() {
        // Immersive flags are applied when FeatureFlags.fullScreen is set or the device has
        // neither a permanent menu key nor a hardware back key.
        ViewConfiguration config = ViewConfiguration.get(this);
        boolean hasMenuKey = config.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        View decorView = getWindow().getDecorView();
        if (FeatureFlags.fullScreen || (!hasMenuKey && !hasBackKey)) {
            // 隐藏虚拟按键，并且全屏
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            ;
            // With IMMERSIVE_STICKY the bars reappear briefly on a swipe and hide again; onResume
            // reapplies the flags while immersiveMode is set.
            decorView.setSystemUiVisibility(uiOptions);
        }

        return decorView;
    }

    @Nullable
    public String getThemeName() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Any failure resolving the attribute is printed and treated as no name, so null is
        // returned.
        try {
            theme.resolveAttribute(R.attr.themeName, typedValue, true);
            CharSequence name = typedValue.string;
            if (name != null) {
                return name.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void returnToWelcome() {
        finish();
        AppUtils.launchActivity(WelcomeActivity.class);
    }

    protected void registerBus() {
        if (!busRegistered) {
            busRegistered = true;
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.i(logTag + " onConfigurationChanged = " + newConfig);

        super.onConfigurationChanged(newConfig);

        // For three listed flavors a locale change restarts only when the device model contains a
        // fixed marker; other flavors restart on any locale change. currentLocale is updated
        // first, so the same change does not restart twice.
        if (AppConfig.flavor.equals("landi") || AppConfig.flavor.equals("landiERP") || AppConfig.flavor.equals("chinaums")) {
            if (Build.MODEL.toLowerCase().contains("landi")) {
                if (!newConfig.locale.equals(currentLocale)) {
                    currentLocale = newConfig.locale;
                    restartApp();
                }
            }
        } else {
            if (!newConfig.locale.equals(currentLocale)) {
                currentLocale = newConfig.locale;
                restartApp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AppLog.i(this + " onCreate savedInstanceState = " + savedInstanceState);

        // A recreated instance is not rebuilt from saved state: it finishes, opens the welcome
        // screen and skips the rest of setup, so logTag stays null and no theme is applied.
        if (savedInstanceState != null) {
            restored = true;
            returnToWelcome();
            return;
        }

        selfRef = this;
        logTag = this.getClass().getSimpleName() + "-";
        // The theme is set here so it is in place before subclasses inflate their content after
        // super.onCreate.
        applyTheme();
        AppLog.record(logTag + " onCreate");
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if registerBus ran.
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
        }

        // Every collected request tag is cancelled on the request queue, then the list is emptied.
        for (String handlerTag : handlerTags) {
            AppLog.i("tag = " + handlerTag);
            ManagerApp.getRequestQueue().cancelAll(handlerTag);
        }
        handlerTags.clear();

        // Dismisses the loading popup if it is still flagged as showing, before the activity is
        // destroyed.
        hideLoading();

        super.onDestroy();

        selfRef = null;

        AppLog.record(logTag + " onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        // Peripherals opened in onResume are released here, so a paused activity does not keep the
        // card reader, printer or scanner open.
        if (cardReadActive) {
            stopCardRead();
        }

        // The scanner is used only when the global state reports one present.
        if (scannerEnabled && GlobalState2.hasScanner()) {
            GlobalState2.scannerController.close(0);
        }

        UserTracker.onActivityPause(this);

        AppLog.record(logTag + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (immersiveMode) {
            hideSystemUi();
        }

        if (cardReadActive) {
            startCardRead();
        }

        if (scannerEnabled && GlobalState2.hasScanner()) {
            GlobalState2.scannerController.open(scannerLevel);
        }

        UserTracker.onActivityResume(this);

        // setupDevice has an empty body here.
        BaseSupportActivity.setupDevice(this, ManagerApp.getInstance());

        AppLog.record(logTag + " onResume");
    }

    @Override
    public void onUserInteraction() {
        // Every touch or key restarts the application's idle timer before normal handling.
        ManagerApp.getInstance().resetIdleTimer();
        super.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            onFirstWindowFocus();
        }
    }

    /** 第一窗体获得焦点后调用 */
    protected boolean onFirstWindowFocus() {
        // Returns true and does nothing by default; subclasses override it to run work once the
        // window first gains focus.
        return true;
    }

    public boolean canShowPopup() {
        // True only while resumed and not finishing, so no popup window is attached to an activity
        // that is going away.
        return resumed && !isFinishing();
    }

// 以下是常用方法封装

    public void onHelpClick(View view) {
        showHelp();
    }

    public static void setupDevice(Activity mActivity, Application mApplication) {
    }

    public void showHelp() {
        int duration = Toast.LENGTH_SHORT;
        // The long duration is chosen when the hint includes the agent telephone.
        if (showAgentTel) {
            duration = Toast.LENGTH_LONG;
        }

        showToastWithDuration(getHelpHint(), duration);
    }

    /**
     * 显示Loading对话框
     *
     * @param loadingStr Loading文本
     */
    public void showLoadingMessage(String loadingStr) {
        AppLog.i("isFinishing = " + isFinishing() + ", isLoading = " + loading + ", isActive = " + resumed);
        showLoadingInWindow(loadingStr);
    }

    /**
     * 显示系统Loading（系统级弹出）
     *
     * @param loadingStr 加载中文本
     * @param rootView   依附的视图
     */
    public void showPopupLoading(String loadingStr, View rootView) {
        AppLog.i("showSystemLoading isActive = " + resumed + ", isLoading = " + loading + ", loadingStr = " + loadingStr + ", rootView = " + rootView);
        // Returns early when finishing, paused or already loading, so a second call does not
        // change the text of a showing popup; hideLoading must run first.
        if (isFinishing() || !resumed || loading) {
            return;
        }

        // The first call inflates pop_loading and wraps it in a full-screen LoadingPopupWindow;
        // later calls reuse it and only change the text.
        if (loadingPopup == null) {
            View contentView = View.inflate(this, R.layout.pop_loading, null);
            TextView loadTv = contentView.findViewById(R.id.load_str);
            loadTv.setText(loadingStr);
            loadingPopup = new LoadingPopupWindow(contentView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            View contentView = loadingPopup.getContentView();
            // 内容View已有父布局时先将其清空
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
            TextView loadTv = contentView.findViewById(R.id.load_str);
            loadTv.setText(loadingStr);
        }
        loadingPopup.setBackgroundDrawable(new ColorDrawable());
        if (canShowPopup()) {
            loadingPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
        AppLog.i("showSystemLoading end");

        // The loading flag is set last, and hideLoading checks it to decide whether to dismiss the
        // popup.
        loading = true;
    }

    public void showLoading(View rootView) {
        // Uses the default loading text and anchors the popup at the given view.
        showLoadingResInView(R.string.loading, rootView);
    }

    public void showLoadingRes(@StringRes int loadingStrRes) {
        showLoadingInWindow(getString(loadingStrRes));
    }

    public void showLoadingResInView(@StringRes int loadingStrRes, View rootView) {
        showPopupLoading(getString(loadingStrRes), rootView);
    }

    public void showLoadingInWindow(String loadingStr) {
        // Anchors the popup at the window's decor view so it covers the whole window.
        showPopupLoading(loadingStr, getWindow().getDecorView());
    }

    /**
     * 显示提示文本
     *
     * @param toastMessage 提示文本
     */
    public void showToastMessage(String toastMessage) {
        showToastWithDuration(toastMessage, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(String toastMessage, int duration) {
        // Shown through ToastHelper with this activity as context.
        ToastHelper.INSTANCE.showNotice(this, toastMessage);
    }
}
