package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.concurrent.BackgroundExecutor;
import app.settings.AppSettings;
import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Job 7: after the store has signed in, a synced cashier signs in with job number and password and
 * the app opens the main screen; a wrong password shows the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class CashierLoginActivityTest {

    private Intent cashierSignIn(String password) throws Exception {
        AccountLoginActivityTest store = new AccountLoginActivityTest();
        Intent next = store.signIn("harbour123");
        store.tearDown();
        // the cashier screen, as the industry pick (job 6) or the store sign-in opens it
        ActivityController<CashierLoginActivity> controller =
                Robolectric.buildActivity(CashierLoginActivity.class, next).setup();
        CashierLoginActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        // the user waits until the data sync after the store sign-in and the components are done
        for (int i = 0; i < 500 && GlobalState2.componentInitCode == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) activity.findViewById(R.id.account_tv)).setText("1001");
        ((TextView) activity.findViewById(R.id.password_tv)).setText(password);
        Intent main = AccountLoginActivityTest.tap(activity.findViewById(R.id.login_btn));
        // the background sync the cashier screen started finishes before the app goes away
        AtomicBoolean drained = new AtomicBoolean();
        BackgroundExecutor.getInstance().execute(() -> drained.set(true));
        while (!drained.get()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
        return main;
    }

    /** Job 6: the store picks its industry and goes on to the cashier sign-in. */
    @Test
    public void industryPickOpensCashierSignIn() {
        ActivityController<IndustrySelectorActivity> controller = Robolectric.buildActivity(IndustrySelectorActivity.class).setup();
        controller.get().findViewById(R.id.food_version_ll).performClick();
        assertEquals(1, AppSettings.getIndustryCode());
        assertEquals(CashierLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void cashierReachesMainScreen() throws Exception {
        Intent main = cashierSignIn("1111");
        assertEquals(ShadowToast.getTextOfLatestToast(), "cn.valririo.www.android_pad_booking.activity.main.MainActivity",
                main == null ? null : main.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsMessage() throws Exception {
        assertNull(cashierSignIn("2222"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cashier_login_error),
                ShadowToast.getTextOfLatestToast());
    }
}
