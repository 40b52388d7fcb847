package cn.cyrelio.callmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.phone.KePstnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.valririo.www.android_pad_booking.activity.main.MainActivity;
import cn.valririo.www.android_pad_booking.app.ValririoApp;

/** The call core booted by ValririoApp: a ringing landline opens the app's call screen, MainActivity, with the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ValririoApp.class)
public class AppIncomingCallTest {

    @Test
    public void landlineCallOpensMainActivityWithCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KePstnService.Line line = new KePstnService.Line(app);
        Intent board = new Intent("com.android.phone.IKePstnService")
                .setComponent(new ComponentName("com.android.phone", "com.android.phone.KePstnService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(board, board.getComponent(), line);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MultiCallService.class.getName(), started.getComponent().getClassName());
        try {
            Robolectric.buildService(MultiCallService.class, started).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 10000;
            while (unnamed.PstnListener.getInstance().pstnListener == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            line.ring("02112345678");
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Intent screen = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
            assertTrue(screen.getBooleanExtra("isIncoming", false));
            assertEquals("02112345678", MultiCallService2.getInstance().getCurrentCall().getRemoteNumber());
        } finally {
            CallModuleTest.stopCallCore(line);
        }
    }
}
