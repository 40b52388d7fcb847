/*
 * Logs a shop account in and loads its data, showing a banner page and a progress bar while it
 * works. Once the view is posted, setUpWebView clears and prepares the database on a background
 * executor and then requests the area domain configs. Each reply reaches onHttpRespond from the
 * bus as an ApiRespondData, and its tag picks the next step: a cashier quick login, sign-in, a
 * device bind when the server asks for one, and a VIP check on some app versions. onProgress
 * receives ProgressEvents, from the bus and directly as 10 and 20, and at 100 stores the account,
 * sets app-wide state and opens the next screen. Each failure path shows a message, sets stopped
 * and leaves through the activity's back press, or sets backPressedPending when the fragment is
 * not resumed.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.database.DatabaseManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.base.BaseFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.AreaDomainConfig;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.mo.ValririoTocken;
import cn.valririo.www.mo.VipUserStatus;
import cn.valririo.www.otto.ProgressEvent;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.EncryptUtil;

import com.android.volley.Request;
import com.tencent.bugly.crashreport.CrashReport;

import api.ApiConfig;
import api.ApiRequest;
import api.LoadClassRegistry;
import app.concurrent.BackgroundExecutor;

import log.AppLog;

import app.settings.AppSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import app.startup.PrinterStartup;

import app.cashier.login.CashierLoginNavigator;

import com.squareup.otto.Subscribe;

import tracking.UserTracker;

public class AccountLoadingFragment extends BaseFragment {
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.percent_tv)
    TextView percentTv;
    @Bind(R.id.loading_tv)
    TextView loadingTv;

    /**
     * Credentials taken from the arguments. password is absent when the fragment comes from
     * newInstanceWithCashier; it is then filled from the quick-login reply before signIn uses it
     * to sign requests.
     */
    private String account;
    private String password;
    private String cashier;
    private String cashierPassword;
    /**
     * Both are filled from the sign-in reply and copied into valririoAccount.
     */
    private ValririoTocken valririoTocken;
    private boolean isMaster;

    /**
     * Suffixes appended to logTag to build request tags, so replies can be routed back to the
     * right branch. messageTag is instead the JSON key read from failed login replies.
     */
    private final String loginTag = "login";
    private final String quickLoginTag = "quick_login";
    private final String bindDeviceTag = "bindDevice";
    private final String domainTag = "domain";
    private final String saveSnTag = "saveSN";
    private final String validateVipServiceTag = "validateVipService";
    private final String messageTag = "message";
    private ValririoAccount valririoAccount;

    /**
     * Set before each exit path triggers a back press, so handleBackPressed stops intercepting
     * back at that point.
     */
    private boolean stopped = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_loading, container, false);
        ButterKnife.bind(this, rootView);
        // Registers on the bus so that onHttpRespond and onProgress receive events.
        registerBus();

        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or newInstanceWithCashier.
        account = getArguments().getString("account");
        password = getArguments().getString("password");

        cashier = getArguments().getString("cashier");
        cashierPassword = getArguments().getString("cashierPassword");

        AppLog.info("webView 000 = " + webView);
        // Deferred with post so that setUpWebView runs after the view has been created, when its
        // layout params can be read.
        webView.post(() -> setUpWebView());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true while the login flow is running. Once stopped is set, the back press that
        // the exit path fires is not intercepted here.
        return !stopped;
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        // Drops replies whose tag is not in handlerTags; each request method registers its tag
        // through addHandlerTag after queueing. Login and quick login are matched by full
        // equality, the other tags by contains.
        if (!this.handlerTags.contains(tag)) {
            return;
        }

        if (tag.equals(logTag + loginTag)) {
            if (apiRespondData.isSuccess()) {
                // Stays 0 if the reply cannot be parsed, and valririoTocken then keeps its
                // previous value.
                int userId = 0;

                try {
                    JSONObject jsonObject = new JSONObject(apiRespondData.getRaw());
                    isMaster = jsonObject.optBoolean("isMaster", false);
                    // The token arrives as a JSON string nested inside the reply and is parsed a
                    // second time with Gson.
                    String tokenStr = jsonObject.getString("token");
                    userId = jsonObject.getInt("userId");
                    valririoTocken = JsonUtil.getGson().fromJson(tokenStr, ValririoTocken.class);
                    AppLog.info("XXXX isMaster = " + isMaster);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                valririoAccount = new ValririoAccount(account, password, isMaster);
                valririoAccount.setValririoTocken(valririoTocken);
                valririoAccount.setUserId(userId);

                // Published globally because onProgress reads it at 100 to set the crash-report
                // user id, the tracker login and the common "account" request param.
                GlobalState2.loginAccount = valririoAccount;

                // The sorting and 2400 versions must pass the VIP check before loading starts (VIP
                // type "900" or "2400"). Every other version starts loading at once on a new
                // thread, off the main thread.
                if (AppConfig.isSortingVersion()) {
                    validateVipService("900");
                } else if (AppConfig.isVip2400Version()) {
                    validateVipService("2400");
                } else {
                    new Thread(this::syncAfterLogin).start();
                }

                saveSnToCrm();

                ProgressEvent progressEvent = new ProgressEvent();
                progressEvent.setProgress(20);
                onProgress(progressEvent);
            } else {
                // Login failed. An empty reply body or a reply without a message shows the generic
                // sync error. Otherwise the error code decides: 9004, 9006, null and unlisted
                // codes show the server message, 1032 shows a local account/password string, and
                // 9005 binds the device and returns without leaving.
                try {
                    String raw = apiRespondData.getRaw();
                    if (!StringUtils.isNullOrEmpty(raw)) {
                        stopped = true;
                        JSONObject loginResJson = new JSONObject(raw);
                        if (StringUtils.isNullOrEmpty(loginResJson.optString(messageTag))) {
                            showToastRes(R.string.http_error_sync);
                        } else {
                            Integer errorCode = apiRespondData.getErrorCode();
                            if (errorCode == null) {
                                showToastText(loginResJson.optString(messageTag));
                            } else {
                                if (errorCode == 9004 || errorCode == 9006) {
                                    showToastText(loginResJson.optString(messageTag));
                                } else if (errorCode == 9005) {
                                    // stopped is already true here, so back is not intercepted
                                    // while bindDevice and the signIn that follows run.
                                    bindDevice();
                                    return;
                                } else if (errorCode == 1032) {
                                    showToastRes(R.string.http_error_account_password);
                                } else {
                                    showToastText(loginResJson.optString(messageTag));
                                }
                            }
                        }
                    } else {
                        showToastRes(R.string.http_error_sync);
                    }
                    stopped = true;
                    // getActivity().onBackPressed() is only called while resumed; otherwise
                    // backPressedPending records the exit for later.
                    if (resumed) {
                        getActivity().onBackPressed();
                    } else {
                        backPressedPending = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    exitWithError(getString(R.string.http_error_sync));
                }
            }
        } else if (tag.contains(domainTag)) {
            if (apiRespondData.isSuccess()) {
                // getResult() holds an array because requestDomainConfig asked for
                // AreaDomainConfig[].class. The configs go both to the live ApiConfig and to
                // persisted settings.
                List<AreaDomainConfig> configs = Arrays.asList((AreaDomainConfig[]) apiRespondData.getResult());
                ApiConfig.setAreaDomainConfigs(configs);
                AppSettings.setDispatchConfigs(configs);

                // Cashier name plus cashier password first go through quick login to obtain the
                // shop password. A password that is already known goes straight to signIn, and
                // with neither the flow exits.
                if (!TextUtils.isEmpty(cashier) && !TextUtils.isEmpty(cashierPassword)) {
                    quickLogin();
                } else if (StringUtils.isNotNullOrEmpty(password)) {
                    signIn();
                } else {
                    exitWithError("\u83b7\u53d6\u5bc6\u7801\u5931\u8d25!");
                }

                ProgressEvent progressEvent = new ProgressEvent();
                progressEvent.setProgress(10);
                onProgress(progressEvent);
            } else {
                showToastRes(R.string.get_dispatch_error);
                stopped = true;
                if (resumed) {
                    getActivity().onBackPressed();
                } else {
                    backPressedPending = true;
                }
            }
        } else if (tag.equals(logTag + quickLoginTag)) {
            if (apiRespondData.isSuccess()) {
                JSONObject loginResJson;
                try {
                    loginResJson = new JSONObject(apiRespondData.getRaw());
                    // The shop password is taken from the reply's "name" field with every "**"
                    // removed, so "ab**cd" becomes "abcd".
                    password = loginResJson.optString("name").replace("**", "");
                    AppLog.info("password received");
                    if (StringUtils.isNotNullOrEmpty(password)) {
                        signIn();
                    } else {
                        exitWithError("\u83b7\u53d6\u5bc6\u7801\u5931\u8d25!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    exitWithError(getString(R.string.http_error_sync));
                }
            } else {
                exitWithError(apiRespondData.getAllErrorMessage());
            }
        } else if (tag.contains(bindDeviceTag)) {
            if (apiRespondData.isSuccess()) {
                // After a successful bind the sign-in is repeated with the same account and
                // password.
                signIn();
            } else {
                showToastText(apiRespondData.getMessage());

                stopped = true;
                if (resumed) {
                    getActivity().onBackPressed();
                } else {
                    backPressedPending = true;
                }
            }
        } else if (tag.contains(saveSnTag)) {
            // Only logged; the outcome does not affect the login flow.
            if (apiRespondData.isSuccess()) {
                AppLog.log("dev", "Kestrel Sn save success!");
            } else {
                AppLog.log("dev", "Kestrel Sn save fail!");
            }
        } else if (tag.contains(validateVipServiceTag)) {
            if (apiRespondData.isSuccess()) {
                VipUserStatus vipUserStatus = (VipUserStatus) apiRespondData.getResult();
                // An empty upgrade message means the account may continue. A vipTypeNumber of 2400
                // also sets AppConfig.vip2400Enabled before loading starts on a new thread. A
                // non-empty message opens the upgrade dialog instead.
                if (TextUtils.isEmpty(vipUserStatus.getUpgradeMsg())) {
                    if (vipUserStatus.getVipTypeNumber() != null && vipUserStatus.getVipTypeNumber().toString().equals("2400")) {
                        AppConfig.vip2400Enabled = true;
                    }
                    new Thread(this::syncAfterVipCheck).start();
                } else {
                    showVipUpgradeDialog(vipUserStatus.getUpgradeMsg());
                }
            } else {
                showToastText(apiRespondData.getMessage());
            }
        }
    }

    @Subscribe
    public void onProgress(ProgressEvent progressEvent) {
        // Ignores events that arrive when isFragmentReady() is false.
        if (!isFragmentReady()) {
            return;
        }
        final int progress = progressEvent.getProgress();
        AppLog.info("XXXXXX progress = " + progress);
        // Values from 0 upward are normal progress and -1 is failure; values below -1 are ignored.
        if (progress > -1) {
            AppLog.info("XXXXXX 222 progress = " + progress);
            final FragmentActivity activity = getActivity();
            // The event may come from the loading thread, so view updates and navigation are moved
            // onto the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.info("XXXXXX 333 progress = " + progress);
                    // Views are only updated while resumed, but the finishing step at 100 still
                    // runs when not resumed.
                    if (resumed) {
                        progressBar.setProgress(progress);
                        // Pads single digits with a leading zero: 5 shows as "05%" and 20 as
                        // "20%".
                        percentTv.setText((progress < 10 ? "0" : "") + progress + "%");
                    }

                    // Loading is complete. The block persists the account, sets database version
                    // 58, resets the sync time and the version that needs syncing, runs the
                    // post-login init, and refreshes the printer config before navigating.
                    if (progress == 100) {
                        AppSettings.saveSyncAccount(valririoAccount);
                        CrashReport.setUserId(GlobalState2.loginAccount.getAccount());
                        UserTracker.login(GlobalState2.loginAccount.getAccount());
                        DatabaseManager.setDatabaseVersion(58);
                        ApiConfig.commonParams.put("account", GlobalState2.loginAccount.getAccount());
                        DatabaseManager.lastSyncTime = 0L;
                        AppSettings.setNeedSyncVersion(0L);
                        ManagerApp.initAfterLogin();
                        PrinterStartup.refreshUsbDevices();
                        PrinterStartup.initConfig();

                        AppSettings.setFirstCashierLogin(true);
                        // The flavor checks come before isSortingVersion and isVip2400Version, so
                        // a matching flavor decides the industry code. Any other case keeps the
                        // existing AppConfig.industryCode.
                        if ("aiselfHelpWeighing".equals(AppConfig.flavor)) {
                            AppSettings.setIndustryCode(7);
                            AppConfig.industryCode = 7;
                        } else if ("selfSale".equals(AppConfig.flavor)) {
                            AppSettings.setIndustryCode(0);
                            AppConfig.industryCode = 0;
                        } else if ("aiDiningCar".equals(AppConfig.flavor) || "productionScales".equals(AppConfig.flavor)) {
                            AppSettings.setIndustryCode(1);
                            AppConfig.industryCode = 1;
                        } else if ("aiLabel".equals(AppConfig.flavor)) {
                            // For aiLabel, an activity named after the app package plus ".entry"
                            // is started if it resolves. Otherwise the industry selector opens
                            // when industryCode is -1, and cashier login opens when it is not.
                            String weightEntryClassName = AppUtils.getAppPackageName() + ".entry";
                            ResolveInfo result = AppUtils.resolveActivity(weightEntryClassName);
                            if (result != null) {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(result.activityInfo.packageName, result.activityInfo.name));
                                startActivity(intent);
                            } else {
                                if (AppConfig.industryCode == -1) {
                                    activity.startActivity(new Intent(activity, IndustrySelectorActivity.class));
                                } else {
                                    activity.startActivity(new Intent(activity, CashierLoginActivity.class));
                                }
                            }
                        } else if ("toocool".equals(AppConfig.flavor)) {
                            AppSettings.setIndustryCode(0);
                            AppConfig.industryCode = 0;
                        } else if (AppConfig.isSortingVersion()) {
                            AppSettings.setIndustryCode(7);
                            AppConfig.industryCode = 7;
                        } else if (AppConfig.isVip2400Version()) {
                            AppSettings.setIndustryCode(1);
                            AppConfig.industryCode = 1;
                        }

                        // Every other flavor opens the industry selector while industryCode is -1.
                        // Otherwise it opens the cashier login, through CashierLoginNavigator when
                        // cashierNavigatorEnabled is set, or else through CashierLoginActivity
                        // with any cashier credentials passed on.
                        if (!"aiLabel".equals(AppConfig.flavor)) {
                            if (AppConfig.industryCode == -1) {
                                activity.startActivity(new Intent(activity, IndustrySelectorActivity.class));
                            } else {
                                if (AppConfig.cashierNavigatorEnabled) {
                                    CashierLoginNavigator.Companion.openCashierLogin((BaseActivity) getActivity());
                                } else {
                                    Intent intent = new Intent(activity, CashierLoginActivity.class);
                                    if (!TextUtils.isEmpty(cashier) && !TextUtils.isEmpty(cashierPassword)) {
                                        intent.putExtra("cashier", cashier);
                                        intent.putExtra("cashierPassword", cashierPassword);
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        }

                        // Ends the login flow and closes the hosting activity, whichever screen
                        // was opened above.
                        ManagerApp.instance.finishLogin();
                        activity.finish();
                    }
                }
            });
        } else if (progress == -1) {
            // Set here, before switching threads, so that back presses stop being intercepted at
            // once.
            stopped = true;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastRes(R.string.http_error_sync);
                    if (resumed) {
                        getActivity().onBackPressed();
                    } else {
                        backPressedPending = true;
                    }
                }
            });
        }
    }

    /**
     * Called when sign-in fails with code 9005. The body is signed with the account password over
     * the Gson JSON of the params, and its reply is routed by bindDeviceTag.
     */
    private void bindDevice() {
        AppLog.info("xxxx checkLogin");
        String url = ApiConfig.buildUrl("auth/user/bindDeviceUid/");
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", account);
        params.put("clientDeviceUid", AppUtils.getDeviceUid());

        String tag = logTag + bindDeviceTag;

        String sign = EncryptUtil.encrypt(JsonUtil.getGson().toJson(params), password);

        ApiRequest apiRequest = new ApiRequest(url, params, null, tag, sign);
        ManagerApp.getRequestQueue().add(apiRequest);
        AppLog.info("xxxx checkLogin end");
        addHandlerTag(tag);
    }

    /**
     * Signs the account in as terminal type 200. The device SN is added only when
     * AppConfig.shouldSendDeviceSn() is true. The signature is computed over the Gson JSON of the
     * params with password as key, so password must be known before this runs.
     */
    private void signIn() {
        AppLog.info("xxxx checkLogin");
        String url = ApiConfig.buildUrl("auth/user/signin/");
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", account);
        params.put("terminalType", 200);
        params.put("clientDeviceUid", AppUtils.getDeviceUid());
        if (AppConfig.shouldSendDeviceSn()) {
            params.put("clientDeviceSn", ManagerApp.instance.getDeviceSn());
        }

        String tag = logTag + loginTag;

        String sign = EncryptUtil.encrypt(JsonUtil.getGson().toJson(params), password);

        ApiRequest apiRequest = new ApiRequest(url, params, null, tag, sign);
        ManagerApp.getRequestQueue().add(apiRequest);
        AppLog.info("xxxx checkLogin end");
        addHandlerTag(tag);
    }

    /**
     * Logs in as account and cashier joined by a colon, for example "shop1:c01", with the cashier
     * password. The request is sent unsigned because the shop password is not known yet; the reply
     * supplies it.
     */
    private void quickLogin() {
        AppLog.info("xxxx quickLogin");
        String url = ApiConfig.buildUrl(ApiConfig.myShopHost, "myshop/v1/account/SignIn/");
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", account + ":" + cashier);
        params.put("password", cashierPassword);
        params.put("terminalType", 200);
        String tag = logTag + quickLoginTag;

        ApiRequest apiRequest = new ApiRequest(url, params, null, tag, null);
        ManagerApp.getRequestQueue().add(apiRequest);
        AppLog.info("xxxx quickLogin end");
        addHandlerTag(tag);
    }

    private void requestDomainConfig(String shopAccount) {
        // The account is trimmed and URL-encoded into the query string. account must not be null
        // here, or trim() throws.
        String url = ApiConfig.dispatchBaseUrl + "valririo-dispatch/dispatch/queryAreaDomainConfig.do?account=" + Uri.encode(shopAccount.trim());

        String tag = logTag + domainTag;
        Request imeiRelgoinReq = new ApiRequest<>(url, new HashMap(0), AreaDomainConfig[].class, tag, null);
        // Uses the default retry policy from ApiRequest, unlike the other requests in this class.
        imeiRelgoinReq.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(imeiRelgoinReq);
        addHandlerTag(tag);
    }

    /**
     * Both loaders make the same call: loadAccount with the global account on a new thread. They
     * differ only in which reply started them.
     */
    private void syncAfterLogin() {
        LoadClassRegistry.loadAccount(valririoAccount, false, null);
    }

    private void syncAfterVipCheck() {
        LoadClassRegistry.loadAccount(valririoAccount, false, null);
    }

    /**
     * Starts the normal flow: domain config, then signIn with this password.
     */
    public static final AccountLoadingFragment newInstance(String account, String password) {
        AccountLoadingFragment accountLoadingFragment = new AccountLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("password", password);
        accountLoadingFragment.setArguments(bundle);
        return accountLoadingFragment;
    }

    /**
     * No password is stored, so the domain reply leads to quickLogin, and the cashier values are
     * later passed on to CashierLoginActivity.
     */
    public static final AccountLoadingFragment newInstanceWithCashier(String account, String cashier, String cashierPassword) {
        AccountLoadingFragment accountLoadingFragment = new AccountLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("cashier", cashier);
        bundle.putString("cashierPassword", cashierPassword);
        accountLoadingFragment.setArguments(bundle);
        return accountLoadingFragment;
    }

    private void setUpWebView() {
        Point point = AppUtils.getScreenSize(getActivity());
        // Scales the banner height to the screen width in a 520:1024 ratio. For example, a width
        // of 1280 gives 1280 * 520 / 1024 = 650.
        int height = point.x * 520 / 1024;

        AppLog.info("webView = " + webView);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // Creates new params when none are set yet; otherwise changes only the height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        webView.setLayoutParams(layoutParams);

        webView.setInitialScale(50);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Loads the banner from cache when it is available and uses the network otherwise; the
        // sorting version gets its own page.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (AppConfig.isSortingVersion()) {
            webView.loadUrl("http://www.shop-vendor.example/pcbanner/sorting.html");
        } else {
            webView.loadUrl("http://www.shop-vendor.example/pcbanner/index.html");
        }


        // Runs the database work off the UI thread. The domain config is requested only after the
        // database has been cleared and prepared, so the data loaded later lands in the fresh
        // store.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //确保清除了数据库
                DatabaseManager.clear();
                DatabaseManager.prepare(2);

                requestDomainConfig(account);
            }
        });
    }

    /**
     * The common exit: shows the message, sets stopped, and either presses back now or marks the
     * exit as pending until the fragment is resumed.
     */
    private void exitWithError(String message) {
        showToastText(message);

        stopped = true;

        if (resumed) {
            getActivity().onBackPressed();
        } else {
            backPressedPending = true;
        }
    }

    private void saveSnToCrm() {
        // Sent only for the "landiERP" flavor, and only when a device SN exists. The reply is only
        // logged.
        if (AppConfig.flavor.equals("landiERP")) {
            String sn = ManagerApp.instance.getDeviceSn();
            if (sn != null) {
                String url = ApiConfig.buildUrl(ApiConfig.posApiHost, "pos/v1/agentSpecifyApi/saveSnToCrmForLianLandicorp");
                Map<String, Object> params = new HashMap<>(2);
                params.put("account", account);
                params.put("sn", sn);
                String tag = logTag + saveSnTag;

                String sign = EncryptUtil.encrypt(JsonUtil.getGson().toJson(params), password);

                ApiRequest apiRequest = new ApiRequest(url, params, null, tag, sign);
                ManagerApp.getRequestQueue().add(apiRequest);
                addHandlerTag(tag);
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Confirm and result both set stopped and leave, but only
     * while resumed, with no pending flag; cancel does nothing.
     */
    private void showVipUpgradeDialog(String upgradeMsg) {
        WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.hint), upgradeMsg);
        warningDialogFragment.setCancelable(false);
        warningDialogFragment.setLegacyFlag(false);
        warningDialogFragment.setOkText(getString(R.string.already_purchase));
        warningDialogFragment.setCancelText(getString(R.string.return_login));
        warningDialogFragment.setListener(new BaseDialogFragment.DialogCallback() {
            @Override
            public void onConfirm() {
                stopped = true;

                if (resumed) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onResult(Intent resultData) {
                stopped = true;

                if (resumed) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onCancelled() {

            }
        });
        warningDialogFragment.showOnFragment(this);
    }

    /**
     * Asks whether the account holds the given VIP type. The reply is parsed into VipUserStatus
     * and handled in the validateVipServiceTag branch.
     */
    private void validateVipService(String vipTypeNumber) {
        String url = ApiConfig.buildUrl(ApiConfig.posApiHost, "pos/v1/user/queryVipUser");
        Map<String, Object> params = new HashMap<>(2);
        params.put("account", account);
        params.put("vipTypeNumber", vipTypeNumber);

        String tag = logTag + validateVipServiceTag;

        String sign = EncryptUtil.encrypt(JsonUtil.getGson().toJson(params), password);

        ApiRequest apiRequest = new ApiRequest(url, params, VipUserStatus.class, tag, sign);
        ManagerApp.getRequestQueue().add(apiRequest);
        addHandlerTag(tag);
    }
}
