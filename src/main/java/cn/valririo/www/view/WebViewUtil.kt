package cn.valririo.www.view

import com.tencent.smtt.sdk.WebView

/**
 * Takes out the JavaScript interfaces older WebViews add on their own, through which a page could
 * reach the app's Java objects.
 */
fun removeUnsafeInterfaces(webView: WebView) {
    webView.removeJavascriptInterface("searchBoxJavaBridge_")
    webView.removeJavascriptInterface("accessibility")
    webView.removeJavascriptInterface("accessibilityTraversal")
}
