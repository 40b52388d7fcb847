package jsbridge;

import com.tencent.smtt.sdk.WebView;

/**
 * The "ProductRequest" object that CommWebFragment hands to the pages it shows, bound to the web
 * view that shows them.
 */
public class ProductRequestBridge {
    private final WebView webView;

    public ProductRequestBridge(WebView webView) {
        this.webView = webView;
    }
}
