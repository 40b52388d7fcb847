/*
 * Runs the account-and-password login screen: the two form fields decide whether the login button
 * is active, and login hands the credentials to an AccountLoadingFragment. Other buttons open
 * quick login, customer service, demo mode or registration. Registration runs in steps:
 * Regist1Fragment submits account, password, phone and industry, which are kept in fields while an
 * area-domain request goes out; its response arrives on the event bus, stores the configs and
 * shows Regist2Fragment, whose result fills the form and logs in. A soft-keyboard listener,
 * attached on first resume, slides the login panel up so it stays above the keyboard.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_pad_booking.activity.comm.CommWebFragment;
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.AreaDomainConfig;
import cn.valririo.www.mo.DemoAccount;
import cn.valririo.www.otto.RegisiterEvent;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.view.SoftKeyboardStateHelper;

import com.andreabaccega.widget.FormEditText;

import api.ApiConfig;
import api.ApiRequest;

import app.cashier.login.WebNavigator;

import app.settings.AppSettings;
import app.settings.NetworkSettingsNavigator;

import app.startup.AppConfig;

import log.AppLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.squareup.otto.Subscribe;

public class AccountLoginActivity extends BaseActivity {
    @Bind(R.id.account_tv)
    FormEditText accountTv;
    @Bind(R.id.password_tv)
    FormEditText passwordTv;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.regist_tv)
    TextView registTv;
    @Bind(R.id.login_ll)
    LinearLayout loginLl;
    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.account_clear_iv)
    ImageView accountClearIv;
    @Bind(R.id.password_clear_iv)
    ImageView passwordClearIv;
    @Bind(R.id.account_cashier_login_ll)
    LinearLayout accountCashierLoginLl;

    /**
     * Suffix appended to logTag for the area-domain request; onHttpRespond routes a response by
     * checking whether its tag contains this text.
     */
    private final String domainTag = "domain";
    /**
     * account, password, tel and industry hold the registration step-one data across the
     * asynchronous domain request, so retries and Regist2Fragment reuse them; login() also
     * overwrites account and password.
     */
    private String account;
    private String password;
    private String tel;
    private String industry;
    /**
     * Recomputed each time the keyboard opens; the initial 20 is only a placeholder until then.
     */
    private int loginTopMargin = 20;
    /**
     * Budget of area-domain attempts: each failure decrements it. Starting at 5, the first failure
     * leaves 4 and resends, and the fifth failure reaches 0 and gives up, so at most five requests
     * go out.
     */
    private int retryCount = 5;
    /**
     * Ensures listenSoftKeyboard runs once even though onResume repeats.
     */
    private boolean keyboardListened = false;

    /**
     * Builds the query URL from the trimmed, URI-encoded account and queues the request on the
     * shared queue. Registering the tag through addCancelTag is what lets onHttpRespond accept the
     * reply.
     */
    private void requestAreaDomainConfig(String account) {
        String url = ApiConfig.baseUrl + "valririo-dispatch/dispatch/queryAreaDomainConfig.do?account=" + Uri.encode(account.trim());
        String tag = logTag + domainTag;
        ApiRequest request = new ApiRequest(url, new HashMap(0), AreaDomainConfig[].class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        addCancelTag(tag);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        // Binding has to come before the listeners below, because the fields stay null until then.
        ButterKnife.bind(this);
        // Registers this activity on the event bus so the @Subscribe methods receive register and
        // HTTP events.
        registerBus();

        accountTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's layout space while the field
                // is empty.
                if (s.length() > 0) {
                    accountClearIv.setVisibility(View.VISIBLE);
                } else {
                    accountClearIv.setVisibility(View.INVISIBLE);
                }

                // The button is enabled only when both fields have text. Each watcher checks its
                // own text and the other field, so an edit to either one updates the button; a
                // disabled button is dimmed to 0.4 alpha.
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

        // Lets the keyboard's enter keys submit the form through onPasswordKey.
        passwordTv.setOnKeyListener((v, keyCode, event) -> onPasswordKey(v, keyCode, event));

        // The forgot-password link is wired only when the app config turns it on; otherwise
        // tapping it does nothing.
        if (AppConfig.isForgetPasswordEnabled()) {
            findViewById(R.id.get_password_tv).setOnClickListener(v -> {
                openForgetPassword(v);
            });
        }

        // First-run path: when registration is enabled and no registration is recorded, the
        // quick-login entry is hidden and registration step one opens at once.
        if (AppConfig.isRegisterEnabled() && !AppSettings.isHasRegistered()) {
            accountCashierLoginLl.setVisibility(View.GONE);
            showRegist1Fragment();
        }

        versionTv.setText(getString(R.string.cashier_login_version) + ": " + AppUtils.getVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!keyboardListened) {
            keyboardListened = true;
            listenSoftKeyboard();
        }
    }

    private void openForgetPassword(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://beta.vendor.example/Account/ForgetPassword"));
        startActivity(intent);
    }

    /**
     * A null currentFragment means no fragment overlays the form, so back exits the whole app;
     * otherwise the base class handles the fragment.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null) {
            ManagerApp.exitApp();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.login_btn, R.id.regist_tv, R.id.try_tv, R.id.contact_customer_service_ll,
            R.id.account_clear_iv, R.id.password_clear_iv, R.id.account_cashier_login_ll})
    public void onClick(View v) {
        // Drops rapid repeat taps and any click while a load is in progress, for every button
        // handled below.
        if (AppUtils.isFastClick()
                || isLoading) {
            return;
        }

        switch (v.getId()) {
            case R.id.account_cashier_login_ll:
                AppUtils.hideKeyboard(passwordTv);
                startActivity(new Intent(activeActivity, AccountLoginQuickActivity.class));
                // Finishing here leaves the quick-login screen as the only login screen on the
                // back stack.
                finish();
                break;
            case R.id.account_clear_iv:
                // Clearing the text triggers the watcher, which hides this icon and disables the
                // login button.
                accountTv.setText("");
                accountTv.requestFocus();
                break;
            case R.id.password_clear_iv:
                passwordTv.setText("");
                passwordTv.requestFocus();
                break;
            case R.id.login_btn:
                if (AppUtils.isFastClick()
                        && isLoading) {
                    return;
                }
                login();
                break;
            case R.id.contact_customer_service_ll:
                CustomerServiceFragment csfg = CustomerServiceFragment.Companion.newInstance();
                csfg.showOnActivity(activeActivity);
                break;
            case R.id.regist_tv:
            case R.id.try_tv:
                // Registration and demo share one case. The demo path opens the industry selector
                // in experience mode, and the chosen account comes back through onActivityResult.
                boolean isDemo = v.getId() == R.id.try_tv;
                if (isDemo) {
                    Intent loadingIntent = new Intent(this, IndustrySelectorActivity.class);
                    loadingIntent.putExtra("ExperienceMode", true);
                    WebNavigator.startForResult(this, loadingIntent);
                } else {
                    // The register URL comes from the config, with a fixed page and no title bar
                    // for one company value; an empty URL falls back to the in-app
                    // Regist1Fragment.
                    String registUrl = ManagerApp.config.getRegisterUrl();
                    boolean showTitle = true;
                    if (AppConfig.company.equals("aibao")) {
                        registUrl = "https://partner.vendor.example/account/register?fromAndroid=true";
                        showTitle = false;
                    }

                    if (StringUtils.isNotEmpty(registUrl)) {
                        String appHttpVersion = "android";
                        // Appends the app parameters with "&" when the URL already has a query and
                        // "?" otherwise, e.g. "reg?x=1" becomes
                        // "reg?x=1&type=app&userAgent=android&edition=" plus the version name.
                        String url = registUrl + (registUrl.contains("?") ? "&" : "?") + "type=app&userAgent=" + appHttpVersion + "&edition=" + AppUtils.getVersionName();
                        String title = getString(R.string.account_login_regist);
                        CommWebFragment commWebFragment = CommWebFragment.newInstance(url, title, showTitle);
                        replaceFragment(commWebFragment);
                    } else {
                        showRegist1Fragment();
                    }
                }
                break;
        }
    }

    private void showRegist1Fragment() {
        Regist1Fragment fg = Regist1Fragment.newInstance();
        // Step one's result is routed to onRegist1Submitted, which starts the area-domain request.
        fg.setRegistListener((account, password, tel, industry) -> {
            onRegist1Submitted(account, password, tel, industry);
        });
        replaceFragment(fg);
    }

    /**
     * This is called from onResume, which attaches the helper and listener only on the first resume.
     */
    private void listenSoftKeyboard() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                AppLog.info("keyboardHeightInPx = " + keyboardHeightInPx);
                int y = loginLl.getHeight();
                AppLog.info("rlHeight = " + y);

                int windowHeight = AppUtils.getScreenSize(AccountLoginActivity.this).y;
                AppLog.info("windowHeight = " + windowHeight);
                // Space left above the keyboard for the panel, with 25 px of slack. Example: a
                // window of 800, a keyboard of 400 and a panel of 300 give 800 - 400 - 300 - 25 =
                // 75.
                loginTopMargin = windowHeight - keyboardHeightInPx - y - 25;

                // The panel moves only when the computed margin is below the resting top margin
                // from resources; otherwise it already clears the keyboard and stays put.
                if (loginTopMargin < getDimenPixels(R.dimen.login_img_top)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginLl.getLayoutParams();
                    ValueAnimator offsetAnimation = ValueAnimator.ofInt(getDimenPixels(R.dimen.login_img_top), loginTopMargin);
                    offsetAnimation.setDuration(100);
                    offsetAnimation.addUpdateListener(animation -> {
                        AppLog.info("animation.getAnimatedValue() = " + animation.getAnimatedValue());
                        // 改变登录布局的上边距
                        layoutParams.topMargin = (int) animation.getAnimatedValue();
                        loginLl.setLayoutParams(layoutParams);
                    });
                    offsetAnimation.start();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                AppLog.info("onSoftKeyboardClosed");
                // Animates from whatever margin is current back to the resting one, so it also
                // runs when the open handler never moved the panel.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginLl.getLayoutParams();
                // 属性动画 恢复布局位置
                ValueAnimator offsetAnimation = ValueAnimator.ofInt(layoutParams.topMargin, getDimenPixels(R.dimen.login_img_top));
                AppLog.info("layoutParams.topMargin = " + layoutParams.topMargin);
                offsetAnimation.setDuration(100);
                offsetAnimation.addUpdateListener(animation -> {
                    AppLog.info("animation.getAnimatedValue() = " + animation.getAnimatedValue());
                    // 改变登录布局的上边距
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    loginLl.setLayoutParams(layoutParams);
                });
                offsetAnimation.start();
            }

            @Override
            public void onSoftKeyboardFoucusChanged(View oldFocus, View newFocus) {
                AppLog.info("oldFocus = " + oldFocus + ", newFocus = " + newFocus);
            }
        });
    }


    /**
     * Stores the step-one data before the request, because onHttpRespond builds Regist2Fragment
     * from these fields rather than from the response.
     */
    private void onRegist1Submitted(String account, String password, String tel, String industry) {
        this.account = account;
        this.password = password;
        this.tel = tel;
        this.industry = industry;

        requestAreaDomainConfig(account);
    }

    @Subscribe
    public void onRegisterSuccess(RegisiterEvent event) {
        // Posts to the main thread so the views are updated on it, whatever thread delivered the
        // event.
        runOnUiThread(() -> {
            handleRegisterEvent(event);
        });
    }

    private void handleRegisterEvent(RegisiterEvent event) {
        String account = event.getAccount();
        AppLog.log("dev", "onRegisterSuccess ======== " + account);
        accountTv.setText(account);
        String password = event.getPassword();
        // An empty password in the event leaves the password field as it was.
        if (!TextUtils.isEmpty(password)) {
            passwordTv.setText(password);
        }
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        // Ignores responses whose tag this activity never registered through addCancelTag, such as
        // replies to other screens' requests.
        if (!cancelTags.contains(tag)) {
            return;
        }
        AppLog.info("AccountLoginActivity respondTag = " + tag + ", result = " + apiRespondData.isSuccess());

        if (tag.contains(domainTag)) {
            if (apiRespondData.isSuccess()) {
                // The result is an array because the request was built with
                // AreaDomainConfig[].class.
                List<AreaDomainConfig> configs = Arrays.asList((AreaDomainConfig[]) apiRespondData.getResult());
                // The configs are applied to the live API config and also saved in settings before
                // step two opens.
                ApiConfig.setAreaDomainConfigs(configs);
                AppSettings.setDispatchConfigs(configs);
                Regist2Fragment fg = Regist2Fragment.newInstance(this.account, this.password, this.tel, this.industry);
                fg.setListener((username, password) -> {
                    fillAccountAndPassword(username, password);
                });
                replaceFragment(fg);
            } else {
                // A failure spends one attempt; when none remain, the user sees a sync error and
                // onBackPressed closes the registration fragment or exits.
                retryCount--;
                if (retryCount <= 0) {
                    showToastRes(R.string.http_error_sync);
                    onBackPressed();
                } else {
                    requestAreaDomainConfig(this.account);
                }
            }
        }
    }

    /**
     * Runs when registration step two finishes; filling both fields enables the login button
     * through the watchers before login() reads them.
     */
    private void fillAccountAndPassword(String username, String password) {
        accountTv.setText(username);
        passwordTv.setText(password);

        // 注册成功之后自动登录
        login();
    }

    /**
     * Only ACTION_DOWN is handled, so one key press submits once. Returning true consumes the
     * enter key. The click it performs has the fast-click guard.
     */
    private boolean onPasswordKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (loginBtn.isEnabled()) {
                    loginBtn.performClick();
                }
                return true;
            }
        }

        return false;
    }

    private void login() {
        // Without a network only a warning dialog appears, and the fields are left untouched.
        if (!NetworkSettingsNavigator.isNetworkAvailable()) {
            NetWarningDialogFragment.newInstance().showOnActivity(this);
            return;
        }


        // The account is trimmed but the password is taken as typed, so spaces in it are kept.
        account = accountTv.getText().toString().trim();
        password = passwordTv.getText().toString();
        AppUtils.hideKeyboard(accountTv);
        AccountLoadingFragment fg = AccountLoadingFragment.newInstance(account, password);
        // The loading fragment is added, not replaced, so the login form stays underneath it.
        addFragment(fg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 6008 carries a demo account; other results are
        // ignored.
        if (requestCode == 6008 && resultCode == RESULT_OK) {
            DemoAccount demoAccount = (DemoAccount) data.getSerializableExtra("demoAccount");
            loginDemoAccount(demoAccount);
        }
    }

    private void loginDemoAccount(DemoAccount demoAccount) {
        String account = demoAccount.getAccount();
        String password = demoAccount.getPassword();
        if (!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)) {
            accountTv.setText(account);
            passwordTv.setText(password);
            // Goes through onClick rather than login(), so the fast-click and loading checks also
            // apply to demo logins.
            onClick(loginBtn);
        } else {
            // A demo account missing either its account or its password shows an error toast
            // instead of trying to log in.
            showToast("测试账号出错，请联系我们客服解决");
        }
    }

}
