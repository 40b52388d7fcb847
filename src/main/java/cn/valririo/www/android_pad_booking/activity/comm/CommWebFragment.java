/*
 * Shows a web page in a fragment: newInstance packs the URL, title and title-bar flag into
 * arguments, and onCreateView reads them, configures the WebView, attaches three JavaScript
 * bridges and loads the URL. Page scripts call the bridges to report registration or renewal
 * results and to close the page. Each of those close calls, and the title bar's back button, goes
 * through closeFragment, which posts destroyWebView onto the root view's queue so the WebView is
 * stopped and destroyed and the activity's back action fired after the current call returns. The
 * back key first walks the WebView history before falling back to the base handling.
 */
package cn.valririo.www.android_pad_booking.activity.comm;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.base.BaseFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.ValririoTitleBar;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RegisiterEvent;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.view.WebViewUtilKt;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import jsbridge.ProductRequestBridge;

import log.AppLog;

/**
 * 通用WebView页面  fragment
 */
public class CommWebFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    ValririoTitleBar titleBar;

    @Bind(R.id.pb_main)
    ProgressBar pbMain;

    @Bind(R.id.webview)
    WebView webview;

    @Bind(R.id.action_1_tv)
    TextView setTv;

    /**
     * The three argument keys here must match the ones read in onCreateView; a null or empty URL
     * makes the fragment close itself instead of showing a page.
     */
    public static CommWebFragment newInstance(String url, String title, boolean hideTitleBar) {
        CommWebFragment fragment = new CommWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_url", url);
        bundle.putString("args_title", title);
        bundle.putBoolean("args_hide_title_bar", hideTitleBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance with the title bar left visible.
     */
    public static CommWebFragment newInstanceWithTitle(String url, String title) {
        return newInstance(url, title, false);
    }

    /**
     * Filled from the arguments in onCreateView; pageUrl is also read later by KeyboardUtilBridge.
     */
    private String pageUrl;
    private String pageTitle;
    private boolean hideTitleBar = false;

    /**
     * 摧毁并释放资源 webview
     */
    private void destroyWebView() {
        // Does nothing once unbind has set webview to null; after destroying the WebView it calls
        // the activity's onBackPressed to leave the page.
        if (webview != null) {
            webview.stopLoading();
            webview.setWebViewClient(null);
            webview.destroy();
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // With history, the back key steps back one page and is consumed; on the first page it
        // goes to BaseFragment's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.handleKey(keyCode, event);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comm_web, container, false);
        ButterKnife.bind(this, rootView);
        // Without arguments the fields keep their defaults, so pageUrl stays null and the
        // empty-URL branch below closes the fragment.
        if (getArguments() != null) {
            pageUrl = getArguments().getString("args_url");
            pageTitle = getArguments().getString("args_title");
            hideTitleBar = getArguments().getBoolean("args_hide_title_bar");
        }
        // Posting to the main looper delays destroyWebView until after this method returns, while
        // the view is still being created; returning null leaves the fragment with no view.
        if (TextUtils.isEmpty(pageUrl)) {
            new Handler(Looper.getMainLooper()).post(() -> destroyWebView());
            return null;
        }

        if (!TextUtils.isEmpty(pageTitle)) {
            titleBar.setPageName(pageTitle);
        }
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        }

        // The title bar's first action slot is not used on this page.
        setTv.setVisibility(View.GONE);

        titleBar.findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // Runs before any script interface is added or any page loaded.
        WebViewUtilKt.removeUnsafeInterfaces(webview);


        WebSettings webSettings = webview.getSettings();
        // Wide viewport with overview mode fits the page width to the view; JavaScript must be on
        // for pages to reach the bridges added below.
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // pbMain is null once unbind has run, so late progress callbacks are ignored. At
                // 100 the bar is hidden; any lower value, e.g. 40, shows it at that progress.
                if (pbMain != null) {
                    if (newProgress == 100) {
                        pbMain.setProgress(100);
                        pbMain.setVisibility(View.GONE);
                    } else {
                        pbMain.setProgress(newProgress);
                        pbMain.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Each override only delegates to the default client behaviour.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // The second argument is the global name scripts use, e.g. window.commUtil.close().
        webview.addJavascriptInterface(new CommUtilBridge(), "commUtil");
        webview.addJavascriptInterface(new KeyboardUtilBridge(), "keyboardUtil");
        webview.addJavascriptInterface(new ProductRequestBridge(webview), "ProductRequest");

        webview.loadUrl(pageUrl);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops and destroys the WebView if it is still bound, then clears the bound fields so
        // later callbacks see null.
        super.onDestroyView();
        if (webview != null) {
            webview.stopLoading();
            webview.setWebViewClient(null);
            webview.destroy();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Lets the page ask whether to hide the number keyboard: true only when the page URL contains
     * the stock-flow product request mode path.
     */
    public class KeyboardUtilBridge {
        @JavascriptInterface
        public boolean hideNumberKeyboard() {
            // pageUrl is non-empty here because bridges are only added after the empty-URL check.
            return pageUrl.contains("/ClientFrame/StockFlow/SelectProductRequestMode");
        }
    }

    /**
     * Methods called by page scripts; JavaScript interface calls arrive on a WebView background
     * thread, so UI work is handed to the UI thread or the root view's queue.
     */
    public class CommUtilBridge {

        @JavascriptInterface
        public void registSuccess(String account) {
            AppLog.logWithTag( "chl", "regist account = " + account);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastRes(R.string.register_success);
                    RegisiterEvent event = new RegisiterEvent();
                    event.setAccount(account);
                    BusProvider.getInstance().post(event);
                    closeFragment();
                }
            });
        }

        @JavascriptInterface
        public void sendUserInfo(String resultStr) {
            AppLog.logWithTag( "chl", "regist resultStr = " + resultStr);
            ManagerApp.getInstance().showToast(R.string.register_success);
            if (!TextUtils.isEmpty(resultStr)) {
                ValririoAccount account = JsonUtil.getGson().fromJson(resultStr, ValririoAccount.class);
                if (account != null) {
                    RegisiterEvent event = new RegisiterEvent();
                    event.setAccount(account.getAccount());
                    event.setPassword(account.getPassword());
                    BusProvider.getInstance().post(event);
                }
            }
            closeFragment();
        }

        @JavascriptInterface
        public void close() {
            closeFragment();
        }

        /**
         * The info argument is not read; this closes the page just like close.
         */
        @JavascriptInterface
        public void closeWindow(String info) {
            closeFragment();
        }

        @JavascriptInterface
        public void serviceRenewalSuccess() {
            closeFragment();
        }
    }

    /**
     * Routing through rootView.post moves the close from the bridge thread onto the UI thread.
     */
    private void closeFragment() {
        // 通过根视图投递到消息队列，稍后再销毁 webview
        rootView.post(() -> destroyWebView());

    }
}
