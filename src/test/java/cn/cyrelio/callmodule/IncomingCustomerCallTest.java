/*
 * Drives one incoming landline call end to end under Robolectric. A local BackOfficeServer is
 * seeded with an appointment for the caller's number, the call core is started and its line rings,
 * and the activity that the ring starts is handed to CallRecordManager by hand. The test registers
 * itself on the Otto bus and waits for the CustomerHolder that the lookup posts. It binds the
 * holder to a CallIncomingView and checks the name and the appointment counts, then clicks answer
 * and waits for the record and the line to change. The line, the bus registration and the server
 * are released in the finally block, so a failed assertion does not leave them running for later
 * tests.
 */
package cn.cyrelio.callmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TextView;

import api.ApiConfig;
import app.call.CallRecordManager;
import app.callui.CallUiManager;
import app.event.CustomerHolder;
import app.layer.CallIncomingView;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.otto.BusProvider;
import com.android.phone.KePstnService;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A ringing landline reaches the booking app's call records, which look the seeded customer up and show who calls; answering picks the line up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class IncomingCustomerCallTest {
    /**
     * Written by the bus callback and read by the polling lambdas; it stays null until the lookup
     * posts a holder.
     */
    private CustomerHolder shown;

    /**
     * Otto calls this only while the test is registered on the bus, and registration happens
     * before the line rings.
     */
    @Subscribe
    public void onCustomer(CustomerHolder holder) {
        shown = holder;
    }

    /**
     * Polls until the condition holds or ten seconds of wall time pass. Each round advances the
     * paused main looper by 20 ms so delayed messages run, then sleeps so background threads can
     * progress. It returns quietly on timeout, which is why every call is followed by an
     * assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void callerIsLookedUpShownAndAnswered() throws Exception {
        // Port 0 lets the server take a free port, and its URL becomes the API base, so the app's
        // lookups reach this server.
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("uid", 1);
        cancelled.addProperty("customerTel", "13912345678");
        cancelled.addProperty("beginDateTime", "2020-01-01 12:00:00");
        // The only seeded appointment has status 2, and the view is later expected to count it
        // once in both the total field and the cancel-overdue field.
        cancelled.addProperty("status", 2);
        server.store().getAsJsonArray("appointments").add(cancelled);
        // Registered before ringing so that the CustomerHolder posted during the lookup is not
        // missed.
        BusProvider.getInstance().register(this);
        KePstnService.Line line = null;
        try {
            line = CallModuleTest.startCallCore();
            Application app = RuntimeEnvironment.getApplication();
            // The ringtone setting points at a file URI that ShadowMediaPlayer is told about, so
            // the shadow player accepts it as a known data source when the ring plays.
            Uri tone = Uri.fromFile(new File(app.getFilesDir(), "tone.ogg"));
            Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
            line.ring("13912345678");
            // The intent is first only peeked while polling, then consumed with
            // getNextStartedActivity and passed to the record manager directly.
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            CallRecordManager.Companion.getInstance().handleCallIntent(shadowOf(app).getNextStartedActivity());
            await(() -> shown != null);
            assertNotNull(shown);

            // The view is built on the application context and bound by hand, not taken from the
            // started activity.
            CallIncomingView view = new CallIncomingView(app);
            view.bind(shown.getCustomerInfo());
            assertEquals("Chen Jie", ((TextView) view.findViewById(R.id.name_tv)).getText().toString());
            assertEquals("1", ((TextView) view.findViewById(R.id.appointment_total_tv)).getText().toString());
            assertEquals("1", ((TextView) view.findViewById(R.id.appointment_cancel_overdue_tv)).getText().toString());

            view.findViewById(R.id.answer).performClick();
            // Answering completes asynchronously, so the record for the number is polled until it
            // reports answered.
            await(() -> CallRecordManager.Companion.getInstance().findRecord("13912345678").isAnswered());
            assertTrue(CallRecordManager.Companion.getInstance().findRecord("13912345678").isAnswered());
            assertEquals(4, line.getState());
        } finally {
            // line is still null if startCallCore threw, so only a core that was started gets
            // stopped.
            if (line != null) CallModuleTest.stopCallCore(line);
            BusProvider.getInstance().unregister(this);
            server.stop();
        }
    }
}
