/*
 * Full-screen web page shown at startup, whose address comes from the url intent extra. It hides a
 * loading overlay when the page finishes and shows the page title in the title bar. Leaving, by
 * the back key or the title bar's left action, goes through launchNextPage, which picks the next
 * screen from the stored login account and closes this one.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.base.BaseActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.view.WebViewUtilKt;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.cashier.login.CashierLoginNavigator;
import app.startup.AppConfig;
import app.startup.GlobalState2;

import log.AppLog;

import tracking.UserTracker;

public class SplashWebActivity extends BaseActivity {
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.pb_main)
    ProgressBar pbMain;

    private WebSettings webSettings;
    @Bind(R.id.Rl_loading)
    RelativeLayout RlLoading;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * With a valid account, sets it as the crash-report and tracking user. It then opens industry
     * selection when AppConfig.industryCode is -1, or the usual post-login screen otherwise. Without a
     * valid account, it opens account login. finish() runs in every case, so back cannot return
     * here.
     */
    private void launchNextPage() {
        ValririoAccount currentAccount = GlobalState2.loginAccount;
        if (currentAccount != null && currentAccount.isCorrect()) {
            CrashReport.setUserId(GlobalState2.loginAccount.getAccount());
            UserTracker.login(GlobalState2.loginAccount.getAccount());
            if (AppConfig.industryCode == -1) {
                //没选行业
                startActivity(new Intent(SplashWebActivity.this, IndustrySelectorActivity.class));
            } else {
                CashierLoginNavigator.Companion.openCashierLogin(activeActivity);
            }
        } else {
            startActivity(new Intent(SplashWebActivity.this, AccountLoginActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");

        // Runs before the settings are applied and before the page loads.
        WebViewUtilKt.removeUnsafeInterfaces(webview);

        // The settings fit the page to the screen width, allow zoom, and enable JavaScript and DOM
        // storage for the page.
        webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // 允许混合内容
        webSettings.setMixedContentMode(0);

        // The load is started before the clients are attached; the overlay is hidden and the title
        // filled only by those clients' callbacks.
        webview.loadUrl(url);//去到webview
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, final String url) {
                super.onPageFinished(webView, url);
                RlLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links are only logged; returning the super result leaves navigation to the
                // default behaviour.
                AppLog.i("url..." + url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page's document title replaces the title bar text whenever the page reports
                // one.
                tvTitle.setText(s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the web view destroyed before super.onDestroy, while the field is
        // still bound.
        webview.stopLoading();
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the default handler: it routes to the next screen, whose
        // launch ends with finish, and returns false. Other keys keep their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                launchNextPage();
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title bar's left action leaves the same way as the back key.
     */
    public void onTitleLeftClick(View view) {
        launchNextPage();
    }
}
