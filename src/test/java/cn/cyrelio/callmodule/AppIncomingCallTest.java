/*
 * Boots the app's call core, binds the landline board's line and makes it ring while a
 * MainActivity is already open. The test first checks that the manifest gives MainActivity
 * singleTask launch mode. It then waits for the ring listener, rings and captures the started
 * activity intent. The test hands that intent to the open activity with newIntent and waits for a
 * CallIncomingView showing the number. Last, a late customer record followed by a call-end event
 * must leave no CallIncomingView. The finally block stops the call core and the server even when
 * an assertion fails.
 */
package cn.cyrelio.callmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.phone.KePstnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import api.ApiConfig;
import app.event.CallEndEvent;
import app.event.CustomerHolder;
import app.layer.CallIncomingView;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.main.MainActivity;
import cn.valririo.www.android_pad_booking.app.ValririoApp;
import cn.valririo.www.android_pad_booking.model.CustomerInfoModel;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.vo.SdkCashier;

/**
 * The call core booted by ValririoApp: a ringing landline calls the app's call screen, MainActivity,
 * with the caller. MainActivity is one task's single main screen, so the open one takes the call's
 * intent in onNewIntent (the system does that for the launch mode; Robolectric applies none) and
 * shows the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ValririoApp.class)
public class AppIncomingCallTest {

    /**
     * Depth-first search of the view tree for the first CallIncomingView, returning null when
     * there is none. For a view that is not a ViewGroup the loop condition fails at once.
     */
    private static CallIncomingView find(View view) {
        if (view instanceof CallIncomingView) return (CallIncomingView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CallIncomingView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void landlineCallOpensMainActivityWithCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        // Guards the premise of the newIntent step below: singleTask is the mode in which the
        // system hands a new intent to the running instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // After this deferred startup, the next started service read below must be
        // MultiCallService.
        ManagerApp.getInstance().initAfterPermissions();
        ((unnamed.PstnController) unnamed.PstnController.getInstance()).context = app;
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        GlobalState2.cashierData = new CashierData(new SdkCashier(1001, "1001", "Lily Wang", "1111", 1));
        KePstnService.Line line = new KePstnService.Line(app);
        Intent board = new Intent("com.android.phone.IKePstnService")
                .setComponent(new ComponentName("com.android.phone", "com.android.phone.KePstnService"));
        // Any bindService for the board's intent now connects to this line, so the call core talks
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(board, board.getComponent(), line);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MultiCallService.class.getName(), started.getComponent().getClassName());
        try {
            // Robolectric does not run started services by itself, so the captured intent is used
            // to create and start MultiCallService here.
            Robolectric.buildService(MultiCallService.class, started).create().startCommand(0, 1);
            // A ringtone file URI is set as the system ringtone and registered with
            // ShadowMediaPlayer, so the ring can be prepared under Robolectric.
            Uri tone = Uri.fromFile(new File(app.getFilesDir(), "tone.ogg"));
            Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
            // Installs the one-contact provider from CallModuleTest under the contacts authority.
            Robolectric.buildContentProvider(CallModuleTest.OneContact.class).create(ContactsContract.AUTHORITY);
            ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
            // Drops MainActivity's own start, so the next started activity read below is the one
            // the call opens.
            shadowOf(app).clearNextStartedActivities();
            long end = System.currentTimeMillis() + 10000;
            // Waits for the ring listener to be registered, running 20 ms of main-looper work per
            // turn so that posted tasks run.
            while (unnamed.PstnListener.getInstance().pstnListener == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            line.ring("02112345678");
            // Uses the same deadline as the wait above, so both waits together share one 10-second
            // budget.
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Intent screen = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
            assertTrue(screen.getBooleanExtra("isIncoming", false));
            assertEquals("02112345678", MultiCallService2.getInstance().getCurrentCall().getRemoteNumber());

            // Delivers the call's intent to the open activity, as the system does for a singleTask
            // screen.
            open.newIntent(screen);
            end = System.currentTimeMillis() + 10000;
            CallIncomingView shown = null;
            while (shown == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                shown = find(open.get().getWindow().getDecorView());
            }
            // If no view appeared before the deadline, shown is still null and this line throws
            // instead of asserting.
            assertEquals("02112345678", ((TextView) shown.findViewById(R.id.number_tv)).getText().toString());

            // a caller's record that comes back as the call ends shows no popup
            CustomerInfoModel late = new CustomerInfoModel();
            late.setTel("02112345678");
            BusProvider.getInstance().post(new CustomerHolder(late));
            BusProvider.getInstance().post(new CallEndEvent());
            // The record is posted before the end event. After 400 ms of main-looper time, no
            // CallIncomingView may remain in the window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertNull(find(open.get().getWindow().getDecorView()));
        } finally {
            // Hangs up the line, lets pending call tasks run out and resets the call module's
            // singletons, all in finally.
            CallModuleTest.stopCallCore(line);
            server.stop();
        }
    }
}
