/*
 * Checks that idle time opens the lock screen and that only the signed-in cashier's password
 * closes it. The test sets a cashier, a short lock time and a last use two seconds back, restarts
 * the app's lock timer and idles the main looper so the timer fires. It then starts
 * LockScreenActivity from the intent the app sent and tries a wrong password and then the right
 * one.
 */
package cn.valririo.www.android_pad_booking.activity.lock_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.app.ValririoApp;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.vo.SdkCashier;

/**
 * Job 11: after the lock time without use the app opens the lock screen; the signed-in cashier's
 * password unlocks it, a wrong one does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ValririoApp.class)
public class LockScreenActivityTest {

    @Test
    public void idleLocksAndCashierPasswordUnlocks() {
        GlobalState2.cashierData = new CashierData(new SdkCashier(1, "1001", "Ann", "1111", 1));
        // A 1000 ms lock time, with the last operation set 2000 ms back below, has already passed
        // when the timer restarts.
        AppConfig.lockScreenTime = 1000;
        Robolectric.buildActivity(Activity.class).setup();
        ManagerApp.lastOperationTime = System.currentTimeMillis() - 2000;
        ((ValririoApp) RuntimeEnvironment.getApplication()).restartLockScreenTimer();
        // Two seconds of looper time let the timer run and start the lock screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reset before the assertions, so the static lock time is back to 0 even when one of them
        // fails.
        AppConfig.lockScreenTime = 0;
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        // The screen shows the job number of the cashier set above.
        assertEquals("1001", ((TextView) activity.findViewById(R.id.job_number_tv)).getText().toString());
        ((TextView) activity.findViewById(R.id.password_tv)).setText("2222");
        activity.findViewById(R.id.ok_btn).performClick();
        assertFalse(activity.isFinishing());
        // A wrong password keeps the screen open and shows the password error toast.
        assertEquals(activity.getString(R.string.cashier_password_error), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.password_tv)).setText("1111");
        activity.findViewById(R.id.ok_btn).performClick();
        // The cashier's password finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
