package cn.valririo.www.android_pad_booking.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.AppSettings;
import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity;
import cn.valririo.www.android_pad_booking.start.StartApplication;

/** Job 12: with start on boot set, the system's boot broadcast opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class BootCompleteReceiverTest {

    @Test
    public void bootOpensWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStartOnBooted(true);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // the system hands the boot broadcast to the receiver the manifest names for it
        String name = app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name;
        assertEquals(BootCompleteReceiver.class.getName(), name);
        new BootCompleteReceiver().onReceive(app, boot);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
