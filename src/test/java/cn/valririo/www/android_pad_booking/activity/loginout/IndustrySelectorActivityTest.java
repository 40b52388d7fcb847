/*
 * Two ways into the industry selector are driven through real activities against a local back
 * office. One test follows the experience mode: the store sign-in's "try" link opens the selector
 * for a result, a seeded demo account is picked, and that result is handed back to the sign-in,
 * which then opens the cashier screen. The other test signs a store in with no industry picked and
 * taps the food version to reach the cashier sign-in. Both change static AppConfig values, so each
 * instance copies them when built and puts them back after the test.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import api.ApiConfig;
import app.settings.AppSettings;
import app.startup.AppConfig;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;
import views.ViewIds;

/**
 * Jobs 5 and 6: the industry selector, in experience mode handing a demo account back to the
 * store sign-in, and after a first store sign-in picking the store's industry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class IndustrySelectorActivityTest {

    // the picked industry lives in AppConfig for the whole run: put back what the test found
    private final int industryCode = AppConfig.industryCode;
    /**
     * JUnit builds a new instance for each test, so these initialisers copy the values as they
     * stood before that test's body ran.
     */
    private final int scaleDigit = AppConfig.scaleDigit;
    private final boolean scaleContinueMode = AppConfig.scaleContinueMode;

    @After
    public void resetIndustry() throws InterruptedException {
        // The background work and the main-looper tasks the test left run first, while the test's
        // values are still in place; only then are the copies written back.
        CashierLoginActivityTest.drain();
        AppConfig.industryCode = industryCode;
        AppConfig.scaleDigit = scaleDigit;
        AppConfig.scaleContinueMode = scaleContinueMode;
    }

    @Test
    public void demoAccountSignsIn() throws Exception {
        // The base URL comes from the started server itself, and every API call in this test goes
        // to that server.
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // The store is shared with the server, so the demo account is added while holding the
        // store's monitor.
        synchronized (server.store()) {
            server.store().getAsJsonArray("demoAccounts").add(JsonParser.parseString(
                    "{account:'harbour',password:'harbour123',industry:'Catering'}"));
        }
        // A registered pad shows the sign-in form itself, without the first-run registration form
        // over it.
        AppSettings.setHasRegistered(true);
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        RegistTest.click(login.get().findViewById(R.id.try_tv));
        // The selector was started for a result, so this record is kept: its intent builds the
        // selector below and is also passed back when the result is delivered.
        ShadowActivity.IntentForResult tried = shadowOf(login.get()).getNextStartedActivityForResult();
        ActivityController<IndustrySelectorActivity> selector = Robolectric.buildActivity(IndustrySelectorActivity.class, tried.intent).setup();
        // Focus is reported by hand before the looper idles, as the cashier sign-in helper also
        // does.
        selector.get().onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // the attention dialog's "try", then the demo accounts of the picked industry
        ShadowDialog.getLatestDialog().findViewById(R.id.try_btn).performClick();
        // once the demo accounts have come (before, a pick shows the app's message)
        RegistTest.waitFor(() -> {
            // The click is repeated on each round of the wait, because a pick made before the demo
            // accounts arrive shows a message instead of the list.
            RegistTest.click(selector.get().findViewById(R.id.food_version_ll));
            return ShadowDialog.getLatestDialog().findViewById(ViewIds.listView) != null;
        });
        Dialog accounts = ShadowDialog.getLatestDialog();
        ListView list = accounts.findViewById(ViewIds.listView);
        // Exactly one demo account was seeded, so the list has one row, and the tap below picks
        // row 0.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.get().isFinishing());
        assertEquals("harbour", AppSettings.getDemoAccount());
        ShadowActivity picked = shadowOf(selector.get());
        // Intents already started are cleared, so the one awaited next can only come from
        // delivering the result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // This delivers the selector's result code and data to the sign-in activity, as the system
        // would when the selector closes.
        Intent next = AccountLoginActivityTest.awaitNext(() -> shadowOf(login.get())
                .receiveResult(tried.intent, picked.getResultCode(), picked.getResultIntent()));
        // Both activities are destroyed before the assertion, so a failing check does not leave
        // them running.
        selector.pause().stop().destroy();
        login.pause().stop().destroy();
        assertEquals(CashierLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void industryPickOpensCashierLogin() throws Exception {
        // a store that has not picked its industry yet
        AppConfig.industryCode = -1;
        // With the industry code at -1, the store sign-in opens the selector instead of the
        // cashier screen, and the first assertion checks exactly that.
        AccountLoginActivityTest store = new AccountLoginActivityTest();
        Intent next = store.signIn("harbour123", R.id.login_btn);
        store.tearDown();
        assertEquals(IndustrySelectorActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IndustrySelectorActivity> selector = Robolectric.buildActivity(IndustrySelectorActivity.class, next).setup();
        Intent cashierLogin = AccountLoginActivityTest.tap(selector.get().findViewById(R.id.food_version_ll));
        selector.pause().stop().destroy();
        assertEquals(CashierLoginActivity.class.getName(), cashierLogin.getComponent().getClassName());
        // Tapping the food version stores code 1 both in the saved settings and in AppConfig, so
        // both are checked.
        assertEquals(1, AppSettings.getIndustryCode());
        assertEquals(1, AppConfig.industryCode);
    }
}
