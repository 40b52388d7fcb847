/*
 * Drives the cashier (job-number) sign-in screen that follows the store account login. On creation
 * it pre-fills the job number and password from intent extras or the last saved cashier. On first
 * focus it starts background requests for owner info, data sync, user info and the store web
 * domain. The login button waits for components; onComponentsReady and enterMainScreen then check
 * the typed credentials against the local cashier table before loading the session. Text watchers,
 * a soft-keyboard listener, an industry spinner and a tap counter on the version label adjust the
 * UI and login mode along the way.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import api.ApiConfig;
import api.ApiRequest;

import butterknife.Bind;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncSecondScreenAD;
import cn.valririo.www.android_pad_booking.activity.comm.CommWebFragment;
import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.BelongerResponseModel;
import cn.valririo.www.otto.InitEvent;
import cn.valririo.www.otto.ProgressEvent;
import cn.valririo.www.otto.UpdateStorePasswordEvent;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.ClientModeUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.view.SoftKeyboardStateHelper;
import cn.valririo.www.vo.SdkCashier;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import app.cashier.login.AndroidUtils;
import app.cashier.login.WebNavigator;

import app.startup.AppConfig;
import app.startup.GlobalState2;

import database.CashierDao;
import app.database.DatabaseManager;

import debug.DebugFlags;

import com.squareup.otto.Subscribe;

import feature.FeatureFlags;

import flags.AppFlags;

import log.AppLog;

import report.ErrorReporter;

import app.settings.AppSettings;
import settings.SessionHelper;

import sync.DataSyncManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银员登录页面
 */
public class CashierLoginActivity extends BaseLoginActivity {

