package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import api.ApiConfig;
import app.settings.AppSettings;
import app.startup.AppConfig;
import views.ViewIds;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.util.AppUtils;

/**
 * Job 2: the store signs in with its account against the back office (stand-in server), syncs its
 * data and goes on to the industry choice or the cashier sign-in; a wrong password shows the app's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AccountLoginActivityTest {

    private ActivityController<AccountLoginActivity> controller;

    @After
    public void tearDown() {
        // the Otto bus outlives the test: take the screen off it
        if (controller != null) controller.pause().stop().destroy();
    }

    BackOfficeServer server;

    Intent signIn(String password, int submitId) throws InterruptedException {
        server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // not the first run, so the sign-in form is not covered by the registration form
        AppSettings.setHasRegistered(true);
        controller = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountLoginActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.account_tv)).setText("harbour");
        ((TextView) activity.findViewById(R.id.password_tv)).setText(password);
        return tap(activity.findViewById(submitId));
    }

    /** Taps like a device (on Wi-Fi, last tap well before: the fast-click guard; Enter on a text field), then waits for the next screen or a toast. */
    public static Intent tap(View button) throws InterruptedException {
        return awaitNext(() -> press(button), () -> false);
    }

    static void press(View button) {
        if (button instanceof EditText) {
            button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            button.performClick();
        }
    }

    static Intent awaitNext(Runnable step) throws InterruptedException {
        return awaitNext(step, () -> false);
    }

    /** Does the step on Wi-Fi, the last tap well before it, then waits for the next screen, a toast or the stop condition. */
    static Intent awaitNext(Runnable step, java.util.function.BooleanSupplier stop) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        step.run();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || ShadowToast.getLatestToast() != null || stop.getAsBoolean()) {
                return next;
            }
            Thread.sleep(400);
        }
        return null;
    }

    @Test
    public void seededAccountSignsIn() throws Exception {
        Intent next = signIn("harbour123", R.id.login_btn);
        String screen = next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
        assertTrue(screen, Arrays.asList(IndustrySelectorActivity.class.getName(), CashierLoginActivity.class.getName()).contains(screen));
    }

    /** Job 3: the quick form signs in store and cashier at once and hands the cashier to the cashier screen. */
    @Test
    public void quickSignInCarriesCashier() throws Exception {
        ApiConfig.setBaseUrl(BackOfficeServer.start(0).baseUrl());
        AppSettings.setIndustryCode(1);
        AppConfig.industryCode = 1;
        ActivityController<AccountLoginQuickActivity> quick = Robolectric.buildActivity(AccountLoginQuickActivity.class).setup();
        AccountLoginQuickActivity activity = quick.get();
        ((TextView) activity.findViewById(ViewIds.accountTv)).setText("harbour");
        ((TextView) activity.findViewById(ViewIds.cashierTv)).setText("1001");
        ((TextView) activity.findViewById(ViewIds.cashierPasswordTv)).setText("1111");
        Intent next = tap(activity.findViewById(ViewIds.loginBtn));
        quick.pause().stop().destroy();
        assertEquals(ShadowToast.getTextOfLatestToast(), CashierLoginActivity.class.getName(),
                next == null ? null : next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("cashier"));
    }

    /** Sent with Enter on the password field, which clicks the sign-in button. */
    @Test
    public void wrongPasswordShowsMessage() throws Exception {
        assertNull(signIn("wrong", R.id.password_tv));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_error_account_password),
                ShadowToast.getTextOfLatestToast());
    }
}
