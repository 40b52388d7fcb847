/*
 * Base activity for the app's screens. It picks a style from the global theme settings, adjusts
 * the base context's density and locale in attachBaseContext, and keeps one reusable loading popup
 * guarded by the isActive and isLoading flags. Fragments are stacked in the content_ll container
 * through startFragmentIn, and currentFragment is kept in step by onBackPressed and by a
 * back-stack listener added in onCreate and removed in onDestroy. onResume and onPause pair up to
 * set isActive and to start or stop the card reader and printer. Request tags collected by
 * addCancelTag are cancelled on destroy, and a restore from saved state sends the app back to the
 * welcome screen.
 */
package cn.valririo.www.android_pad_booking.base;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.LoadingPopupWindow;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.BelongerResponseModel;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.ConfigUtils;

import app.cashier.login.AndroidUtils;

import app.settings.AppSettings;
import log.AppLog;

import peripheral.BasePrinter;
import peripheral.CardReaderManager;

import log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import printer.BaseLabelPrinter;

import app.startup.AppConfig;
import app.startup.Constants;
import app.startup.GlobalState2;

import feature.FeatureFlags;
import tracking.UserTracker;

public class BaseActivity extends AppCompatActivity {
    //activity日志tag
    protected String logTag;

    /**
     * True between onResume and onPause; while it is false, showSystemLoading and canShowDialog
     * refuse to show anything.
     */
    protected boolean isActive;

    protected boolean enabled = true;

    //activity弹出的popupWindow
    private PopupWindow loadingPopup;

    //是否显示过loading框
    protected boolean isLoading;

    //请求tag，用于取消activity请求
    protected List<String> cancelTags = new ArrayList<>(4);

    /**
     * Set to false by startFragmentIn whenever it begins adding a fragment that differs from the
     * current one.
     */
    public boolean fragmentReady = true;

    //当前正打开或已打开的fragment
    public BaseFragment currentFragment;

    /**
     * Static, so every instance shares it. Each constructor resets it to the default locale, and
     * onConfigurationChanged compares it with the new configuration's locale to decide whether to
     * restart.
     */
    protected static Locale currentLocale;

    protected int themeIndex = 0;

    /**
     * Kept so that onDestroy removes the same listener instance that onCreate added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    //是否需要读卡器
    protected boolean needsCardReader = false;

    /**
     * Passed to the global card reader's enable call in onResume when needsCardReader is set.
     */
    protected int cardReaderId = 0;

    //是否隐藏系统栏
    protected boolean hideSystemUi = false;

    /**
     * Set when onCreate sees a saved state. In that case the rest of onCreate is skipped, so
     * logTag, activeActivity and the back-stack listener stay unset.
     */
    protected boolean restoredFromState = false;

    //是否注册otto
    private boolean busRegistered = false;

    /**
     * Points at this instance from onCreate until onDestroy.
     */
    protected BaseActivity activeActivity;

    /**
     * Makes onFirstFocus run only once per instance, the first time the window gains focus.
     */
    protected boolean windowFocusHandled = false;

    /**
     * Cached by refreshAgentUser. It decides which hint getHelpHint builds and how long showHelp
     * keeps the toast up.
     */
    private static boolean agentUser;

    /**
     * When true, onResume calls startCardRead and onPause calls stopCardRead; nothing in this
     * class sets it.
     */
    protected boolean cardReadRunning = false;

    /**
     * Set by stopCardRead and cleared by startCardRead.
     */
    protected boolean cardReadStopped = false;

    protected long lastTimestamp = 0;

    /**
     * Reads the target density from settings here, before attachBaseContext runs, so the value is
     * ready when the base context is wrapped.
     */
    public BaseActivity() {
        currentLocale = Locale.getDefault();

        GlobalState2.targetDensityDpi = AppSettings.getTargetDensityDpi();
    }

    /**
     * Call this after GlobalState2.belonger changes. The flag is true only for an agent belonger
     * with a non-empty agent phone; a null belonger or an empty phone gives false.
     */
    public static void refreshAgentUser() {
        BelongerResponseModel belonger = GlobalState2.belonger;
        agentUser = belonger != null
                && belonger.isAgentUser()
                && StringUtils.isNotEmpty(GlobalState2.belonger.getAgentTel());
    }