    /**
     * Each field is assigned by the matching view binder before initViews and onCreate's body use
     * it, and it is cleared on unbind.
     */
    @Bind(R.id.login_account_tv)
    TextView loginAccountTv;
    @Bind(R.id.login_company_tv)
    TextView login_company_tv;
    @Bind(R.id.account_tv)
    FormEditText accountTv;
    @Bind(R.id.password_tv)
    FormEditText passwordTv;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.login_ll)
    LinearLayout loginLl;
    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.industry_sp)
    Spinner industrySp;

    @Bind(R.id.bg_iv)
    NetworkImageView bgIv;
    @Bind({R.id.content_ll})
    FrameLayout contentLl;
    @Bind(R.id.account_clear_iv)
    ImageView accountClearIv;
    @Bind(R.id.password_clear_iv)
    ImageView passwordClearIv;
    @Bind({R.id.contact_customer_service_ll})
    LinearLayout contact_customer_service_ll;
    SessionHelper sessionHelper = new SessionHelper();

    /**
     * Top margin computed when the keyboard opens; the close handler reads it to decide whether
     * the panel was lifted and must be animated back down.
     */
    private int loginTopOffset = 20;
    /**
     * clickCount and firstClickTime track taps on the version label within a 10-second window;
     * firstClickTime of 0 means no window is open yet.
     */
    private int clickCount = 0;
    private long firstClickTime;
    private long lastActionTime = -1L;
    /**
     * Message 111 is posted by onComponentsReady for the self-sale flavor, and onDestroy clears
     * pending messages so a delayed one cannot fire after the screen is gone.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                autoLoginCashier();
            }
        }
    };

    /**
     * Fills in and submits the cashier whose job number is stored as the auto-login cashier, or
     * asks the user to add that cashier when no enabled row exists.
     */
    private void autoLoginCashier() {
        String jobNumber = AppSettings.getAutoLoginJobNumber();
        // Only rows with enable = "1" count; a disabled cashier with the same job number leads to
        // the dialog branch.
        ArrayList<SdkCashier> result = CashierDao.getInstance().query("jobNumber=? AND enable=?", new String[]{jobNumber, "1"});
        if (result != null && result.size() > 0 && result.get(0) != null) {
            SdkCashier cashier = result.get(0);
            accountTv.setText(cashier.getJobNumber());
            passwordTv.setText(cashier.getPassword());
            // Programmatic submit goes through the same fast-click and isLoading guards as a real
            // tap, so it can be silently ignored.
            onClick(loginBtn);
        } else {
            // The dialog's result callback runs this method again, so the user can add the cashier
            // elsewhere and retry; confirm and cancel do nothing.
            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newHintInstance(getString(R.string.auto_login_notice, jobNumber));
            warningDialogFragment.setOkText(getString(R.string.has_added));
            warningDialogFragment.setCancelText(getString(R.string.choose_hand_input));
            warningDialogFragment.setListener(new BaseDialogFragment.DialogCallback() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onResult(Intent data) {
                    autoLoginCashier();
                }
            });
            warningDialogFragment.showOnActivity(CashierLoginActivity.this);
        }
    }

    /**
     * Fetches the store's owner info from the cloud host and stores it both in GlobalState2 and in
     * saved settings.
     */
    private void loadBelonger() {
        String requestUrl = ApiConfig.buildUrl(ApiConfig.cloudHost, "pos/v1/Store/GetBelongerInfo");
        HashMap<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        ApiRequest request = new ApiRequest<BelongerResponseModel>(requestUrl, params, BelongerResponseModel.class, "");
        request.setSuccessListener(new Response.Listener<ApiRespondData<BelongerResponseModel>>() {
            @Override
            public void onResponse(ApiRespondData<BelongerResponseModel> response) {
                AppLog.info("getBelonger = " + response.getRaw());
                // A reply that is not successful clears the owner to null, while a network error
                // leaves the previous value untouched; both paths refresh the agent user.
                if (response.isSuccess()) {
                    GlobalState2.belonger = response.getResult();
                } else {
                    GlobalState2.belonger = null;
                }
                AppSettings.setBelonger(GlobalState2.belonger);
                BaseActivity.refreshAgentUser();
            }
        });
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.refreshAgentUser();
            }
        });
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Counts failed local credential checks on this screen; the corrupted-database dialog appears
     * only from the second failure on.
     */
    private int loginFailCount = 0;

    @Subscribe
    public void onUpdateStorePasswordEvent(UpdateStorePasswordEvent event) {
        // Type 1 shows the restart warning on the UI thread because Otto may deliver on another
        // thread; every other type opens the web page for the store-password update.
        if (event.getType() == 1) {
            runOnUiThread(() -> showRestartWarning());
        } else {
            WebNavigator.open(this);
        }
    }

    private void showRestartWarning() {
        showWarning("连接主机失败：登录过期，需要重启软件");
    }


    /**
     * Reads data.domain from the raw JSON of a successful reply and saves it; a non-success reply
     * or a missing key leaves the saved domain unchanged.
     */
    private static void saveStoreWebDomain(ApiRespondData response) {
        if (response.isSuccess()) {
            try {
                AppLog.infoWithTag("chllll raw>>>", response.getRaw());
                JSONObject jsonObject = response.getRawJson().getJSONObject("data");
                String domain = jsonObject.getString("domain");
                AppLog.infoWithTag("chllll domain>>>", domain);
                AppSettings.setStoreWebSizeFullDomain(domain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a success listener is set, so a failed request stores nothing and reports nothing.
     */
    private void requestStoreWebDomain() {
        String url = ApiConfig.baseUrl + "pos/v1/user/queryStoreWebSizeFullDomain";
        ApiRequest request = new ApiRequest(url, ApiConfig.commonParams, null, "pos/v1/user/queryStoreWebSizeFullDomain");
        request.setSuccessListener((Response.Listener<ApiRespondData>) data -> {
            saveStoreWebDomain(data);
        });
        ManagerApp.getRequestQueue().add(request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_login;
    }

    /**
     * Runs once the window first gets focus, and again from onActivityResult; a pending
     * store-password update opens the web page and returns false before any request is started.
     */
    @Override
    protected boolean onFirstFocus() {
        if (AppSettings.isUpdateStorePassword()) {
            WebNavigator.open(this);
            return false;
        }
        loadBelonger();
        DataSyncManager.start();
        requestUserInfo();

        requestStoreWebDomain();

        String at = AppSettings.getDemoAccount();
        // Auto-submits the default cashier when the logged-in account equals the saved demo
        // account, unless the screen was started with start-from value 1.
        if (!TextUtils.isEmpty(at) && at.equals(GlobalState2.loginAccount.getAccount()) && getStartFrom() != 1) {
            accountTv.setText(getString(R.string.default_cashier_account));
            passwordTv.setText(getString(R.string.default_cashier_account));
            onClick(loginBtn);
        }
        return super.onFirstFocus();
    }

    /**
     * Listener setup runs before the hint and version text are set; the version label's tap
     * counter is wired here as well.
     */
    @Override
    public void initViews() {
        setupVersionClickListener();
        setupInputListeners();
        setupKeyboardListener();
        setupIndustrySpinner();
        loadBackgroundImage();
        // Shows the default-login hint as an error bubble on the account field unless the config
        // hides it.
        if (getSupportsMainMode() && !AppConfig.hideDefaultLoginHint()) {
            accountTv.setError(AndroidUtils.getString(R.string.cashier_default_login));
        }
        versionTv.setText(getString(R.string.cashier_login_version) + ": " + AppUtils.getVersionName());
    }

    private void setupVersionClickListener() {

        versionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 10 seconds have passed since the first tap, the next tap only opens a new
                // window with a count of 0. Example: five taps within 10 seconds give counts 1 to
                // 5, and the fifth starts a fresh account login; a sixth tap in the same window
                // does not retrigger it.
                if (firstClickTime != 0 && System.currentTimeMillis() - firstClickTime > 10000) {
                    firstClickTime = System.currentTimeMillis();
                    clickCount = 0;
                } else {
                    if (firstClickTime == 0) {
                        firstClickTime = System.currentTimeMillis();
                    }
                    clickCount++;
                    if (clickCount == 5) {
                        setPendingSignIn(true);
                        AppLog.debugWithTag("chl", "relogin!!!!");
                        requestAccountLogin();
                    }
                }

                AppLog.debugWithTag("chl", "count====" + clickCount);
            }
        });
    }

    /**
     * The login button is enabled only while both fields are non-empty. Each watcher checks its
     * own new text plus the other field's length, and a disabled button is dimmed to 0.4 alpha.
     */
    private void setupInputListeners() {
        accountTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    accountClearIv.setVisibility(View.VISIBLE);
                } else {
                    accountClearIv.setVisibility(View.INVISIBLE);
                }
                if (s.length() > 0 && passwordTv.length() > 0) {
                    loginBtn.setEnabled(true);
                    loginBtn.setAlpha(1f);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setAlpha(0.4f);
                }
            }
        });
        passwordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordClearIv.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIv.setVisibility(View.INVISIBLE);
                }
                if (s.length() > 0 && accountTv.length() > 0) {
                    loginBtn.setEnabled(true);
                    loginBtn.setAlpha(1f);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setAlpha(0.4f);
                }
            }
        });
        passwordTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, numpad Enter and D-pad center on the password field press login if it is
                // enabled; the key-down is consumed either way so it does not reach the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            if (loginBtn.isEnabled()) {
                                loginBtn.performClick();
                            }
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void setupKeyboardListener() {
        // The helper watches the decor view's layout to report keyboard open and close events with
        // the keyboard height.
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(getWindow().getDecorView());
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                AppLog.info("keyboardHeightInPx = " + keyboardHeightInPx);
                int rlHeight = loginLl.getHeight();
                AppLog.info("rlHeight = " + rlHeight);
                int windowHeight = AppUtils.getScreenSize(CashierLoginActivity.this).y;
                AppLog.info("windowHeight = " + windowHeight);
                // Lift the login panel so it stays above the soft keyboard
                loginTopOffset = windowHeight - keyboardHeightInPx - rlHeight - 25;
                // The target is window height minus keyboard height minus panel height minus a 25
                // px gap. For example, 1200 − 500 − 400 − 25 = 275; the panel animates over 100 ms
                // from the login_img_top dimension down to 275 only when 275 is smaller than that
                // dimension.
                if (loginTopOffset < getDimenPixels(R.dimen.login_img_top)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginLl.getLayoutParams();
                    ValueAnimator animator = ValueAnimator.ofInt(getDimenPixels(R.dimen.login_img_top), loginTopOffset);
                    animator.setDuration(100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            AppLog.info("animation.getAnimatedValue() = " + animation.getAnimatedValue());
                            layoutParams.topMargin = (int) animation.getAnimatedValue();
                            loginLl.setLayoutParams(layoutParams);
                        }
                    });
                    animator.start();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                AppLog.info("onSoftKeyboardClosed");
                // Uses the offset from the last keyboard opening to see whether the panel was
                // lifted, and animates from its current top margin back to login_img_top.
                if (loginTopOffset < getDimenPixels(R.dimen.login_img_top)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginLl.getLayoutParams();
                    ValueAnimator animator = ValueAnimator.ofInt(layoutParams.topMargin, getDimenPixels(R.dimen.login_img_top));
                    animator.setDuration(100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            AppLog.info("animation.getAnimatedValue() = " + animation.getAnimatedValue());
                            layoutParams.topMargin = (int) animation.getAnimatedValue();
                            loginLl.setLayoutParams(layoutParams);
                        }
                    });
                    animator.start();
                }
            }

            @Override
            public void onSoftKeyboardFoucusChanged(View oldFocus, View newFocus) {
                AppLog.info("oldFocus = " + oldFocus + ", newFocus = " + newFocus);
            }
        });

    }

    /**
     * Lists the industry version names from the string array resource, in order, so a spinner
     * position maps directly to a login mode.
     */
    class IndustryAdapter extends BaseAdapter {

        private String[] industryVersions;

        public IndustryAdapter() {
            industryVersions = getResources().getStringArray(R.array.industry_versions);
        }

        @Override
        public int getCount() {
            return industryVersions.length;
        }

        @Override
        public Object getItem(int position) {
            return industryVersions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new row only when
            // convertView is null.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_login_spinner, parent, false);
            }
            TextView industryTv = convertView.findViewById(R.id.industry_tv);
            industryTv.setText(industryVersions[position]);
            return convertView;
        }
    }

    private IndustryAdapter industryAdapter;

    private void setupIndustrySpinner() {
        // The spinner is hidden for these two flavors, and the login mode is then left as it is.
        if ("toocool".equals(AppConfig.flavor) || "bakeryKitchen".equals(AppConfig.flavor)) {
            industrySp.setVisibility(View.GONE);
            return;
        }
        industryAdapter = new IndustryAdapter();
        industrySp.setAdapter(industryAdapter);
        // The selection is set before the listener is attached; any callback for the
        // already-current mode is a no-op because of the guard below.
        industrySp.setSelection(AppConfig.industryPosition);
        industrySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing industry switches the login mode and resets funInfo to 0 in both saved
                // settings and AppConfig.
                if (getLoginMode() != position) {
                    setLoginMode(position);
                    AppSettings.setFunInfo(0);
                    AppConfig.funInfo = 0;
                    industryAdapter.notifyDataSetChanged();
                    // Outside client mode, modeLevel is raised to at least 4 and never lowered
                    // here.
                    if (!ClientModeUtil.isClientMode() && AppConfig.modeLevel < 4) {
                        AppConfig.modeLevel = 4;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadBackgroundImage() {
        String imgUrl = null;
        // Picks the first second-screen ad whose type is 0 and whose title is "bg", compared
        // without case, as the background.
        if (CollectionUtil.isNotEmpty(GlobalState2.secondScreenAds)) {
            for (SyncSecondScreenAD ssad : GlobalState2.secondScreenAds) {
                if (ssad.getAdType() == 0) {
                    if (ssad.getTitle() != null && ssad.getTitle().equalsIgnoreCase("bg")) {
                        imgUrl = ssad.getFileUrl();
                        break;
                    }
                }
            }
        }
        if (!StringUtils.isNullOrEmpty(imgUrl)) {
            bgIv.setErrorImageResId(R.drawable.default_bg);
            // The stored file URL is relative and gets the image host prepended, and a failed load
            // shows the default background.
            imgUrl = ApiConfig.getImageHost() + imgUrl;
            bgIv.setImageUrl(imgUrl, ManagerApp.getImageLoader());
        } else {
            bgIv.setDefaultImageResId(R.drawable.default_bg);
        }
    }


    /**
     * Every bound button and row routes here; a click that comes too fast after the last one, or
     * any click while loading, is ignored before the id switch.
     */
    @OnClick({R.id.account_clear_iv, R.id.password_clear_iv, R.id.login_btn, R.id.contact_customer_service_ll,R.id.history_handover_ll,R.id.manager_ll})
    public void onClick(View v) {
        // 防多次点击
        if (AppUtils.isFastClick()) {
            return;
        }
        if (isLoading) {
            return;
        }

        switch (v.getId()) {
            case R.id.account_clear_iv:
                accountTv.setText("");
                accountTv.requestFocus();
                break;
            case R.id.password_clear_iv:
                passwordTv.setText("");
                passwordTv.requestFocus();
                break;
            case R.id.login_btn:
                // Login does not check credentials directly; waitForComponents leads to
                // onComponentsReady and enterMainScreen.
                waitForComponents();
                break;
             case R.id.contact_customer_service_ll:
                // The customer-service dialog is shown on activeActivity rather than on this
                // instance.
                CustomerServiceFragment.Companion.newInstance().showOnActivity(activeActivity);
                break;
            case R.id.history_handover_ll:
                HistoryHandoverFragment fragment = HistoryHandoverFragment.newInstance();
                replaceFragment(fragment);
                break;
            case R.id.manager_ll:
                replaceFragment(CommWebFragment.newInstanceWithTitle(getString(R.string.web_site), getString(R.string.title_valririo_web)));
                break;
        }
    }

    @Subscribe
    @Override
    public void onHttpRespond(ApiRespondData<?> response) {
        super.onHttpRespond(response);
    }

    @Subscribe
    @Override
    public void onProgress(ProgressEvent event) {
        super.onProgress(event);
    }

    @Subscribe
    @Override
    public void onServiceInitedOK(InitEvent event) {
        super.onServiceInitedOK(event);
    }

    /**
     * In the self-sale flavor, message 111 starts the auto-login lookup, delayed 500 ms when login
     * is true and posted at once otherwise; other flavors return with nothing more when debugging
     * is off.
     */
    @Override
    public void onComponentsReady(boolean login) {
        if ("selfSale".equals(AppConfig.flavor)) {
            if (login) {
                handler.sendEmptyMessageDelayed(111, 500);
            } else {
                handler.sendEmptyMessage(111);
            }
            return;
        }

        // When debugging is enabled, pre-fills the enabled cashier with job number 1001, placing
        // the cursor at the end of the account text, without submitting.
        if (DebugFlags.enabled) {
            ArrayList<SdkCashier> result = CashierDao.getInstance().query("jobNumber=? AND enable=?", new String[]{"1001", "1"});
            if (result.size() > 0) {
                accountTv.setText(result.get(0).getJobNumber());
                accountTv.setSelection(accountTv.length());
                passwordTv.setText(result.get(0).getPassword());
            }
        }
    }

    @Override
    public void onLoginFailed() {
        AppUtils.showKeyboard(accountTv);
    }

    @Override
    public void onResumeLogin() {
        AppUtils.hideKeyboard(accountTv);
    }

    @Override
    public void enterMainScreen() {
        // The trimmed field values become the session's cashier job number and password, and the
        // lookup below uses those trimmed values.
        setCashierJobNumber(accountTv.getText().toString().trim());
        setCashierPassword(passwordTv.getText().toString().trim());

        // A match needs job number, password and enable = "1" all equal, so an existing but
        // disabled cashier is reported as a failed login.
        ArrayList<SdkCashier> result = CashierDao.getInstance().query("jobNumber=? AND password=? AND enable=?", new String[]{getCashierJobNumber(), getCashierPassword(), "1"});

        if (result.size() > 0) {
            onResumeLogin();

            SdkCashier cashier = result.get(0);
            if ("bakeryKitchen".equals(AppConfig.flavor)) {
                // 检查收银员权限
                if (!cashier.hasAuth(1647939552085708757L)) {
                    // In the kitchen flavor, a cashier without this permission gets a toast and
                    // stays on the screen, with no loading shown and no failure counted.
                    showToastRes(R.string.not_bakery_kitchen_auth);
                    return;
                }
            }

            // After the cashier is set, the user-info, child-store and commission requests start;
            // the next screen is reached from their handlers in the base class.
            showDefaultLoading();
            setCashier(result.get(0));
            requestUserInfo();
            requestChildStoreCheck();
            // 获取员工手续费信息
            requestCommisionInfo();
        } else {
            dismissLoading();
            showToastRes(R.string.cashier_login_error);
            passwordTv.requestFocus();
            loginFailCount++;
            // From the second failure on, if the database was flagged as corrupted, a dialog
            // offers to reset the data and restart.
            if (loginFailCount >= 2 && AppSettings.isDatabaseCorrupted()) {
                WarningDialogFragment warningDialogFragment = WarningDialogFragment.newHintInstance(getString(R.string.the_system_data_is_corrupted));
                warningDialogFragment.setOkText(getString(R.string.relogin_account));
                warningDialogFragment.setListener(new BaseDialogFragment.DialogCallback() {
                    @Override
                    public void onResult(Intent data) {
                        // Clears the flag, reports the event, clears the sync account and resets
                        // the database before restarting, so the app comes back needing a fresh
                        // account login.
                        AppSettings.setDatabaseCorrupted(false);
                        ErrorReporter.getInstance().report("数据库损坏，注销重登");
                        AppSettings.clearSyncAccount();
                        DatabaseManager.reset();
                        ManagerApp.restart();
                    }

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
                warningDialogFragment.showOnActivity(CashierLoginActivity.this);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request 112230 restarts the app, and RESULT_OK for request 6021 runs the
        // first-focus startup sequence again.
        if (requestCode == 112230 && resultCode == RESULT_OK) {
            ManagerApp.restart();
        }
        if (requestCode == 6021 && resultCode == RESULT_OK) {
            onFirstFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFlags.cashierLoginShown = true;
        AppLog.record("资源文件夹:" + getString(R.string.res_folder_name));
        if (FeatureFlags.hideCustomerService) {
            contact_customer_service_ll.setVisibility(View.GONE);
        }

        // Pre-filling from the intent happens only when start-from is 0; the saved last cashier is
        // used only when both extras are empty and job-number auto-login is on.
        if (getStartFrom() == 0) {
            setCashierJobNumber(getIntent().getStringExtra("cashier"));
            setCashierPassword(getIntent().getStringExtra("cashierPassword"));
            if (TextUtils.isEmpty(getCashierJobNumber()) && TextUtils.isEmpty(getCashierPassword())
                    && AppSettings.isJobNumberAutoLogin()) {
                // 默认使用上次登录的账户
                SdkCashier cashier = AppSettings.getLastSdkCashier();
                if (cashier != null) {
                    setCashierJobNumber(cashier.getJobNumber());
                    setCashierPassword(cashier.getPassword());
                }
            }
            if (!TextUtils.isEmpty(getCashierJobNumber()) && !TextUtils.isEmpty(getCashierPassword())) {
                accountTv.setText(getCashierJobNumber());
                passwordTv.setText(getCashierPassword());
                // Both values must be non-empty; the pending flag then lets the base class run
                // component init without waiting for a login tap.
                setPendingComponentInit(true);
            }
        }

        // Refreshes the agent user and fills the header at once, so the account label is set
        // before any user-info reply arrives.
        BaseActivity.refreshAgentUser();

        onUserInfoLoaded();
        ErrorReporter.getInstance().record(logTag, "进入平板工号登录页面（onCreate）");
    }

    @Override
    public void onUserInfoLoaded() {
        // The company name is shown in parentheses after the account and only once sdkUser is
        // loaded; otherwise the company label keeps its previous text.
        loginAccountTv.setText(GlobalState2.loginAccount.getAccount());
        if (GlobalState2.sdkUser != null) {
            login_company_tv.setText("(" + GlobalState2.sdkUser.getCompany() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, including a delayed auto-login, before the activity is
        // torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

}
