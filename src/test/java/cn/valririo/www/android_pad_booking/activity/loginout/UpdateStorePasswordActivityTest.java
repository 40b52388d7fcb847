/*
 * Drives the forced store-password change end to end under Robolectric. The store signs in first.
 * The account's password is then changed in the in-process back office's JSON store, and the
 * update flag is raised so the cashier sign-in screen starts UpdateStorePasswordActivity for a
 * result once it gains focus. Cancel must be refused with a warning toast. Signing in with the new
 * password must finish the screen with RESULT_OK, clear the flag and leave the new password in
 * both the saved sync account and the global login account.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;
import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.activity.lock_screen.UpdateStorePasswordActivity;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Job 10: the store's password was changed in the back office and the pad must take the new one:
 * the cashier screen opens the forced change, which cannot be left until the store signs in with
 * the new password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class UpdateStorePasswordActivityTest {

    @Test
    public void newStorePasswordIsTaken() throws Exception {
        AccountLoginActivityTest store = new AccountLoginActivityTest();
        // signIn returns the intent that the store sign-in started next, and that intent becomes
        // the cashier screen's starting intent below.
        Intent next = store.signIn("harbour123", R.id.login_btn);
        store.tearDown();
        // The edit is made while holding the store object's lock, so it does not interleave with
        // other code that locks the same object.
        synchronized (store.server.store()) {
            JsonObject account = store.server.store().getAsJsonArray("accounts").get(0).getAsJsonObject();
            account.addProperty("password", "harbour456");
        }
        AppSettings.setUpdateStorePassword(true);
        ActivityController<CashierLoginActivity> cashierLogin = Robolectric.buildActivity(CashierLoginActivity.class, next).setup();
        // The focus change makes the cashier screen start the change; its intent is taken from the
        // shadow and used to build the activity.
        cashierLogin.get().onWindowFocusChanged(true);
        ShadowActivity.IntentForResult change = shadowOf(cashierLogin.get()).getNextStartedActivityForResult();
        ActivityController<UpdateStorePasswordActivity> controller = Robolectric.buildActivity(UpdateStorePasswordActivity.class, change.intent).setup();
        UpdateStorePasswordActivity activity = controller.get();
        activity.findViewById(R.id.cancel_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_store_password_warn), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.account_tv)).setText("harbour");
        ((TextView) activity.findViewById(R.id.password_tv)).setText("harbour456");
        activity.findViewById(R.id.ok_btn).performClick();
        // The sign-in does not finish the screen at once, so the test polls until it is finishing
        // before reading the result code.
        RegistTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(AppSettings.isUpdateStorePassword());
        assertEquals("harbour456", AppSettings.getSyncAccount().getPassword());
        assertEquals("harbour456", GlobalState2.loginAccount.getPassword());
        // Lets pending work from the cashier screen run out before both activities are torn down.
        CashierLoginActivityTest.drain();
        controller.pause().stop().destroy();
        cashierLogin.pause().stop().destroy();
    }
}