    /**
     * With agentUser set, the hint is filled with the agent phone and the about_tel_num string;
     * otherwise the plain help_hint string is returned.
     */
    public static String getHelpHint() {
        if (agentUser) {
            return AndroidUtils.getString(R.string.help_hint_ph, GlobalState2.belonger.getAgentTel(), AndroidUtils.getString(R.string.about_tel_num));
        } else {
            return AndroidUtils.getString(R.string.help_hint);
        }
    }

    /**
     * Reloads the shared label printer, or creates it if it is absent. It then relaunches this
     * screen with its own intent so the screen is rebuilt under the new configuration.
     */
    private void restartActivity() {
        if (GlobalState2.labelPrinter != null) {
            GlobalState2.labelPrinter.reload(true, "booking");
        } else {
            GlobalState2.labelPrinter = new BaseLabelPrinter();
        }

        //重新启动Activity
        Intent intent = getIntent();
        // The intent was read before finish, and startActivity reuses it so the same screen opens
        // again with the same extras.
        finish();
        startActivity(intent);
    }

    /**
     * Chooses one style from AppConfig.themeColor (0, 1, 2 or 8888), the nightMode flag and the
     * current theme's themeName. Case 8888 has no night variant. Any other color value, or a
     * themeName outside app/Transparent/PopSetting/NoBg, leaves the theme unchanged. Example:
     * themeColor 1, nightMode true and themeName Transparent give AppTheme_night_01_Transparent.
     */
    private void applyTheme(){
        // Read from the theme in force before setTheme replaces it; a null result is handled like
        // "app".
        String themeName = getThemeName();

        AppLog.info("AppConfig.themeColor = " + AppConfig.themeColor + ", themeName = " + themeName);

        switch (AppConfig.themeColor) {
            case 0:
                if (AppConfig.nightMode) {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_night_00);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_night_00_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_night_00_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_night_00_Transparent_NoBg);
                    }
                } else {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_00);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_00_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_00_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_00_Transparent_NoBg);
                    }
                }
                break;
            case 1:
                if (AppConfig.nightMode) {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_night_01);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_night_01_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_night_01_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_night_01_Transparent_NoBg);
                    }
                } else {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_01);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_01_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_01_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_01_Transparent_NoBg);
                    }
                }
                break;
            case 2:
                if (AppConfig.nightMode) {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_night_02);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_night_02_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_night_02_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_night_02_Transparent_NoBg);
                    }
                } else {
                    if(themeName == null || themeName.equals("app")){
                        setTheme(R.style.AppTheme_02);
                    }
                    else if(themeName.equals("Transparent")){
                        setTheme(R.style.AppTheme_02_Transparent);
                    }
                    else if(themeName.equals("PopSetting")){
                        setTheme(R.style.AppTheme_02_Transparent_PopSetting);
                    }
                    else if(themeName.equals("NoBg")){
                        setTheme(R.style.AppTheme_02_Transparent_NoBg);
                    }
                }
                break;
            case 8888:
                if(themeName == null || themeName.equals("app")){
                    setTheme(R.style.AppTheme_8888);
                }
                else if(themeName.equals("Transparent")){
                    setTheme(R.style.AppTheme_8888_Transparent);
                }
                else if(themeName.equals("PopSetting")){
                    setTheme(R.style.AppTheme_8888_Transparent_PopSetting);
                }
                else if(themeName.equals("NoBg")){
                    setTheme(R.style.AppTheme_8888_Transparent_NoBg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示顶部的网络加载提示(默认文案)
     */
    public void showDefaultLoading() {
        showLoadingRes(R.string.loading);
    }

    /**
     * 显示顶部的网络加载提示
     *
     * @param res 提示文本的资源id
     */
    public void showLoadingRes(@StringRes int res) {
        showLoadingText(getString(res));
    }

    /**
     * Same as showLoadingRes, but the popup is anchored to the given view instead of the window's
     * decor view.
     */
    public void showLoadingResOn(@StringRes int res, View parent) {
        showSystemLoading(getString(res), parent);
    }

    public void showLoadingText(String msg) {
        showSystemLoading(msg, getWindow().getDecorView());
    }

    /**
     * Shows msg in the loading popup, not as a toast. It is therefore subject to the same
     * isActive/isLoading guard and stays up until dismissLoading.
     */
    public void showMsgTip(final String msg) {
        AppLog.info("isFinishing = " + isFinishing() + ", isLoading = " + isLoading + ", isActive = " + isActive);
        showLoadingText(msg);
    }

    /**
     * 显示加载提示框
     */
    public void showSystemLoading(String loadingStr, View rootView) {
        AppLog.info("showSystemLoading isActive = " + isActive + ", isLoading = " + isLoading + ", loadingStr = " + loadingStr + ", rootView = " + rootView);

        // Does nothing while the activity is finishing, paused or already showing the popup. A
        // second call before dismissLoading therefore neither shows the popup again nor updates
        // its text.
        if (!isFinishing() && isActive && !isLoading) {
            // The popup is built on the first call and reused afterwards; later calls only swap
            // the text.
            if (loadingPopup == null) {
                View loadingContentV = View.inflate(this, R.layout.pop_loading, null);
                TextView tv0 = loadingContentV.findViewById(R.id.load_str);
                tv0.setText(loadingStr);
                loadingPopup = new LoadingPopupWindow(loadingContentV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                View v = loadingPopup.getContentView();
                // Detaches the content view from any container left over from an earlier show,
                // before it is shown again.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeAllViews();
                }
                TextView tv0 = v.findViewById(R.id.load_str);
                tv0.setText(loadingStr);
            }

            loadingPopup.setBackgroundDrawable(new ColorDrawable());

            if (canShowDialog()) {
                loadingPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }

            AppLog.info("showSystemLoading end");

            // Marks the popup as showing; dismissLoading clears the flag.
            isLoading = true;
        }

    }

    /**
     * 显示短时间Toast
     *
     * @param res Toast文本的资源id
     */
    public void showToastRes(@StringRes int res) {
        showToastResDuration(res, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param res      Toast文本的资源id
     * @param duration 显示时长
     */
    public void showToastResDuration(@StringRes int res, int duration) {
        // Delegates to the application-wide ManagerApp instance rather than to this activity.
        ManagerApp.getInstance().showToastRes(res, duration);
    }

    /**
     * 显示短时间Toast
     *
     * @param text Toast文本
     */
    public void showToast(String text) {
        showToastDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param text     Toast文本
     * @param duration 显示时长
     */
    public void showToastDuration(String text, int duration) {
        ManagerApp.getInstance().showToast(text, duration);
    }

    /**
     * Clears the stop flag and starts the shared card reader and printer singletons; onResume
     * calls it when cardReadRunning is set.
     */
    protected void startCardRead() {
        cardReadStopped = false;
        AppLog.info(logTag + " startCardRead");

        // 启动外设
        CardReaderManager.getInstance().start();
        BasePrinter.getInstance().start();
    }

    /**
     * Adds fragment to container and records the transaction on the back stack; a null fragment,
     * or the one already current, is ignored. With hidePrevious the old current fragment is
     * hidden; otherwise it stays visible underneath the new one.
     */
    public void startFragmentIn(BaseFragment fragment, @IdRes int container, boolean hidePrevious) {
        AppLog.info(logTag + " startFragment fragment = " + fragment);
        if (fragment == null) {
            AppLog.info("Activity启动的fragment=null");
            return;
        }

        if (currentFragment != fragment) {
            fragmentReady = false;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The first fragment on an empty back stack gets no animation. Later ones take their
            // animations from the fragment's pendingRequest: 0 and 1 also set pop animations, 2, 3
            // and 4 set only enter/exit, and any other value leaves the defaults.
            if (fm.getBackStackEntryCount() > 0) {
                //设置动画
                int pendingRequest = fragment.pendingRequest;
                if (pendingRequest == 0) {
                    ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out,
                            R.anim.push_right_in, R.anim.push_left_out);
                } else if (pendingRequest == 1) {
                    ft.setCustomAnimations(R.anim.slide_bottom_to_top, R.anim.slide_bottom_out_top, R.anim.slide_top_to_bottom, R.anim.slide_top_out_bottom);
                } else if (pendingRequest == 2) {
                    ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
                } else if (pendingRequest == 4) {
                    ft.setCustomAnimations(R.anim.slide_in_for_right, R.anim.slide_out_to_right);
                } else if (pendingRequest == 3) {
                    ft.setCustomAnimations(R.anim.slide_bottom_to_top, R.anim.slide_bottom_out_top);
                }

            } else {//首页不需要动画
                ft.setCustomAnimations(0, 0, 0, 0);
            }

            // The fragment is tagged with its class name.
            ft.add(container, fragment, fragment.getClass().getName());
            if (currentFragment != null) {
                if (hidePrevious) {
                    ft.hide(currentFragment);
                }
            }

            // Every push gets its own back-stack entry, so onBackPressed and the listener can pop
            // back to the previous fragment.
            ft.addToBackStack(null);

            // Allowing state loss lets the push go through even after onSaveInstanceState. The
            // commit is asynchronous, so onPushIn below runs before the fragment is attached.
            ft.commitAllowingStateLoss();

            // currentFragment is set right away; the back-stack listener sets it again once the
            // transaction runs.
            currentFragment = fragment;


            currentFragment.onPushIn();
        }
        AppLog.info(logTag + " startFragment end");
    }

    /**
     * Sets cardReadStopped and stops the shared reader and printer; onPause calls it when
     * cardReadRunning is set.
     */
    protected void stopCardRead() {
        AppLog.info(logTag + " stopCardRead");
        cardReadStopped = true;

        // 停止外设
        CardReaderManager.getInstance().stop();
        BasePrinter.getInstance().stop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //调整DPI
        if (GlobalState2.targetDensityDpi != -1) {
            AppLog.info("attachBaseContext targetDensityDpi = " + GlobalState2.targetDensityDpi);
            newBase = ManagerApp.getInstance().applyDensity(newBase, GlobalState2.targetDensityDpi);
        }

        // The locale is applied to the context only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = ManagerApp.getInstance().applyLocale(newBase, GlobalState2.getLocale());
        }

        final Resources r = newBase.getResources();
        final Configuration config = r.getConfiguration();

        // 覆盖配置时保留当前Configuration
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(newBase, deadline.statebutton.R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };

        super.attachBaseContext(wrappedContext);

        //修改货币符配置
        int currencyIndex = AppSettings.getCurrencySymbolPosition();
        if (currencyIndex == 0) {
            Constants.currencySymbol = AppUtils.getLocaleCurrencySymbol(ManagerApp.getInstance());
        } else {
            String[] currencySymbols = ManagerApp.getInstance().getResources().getStringArray(R.array.currency_symbol);
            Constants.currencySymbol = currencySymbols[currencyIndex];
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.debug(logTag, "-dispatchKeyEvent = ", event);

        KeyEvent newEvent = null;
        // Numpad Enter and D-pad center are rebuilt as KEYCODE_ENTER with the same times, action,
        // repeat count and meta state, so views and onKeyDown see a single Enter code. All other
        // keys pass through unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            long downTime = event.getDownTime();
            long eventTime = event.getEventTime();
            int action = event.getAction();
            int repeatCount = event.getRepeatCount();
            int metaState = event.getMetaState();
            // 小键盘回车和方向键确认按回车处理
            newEvent = new KeyEvent(downTime, eventTime, action, KeyEvent.KEYCODE_ENTER, repeatCount, metaState);
        }

        return super.dispatchKeyEvent(newEvent != null ? newEvent : event);
    }

    public void addCancelTag(String tag) {
        // Tags that StringUtils.isEmpty reports as empty are skipped; duplicate tags are added
        // again.
        if (!StringUtils.isEmpty(tag)) {
            cancelTags.add(tag);
        }
    }

    /**
     * Dismisses the popup while it is flagged as showing; isLoading is cleared either way.
     */
    public void dismissLoading() {
        if (loadingPopup != null && isLoading) {
            loadingPopup.dismiss();
        }
        isLoading = false;
    }

    protected void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode when the fullScreen flag is
     * on, or when the device has neither a permanent menu key nor a back key. It returns the decor
     * view either way.
     */
    protected View applyFullScreen() {
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        View decorView = getWindow().getDecorView();
        if (FeatureFlags.fullScreen || (!hasMenuKey && !hasBackKey)) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        return decorView;
    }

    /**
     * 结束本应用任务中的activity，然后回到欢迎页
     */
    public void finishAppActivities() {
        // Takes the package of the top activity of the first running task as this app's package.
        // It then finishes and removes every app task whose running task has that package, and
        // finally launches the welcome screen.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        // Relies on getRunningTasks(1) returning at least one task.
        ActivityManager.RunningTaskInfo info = taskInfoList.get(0);
        String appProcName = info.topActivity.getPackageName();

        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getPackageName().equals(appProcName)) {
                // The running activities are finished through their task; one built here by
                // reflection would be a new object that was never started.
                for (ActivityManager.AppTask appTask : am.getAppTasks()) {
                    // The AppTask is matched to the RunningTaskInfo by task id.
                    if (appTask.getTaskInfo().id == taskInfo.id) {
                        appTask.finishAndRemoveTask();
                    }
                }
            }
        }

        restartToWelcome();
    }

    @Override
    public void onBackPressed() {
        AppLog.info(logTag + " onBackPressed currentFragment = " + currentFragment);

        if (currentFragment == null) {
            super.onBackPressed();
        } else {
            if (currentFragment.handleBackPressed()) {
                return;
            }

            FragmentManager fm = getSupportFragmentManager();

            //获取当前栈中的Fragment个数
            int backStackEntryCount = fm.getBackStackEntryCount();
            AppLog.info(logTag + "backStackEntryCount = " + backStackEntryCount);

            if (backStackEntryCount == 0) {
                super.onBackPressed();
                return;
            }

            // The pop runs synchronously, so findFragmentById below already sees the popped state;
            // the back-stack listener also fires and reloads currentFragment.
            boolean popResult = fm.popBackStackImmediate();
            AppLog.info(logTag + " popResult = " + popResult);

            // Returns the fragment most recently added to content_ll; the cast assumes it is a
            // BaseFragment.
            currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_ll);
            AppLog.info(logTag + " onBackPressed222 currentFragment = " + currentFragment);
        }
    }

    /**
     * Empty hook; onResume calls it for every screen except WelcomeActivity.
     */
    public static void onAppResume(Activity activity, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.info(logTag + " onConfigurationChanged = " + newConfig);

        super.onConfigurationChanged(newConfig);

        //语言改变后重启activity
        if ((!(AppConfig.flavor.equals("landi") || AppConfig.flavor.equals("landiERP") || AppConfig.flavor.equals("chinaums")) || Build.MODEL.toLowerCase().contains("landi"))
                && !newConfig.locale.equals(currentLocale)) {
            currentLocale = newConfig.locale;
            restartActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this line is important for VectorDrawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppLog.info(this + " onCreate savedInstanceState = " + savedInstanceState);

        //从保存状态恢复时回到欢迎页
        if (savedInstanceState != null) {
            restoredFromState = true;
            restartToWelcome();
            return;
        }

        activeActivity = this;

        //指定activity日志标签
        logTag = getClass().getSimpleName() + "-";

        backStackListener = createBackStackListener();
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // && binds tighter than ||. So the KeyScale flavor, or a KeyScale device in keyScaleMode
        // 1, takes initPlainTheme, which is empty and leaves the current theme in place.
        if (AppConfig.flavor.equals("KeyScale") || ConfigUtils.isKeyScaleDevice() && AppConfig.keyScaleMode == 1) {
            initPlainTheme();
        } else {
            applyTheme();
        }

        AppLog.debug(logTag + " onCreate");
    }

    private void initPlainTheme(){
    }

    @Override
    protected void onDestroy() {
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
        }

        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);

        for (String tag : cancelTags) {
            AppLog.info("tag = " + tag);
            ManagerApp.getRequestQueue().cancelAll(tag);
        }

        cancelTags.clear();

        dismissLoading();

        super.onDestroy();

        activeActivity = null;
        AppLog.debug(logTag + " onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.info(logTag + " onKeyDown = " + event);

        if (currentFragment != null && currentFragment.handleKey(keyCode, event)) {
            return true;
        }

        return event != null ? super.onKeyDown(keyCode, event) : false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isActive = false;

        //读卡器
        if (cardReadRunning) {
            stopCardRead();
        }

        if (needsCardReader && GlobalState2.hasCardReader()) {
            GlobalState2.cardReader.disable(0);
        }

        UserTracker.onActivityPause(this);
        AppLog.debug(logTag + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActive = true;

        if (hideSystemUi) {
            applyFullScreen();
        }

        //读卡器
        if (cardReadRunning) {
            startCardRead();
        }

        if (needsCardReader && GlobalState2.hasCardReader()) {
            GlobalState2.cardReader.enable(cardReaderId);
        }

        UserTracker.onActivityResume(this);

        if (getClass() != WelcomeActivity.class) {
            onAppResume(this, ManagerApp.getInstance());
        }

        AppLog.debug(logTag + " onResume");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        AppLog.info(logTag + " onResumeFragments");
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key press resets the application's idle timer.
        ManagerApp.getInstance().resetIdleTimer();

        super.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !windowFocusHandled) {
            windowFocusHandled = true;
            onFirstFocus();
        }
    }

    @Nullable
    public String getThemeName(){
        TypedValue value = new TypedValue();
        Resources.Theme theme = getTheme();
        try {
            theme.resolveAttribute(R.attr.themeName, value, true);
            if(value.string != null){
                return value.string.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    //重启App(回退至欢迎页)
    protected void restartToWelcome() {
        finish();
        AppUtils.launchActivity(WelcomeActivity.class);
    }

    /**
     * The flag prevents a second registration, and it lets onDestroy unregister only when
     * registration happened.
     */
    protected void registerBus() {
        if (!busRegistered) {
            busRegistered = true;
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * Shows a non-cancelable hint dialog with its cancel button hidden. onCancelled and onResult
     * close every app task and return to the welcome screen, while onConfirm does nothing.
     */
    protected void showWarning(final String message) {
        WarningDialogFragment dialog = WarningDialogFragment.newHintInstance(message);
        dialog.setListener(new BaseDialogFragment.DialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancelled() {
                finishAppActivities();
            }

            @Override
            public void onResult(@Nullable Intent data) {
                finishAppActivities();
            }
        });
        dialog.setCancelHidden(true);
        dialog.setCancelable(false);
        dialog.showOnActivity(this);
    }

    /**
     * Hook called once on the first window focus; onWindowFocusChanged ignores the return value.
     */
    protected boolean onFirstFocus() {
        return true;
    }

    public final int getDimenPixels(@DimenRes int dimen) {
        return AndroidUtils.getDimenPixels(this, dimen);
    }

    /**
     * Has the View-parameter signature used by android:onClick bindings in layouts.
     */
    public void onHelpClick(View view) {
        showHelp();
    }

    public void showHelp() {
        // A long toast for agent users, whose hint carries phone numbers; a short toast otherwise.
        showToastDuration(getHelpHint(), agentUser ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public boolean isActiveState() {
        return isActive;
    }

    /**
     * 判断是否可以弹框
     */
    public boolean canShowDialog() {
        // showSystemLoading checks this before showing the popup.
        return isActive && !isFinishing();
    }

    public void showLoading(View parent) {
        showLoadingResOn(R.string.loading, parent);
    }

    /**
     * View overload, so a layout's onClick can trigger back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    public void addFragment(BaseFragment fragment) {
        // The current fragment is hidden but stays on the back stack.
        addFragmentWithHide(fragment, true);
    }

    public void addFragmentWithHide(BaseFragment fragment, boolean hideCurrent) {
        startFragmentIn(fragment, R.id.content_ll, hideCurrent);
    }

    /**
     * Nothing is removed: the new fragment is added over the current one, which stays visible and
     * on the back stack.
     */
    public void replaceFragment(BaseFragment fragment) {
        addFragmentWithHide(fragment, false);
    }

    /**
     * 监听回退栈变化，更新当前fragment
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (currentFragment != null && !currentFragment.isFragmentReady()) {
                    currentFragment.onPopBack();
                }


                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    //获取当前栈中的Fragment个数
                    int backStackEntryCount = fm.getBackStackEntryCount();
                    AppLog.info(logTag + " backStackEntryCount = " + backStackEntryCount);

                    if (backStackEntryCount > 0) {
                        currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_ll);
                        if (currentFragment != null) {
                            // The fragment now on top gets popBackIfPending after every change, on
                            // pushes as well as pops.
                            currentFragment.popBackIfPending();
                        }
                    } else {
                        currentFragment = null;
                    }
                    AppLog.info(logTag + " onBackStackChanged333 currentFragment = " + currentFragment);
                }
            }
        };
    }
}
