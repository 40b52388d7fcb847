/*
 * Store registration is run end to end against a local back office: the native two-step form,
 * filled through popups, and the web page, whose script bridge hands an account back. Both tests
 * end by tapping through to the next screen. The helpers click, waitFor and find are also used by
 * the other sign-in tests. click lets one tap past the fast-click guard. waitFor polls a condition
 * while letting both background threads and the main looper run. Each test's sign-in activity is
 * kept in a field, so the shared tear-down can drain pending work and destroy it.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import api.ApiConfig;
import app.settings.AppSettings;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.util.AppUtils;

/**
 * Job 4: a store registers on the first run (the native two-step form, or the web page whose
 * script hands the account back) and the app signs it in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RegistTest {

    /**
     * The controller is held in a field so that tear-down destroys it even when a test stops early
     * on a failed assertion; it stays null if no activity was built.
     */
    private ActivityController<AccountLoginActivity> controller;

    @After
    public void tearDown() throws InterruptedException {
        // Draining comes before destroy, so background work the activity started does not finish
        // after it is gone.
        CashierLoginActivityTest.drain();
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The guard is called once here to record a tap. The main looper is then moved on a second, so
     * the real performClick comes well after that tap and is not dropped.
     */
    static void click(View view) {
        // well after the last tap (the fast-click guard)
        AppUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each of at most 100 rounds sleeps 50 ms of real time for background threads and advances the
     * looper 100 ms. That is about 5 s of real time and 10 s of looper time. If the condition
     * never holds, the latest toast text is the failure message, or "null" if no toast was shown.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), done.getAsBoolean());
    }

    private static void pick(int listId, int row) {
        // The industry and area lists open in popup windows, so the newest popup the application
        // shows holds the list being picked from.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(listId);
        list.performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSignedIn(Intent next) {
        // If no screen was opened, the latest toast text stands in for the class name. It is never
        // one of the two names, so the failure message shows what the app said.
        String screen = next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
        // Either screen counts, because the store sign-in opens the industry selector or the
        // cashier sign-in depending on the industry state.
        assertTrue(screen, Arrays.asList(IndustrySelectorActivity.class.getName(), CashierLoginActivity.class.getName()).contains(screen));
    }

    @Test
    public void nativeRegistrationSignsIn() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // the first run: the registration form covers the sign-in form
        controller = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountLoginActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.account_et)).setText("seaside");
        ((TextView) activity.findViewById(R.id.password_et)).setText("sea12345");
        ((TextView) activity.findViewById(R.id.confirm_password_et)).setText("sea12345");
        ((TextView) activity.findViewById(R.id.tel_et)).setText("13911112222");
        click(activity.findViewById(R.id.industry_ll));
        // Row 1 of the industry popup is picked. The next click then submits the first step with
        // all four fields filled.
        pick(R.id.industry_lv, 1);
        click(activity.findViewById(R.id.confirm_btn));
        // registered: the area lookup opens the store details step
        waitFor(() -> activity.findViewById(R.id.store_name_et) != null);
        ((TextView) activity.findViewById(R.id.store_name_et)).setText("Seaside Grill");
        ((TextView) activity.findViewById(R.id.email_et)).setText("grill@seaside.example");
        // The store details step exists only after the wait above, so the area picker is opened
        // from it.
        click(activity.findViewById(R.id.city_ll));
        // a province's second city, then a province of one city
        pick(R.id.level_1_ls, 2);
        pick(R.id.level_2_ls, 1);
        // Row 0 is picked on level one after the earlier province, and level three follows
        // directly, with no level-two pick between.
        pick(R.id.level_1_ls, 0);
        pick(R.id.level_3_ls, 0);
        ((TextView) activity.findViewById(R.id.address_et)).setText("8 Pier Street");
        // The tap returns the screen the app opens next, or null, which assertSignedIn then
        // reports with the latest toast.
        assertSignedIn(AccountLoginActivityTest.tap(activity.findViewById(R.id.ok_btn)));
        synchronized (server.store()) {
            // The new account is expected as the second entry, after the one the server starts
            // with.
            JsonObject account = server.store().getAsJsonArray("accounts").get(1).getAsJsonObject();
            assertEquals("seaside", account.get("account").getAsString());
            assertEquals("Seaside Grill", account.get("company").getAsString());
        }
    }

    @Test
    public void webRegistrationSignsIn() throws Exception {
        ApiConfig.setBaseUrl(BackOfficeServer.start(0).baseUrl());
        // With the pad marked as registered, the sign-in form is shown and its register link opens
        // the web page.
        AppSettings.setHasRegistered(true);
        controller = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountLoginActivity activity = controller.get();
        click(activity.findViewById(R.id.regist_tv));
        View web = activity.findViewById(R.id.webview);
        assertNotNull(web);
        android.webkit.WebView page = find((ViewGroup) web);
        // The URL itself is the assertion message, so a wrong page shows where the web view went.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(ApiConfig.baseUrl + "account/register"));
        // the page registered the store (the seeded one here) and its script hands it back
        Object bridge = shadowOf(page).getJavascriptInterface("commUtil");
        // getJavascriptInterface gives back a plain Object, so sendUserInfo is called by
        // reflection, with the same JSON text the page's script would send.
        bridge.getClass().getMethod("sendUserInfo", String.class).invoke(bridge, "{account:'harbour',password:'harbour123'}");
        // Idling the looper runs what the bridge posted, which fills the account field checked
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("harbour", ((TextView) activity.findViewById(R.id.account_tv)).getText().toString());
        assertSignedIn(AccountLoginActivityTest.tap(activity.findViewById(R.id.login_btn)));
    }

    /**
     * The search is depth first and returns the first WebView in child order, or null when the
     * tree has none.
     */
    static android.webkit.WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.webkit.WebView) return (android.webkit.WebView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
