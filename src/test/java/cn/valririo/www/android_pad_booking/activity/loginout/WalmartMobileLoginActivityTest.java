/*
 * Checks the portal sign-in path. After a store sign-in, WalmartMobileLoginActivity is opened and
 * the test waits for the component init code. It then feeds the page's WebViewClient a redirect to
 * the portal's result address, carrying a token as URL-encoded JSON. The activity is expected to
 * start MainActivity, whose intent awaitNext captures.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;
import flags.AppFlags;

/**
 * Job 9: on the portal sign-in the portal's page hands back a token; the app fetches the cashier
 * it stands for, saves it and signs it in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class WalmartMobileLoginActivityTest {

    @Test
    public void portalTokenSignsCashierIn() throws Exception {
        AccountLoginActivityTest store = new AccountLoginActivityTest();
        // The store sign-in leaves GlobalState2.loginAccount holding a back-office access token,
        // which the result below carries.
        store.signIn("harbour123", R.id.login_btn);
        store.tearDown();
        // a cashier signed in on this pad before: no main mode to pick (job 7)
        app.settings.AppSettings.setFirstCashierLogin(false);
        ActivityController<WalmartMobileLoginActivity> controller = Robolectric.buildActivity(WalmartMobileLoginActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        // Polls at most 500 times with a 20 ms sleep (about 10 s), idling the main looper each
        // round so work posted from other threads runs.
        for (int i = 0; i < 500 && GlobalState2.componentInitCode == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView page = RegistTest.find((ViewGroup) controller.get().findViewById(R.id.webview));
        // the portal's page goes to its result address with the token the back office issued
        String result = "{\"token\":\"" + GlobalState2.loginAccount.getValririoTocken().getAccessToken() + "\"}";
        Uri back = Uri.parse("https://portal.example/app/done?success=true&result=" + URLEncoder.encode(result, StandardCharsets.UTF_8.name()));
        // Calling shouldOverrideUrlLoading directly plays the page's navigation. awaitNext returns
        // the next started intent or null, and on a miss the assertion reports the latest toast.
        Intent main = AccountLoginActivityTest.awaitNext(() -> shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(back)));
        CashierLoginActivityTest.drain();
        controller.pause().stop().destroy();
        // The static flag is reset so it does not carry into later tests run in the same JVM.
        AppFlags.portalLoginMode = false;
        assertEquals(ShadowToast.getTextOfLatestToast(), "cn.valririo.www.android_pad_booking.activity.main.MainActivity",
                main == null ? null : main.getComponent().getClassName());
    }

    /**
     * A fixed request for the given address: a main-frame GET redirect with no gesture and no
     * headers.
     */
    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
