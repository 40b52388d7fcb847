/*
 * Logs a cashier in through an external web portal shown in a WebView from the com.tencent.smtt
 * SDK. The page loads the fixed portal address. Every URL the page navigates to is decoded and
 * passed to processUrl, which looks for a success marker followed by a JSON result carrying a
 * token. A found token starts a cashier-info request tagged with logTag plus cashierTag and
 * registers that tag. onHttpRespond acts only on that tag, stores and saves the returned cashier
 * in portalCashier, and enterMainScreen later uses that cashier's job number and password to run
 * the base class login requests.
 */
package cn.valririo.www.android_pad_booking.activity.loginout

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.annotation.SuppressLint
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.otto.ProgressEvent
import cn.valririo.www.view.removeUnsafeInterfaces
import cn.valririo.www.vo.SdkCashier
import com.squareup.otto.Subscribe
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import flags.AppFlags
import database.CashierDao
import java.net.URLDecoder
import log.AppLog
import org.json.JSONException
import org.json.JSONObject
import app.cashier.login.CashierLoginNavigator

/**
 * 通过外部移动门户登录：从门户回调地址中取出token，再用token向服务端获取收银员信息
 */
class WalmartMobileLoginActivity : BaseLoginActivity() {

    private val portalUrl = "https://portal.example/portal/#/app?launch=MDEw&appId=YOUR_APP_ID&title=示例收银系统"

    /**
     * Suffix appended to logTag to form the request tag; the same composed string is used when
     * sending the request, when registering the cancel tag and when matching the response.
     */
    private val cashierTag = "tagGetWalmartCashierInfo"

    override val layoutId = R.layout.activity_walmart_login

    override fun initViews() {
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        // Runs before the settings below turn JavaScript on, so the helper acts on the view before
        // any portal page loads.
        removeUnsafeInterfaces(findViewById(R.id.webview))
        findViewById<WebView>(R.id.webview).settings.apply {
            setSupportZoom(true)
            // Wide viewport with overview mode fits the portal page to the width of the view.
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            javaScriptEnabled = true
        }

        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar stays visible while loading and is hidden once progress reaches 100: for
                // example, 40 shows the bar at 40, and 100 fills it and then hides it.
                if (findViewById<ProgressBar>(R.id.pb_main) != null) {
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.pb_main).let {
                            it.progress = 100
                            it.visibility = View.GONE
                        }
                    } else {
                        findViewById<ProgressBar>(R.id.pb_main).let {
                            it.progress = newProgress
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                AppLog.logAll("Portal onPageFinished>>>>", url)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                AppLog.logAll("Portal onPageStarted>>>> ", url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                AppLog.logDebug("Portal onReceivedError>>>>")
                super.onReceivedError(view, request, error)
            }

            // Processes URLs only below API level N, while the other overload processes them only
            // from N up, so on any device just one of the two reads a URL. Returning the super
            // result leaves navigation unchanged, so the portal keeps loading while the token is
            // read.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                AppLog.logAll("Portal shouldOverrideUrlLoading>>>> 2222", url)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    url?.let {
                        // Decoded first so the JSON after the result marker appears with plain
                        // braces and quotes instead of percent escapes.
                        processUrl(URLDecoder.decode(it, "UTF-8"))
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                AppLog.logDebug("Portal shouldOverrideUrlLoading>>>> ")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    request?.let {
                        processUrl(URLDecoder.decode(it.url.toString(), "UTF-8"))
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        val url = portalUrl
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    @Throws(JSONException::class)
    private fun processUrl(str: String) {
        var resultJson: String
        AppLog.logAll("Portal processUrl>>>> ", str)

        // Both markers must be present; a URL with only one of them is ignored without a toast.
        if (str.contains("success=true&result=") && str.contains("token")) {
            // 20 is the length of "success=true&result=", so the substring starts right after the
            // marker and runs to the end of the URL.
            resultJson = str.substring(str.indexOf("success=true&result=") + 20)

            // token不写入日志
            AppLog.logAll("Portal shouldOverrideUrlLoading>>>> resultJson>>>", "***")
            // getString throws JSONException when the token key is missing, and the constructor
            // throws on text that is not a JSON object; neither case is caught here.
            val token = JSONObject(resultJson).getString("token")
            AppLog.logAll("Portal shouldOverrideUrlLoading>>>> token>>>", "***")
            // An empty token shows the failure toast instead of sending a request.
            if (!token.isNullOrEmpty()) {
                // Hiding the web view stops further portal interaction while the request runs.
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                showLoadingText("登录中...")

                val tag = logTag + cashierTag
                CashierLoginNavigator.sendCashierInfoRequest(token, tag)
                // Registering the tag is what lets onHttpRespond accept the matching response.
                addCancelTag(tag)
            } else {
                showToast("获取token失败!")
            }
        }
    }

    /**
     * Does nothing while no cashier has arrived. Otherwise it copies the portal cashier's
     * credentials into the base class fields before onResumeLogin, sets cashier, and then fires
     * the user, child-store and commission requests.
     */
    override fun enterMainScreen() {
        val loginCashier = portalCashier
        if (loginCashier != null) {
            cashierJobNumber = loginCashier.jobNumber
            cashierPassword = loginCashier.password
            onResumeLogin()
            showDefaultLoading()
            cashier = portalCashier
            requestUserInfo()
            requestChildStoreCheck()
            requestCommisionInfo()
        }
    }

    /**
     * Null until a successful cashier-info response; read by enterMainScreen.
     */
    private var portalCashier: SdkCashier? = null

    @Subscribe
    @Throws(JSONException::class)
    override fun onHttpRespond(data: ApiRespondData<*>) {
        super.onHttpRespond(data)
        val tag = data.tag

        // Responses with other tags are left to the base class; the tag must match and must also
        // have been registered by processUrl.
        if (cancelTags.contains(tag) && tag == logTag + cashierTag) {
            if (data.isSuccess) {
                portalCashier = data.result as SdkCashier

                portalCashier?.apply {
                    // Saved before the auth entries are switched on; every entry in
                    // sdkCashierAuths then gets enable = 1 on the in-memory object.
                    CashierDao.getInstance().saveCashier(this)
                    if (!`sdkCashierAuths`.isNullOrEmpty()) {
                        for (sdkCashierAuth in sdkCashierAuths)
                            sdkCashierAuth.enable = 1
                    }
                    waitForComponents()
                } ?: run {
                    dismissLoading()
                    showToastRes(R.string.cashier_login_error)
                }
            } else {
                dismissLoading()
                // With no transport error the server answered with an error, so its message is
                // shown. A transport error shows the network dialog, or a toast when the activity
                // is not active.
                if (data.volleyError == null) {
                    showToast(data.allErrorMessage)
                } else {
                    if (isActive) {
                        NetWarningDialogFragment.newInstance().showOnActivity(this)
                    } else {
                        showToastRes(R.string.net_error_warning)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the portal page history; the activity handles the key only when there
        // is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    override fun onProgress(event: ProgressEvent) {
        super.onProgress(event)
    }

    @Subscribe
    override fun onServiceInitedOK(event: InitEvent) {
        super.onServiceInitedOK(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Global flag set on each creation; nothing in this class resets it.
        AppFlags.portalLoginMode = true
        AppLog.logInfo("资源文件夹:" + getString(R.string.res_folder_name))
    }

    override fun onDestroy() {
        // The WebView is stopped and destroyed before the base class teardown.
        findViewById<WebView>(R.id.webview).apply { stopLoading(); destroy() }
        super.onDestroy()
    }

}
