/*
 * Seeds one customer, by number, on a back-office server: six bookings a day ahead, two saved
 * calls of which the later has a recording, and two customer tags; it then opens the call tab and
 * clicks the single call row. The detail page shown as CallPageNavigator's top-left fragment is
 * read through view, which looks ids up in that fragment rather than in the activity. One test
 * checks the customer's figures, tags, booking and call lists and the buttons that open the table
 * and booking pages; the other folds the bookings away and plays the recorded call.
 */
package cn.valririo.www.android_pad_booking.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.valririo.www.android_pad_booking.activity.call.CallDialFragmentTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import app.call.CallPageNavigator;
import app.database.CallRecordDao;
import app.database.CustomerTagTable;
import backoffice.BackOfficeServer;
import cn.leapad.valririo.sync.entity.SyncCustomerTag;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkCallRecords;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A row of the call records opens the caller's record; its recording row plays the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class, qualifiers = "w1280dp-h800dp-land") // the pad's screen: the whole record fits
public class CallRecordDetailFragmentTest {
    /**
     * Every seeded booking and call uses this number, so they all belong to one customer.
     */
    private static final String TEL = "13912345678";
    private BackOfficeServer server;
    private FragmentActivity activity;
    private File wav;

    /**
     * Saves a type 1 call from TEL at the given date; a null recording path gives a call with no
     * recording.
     */
    private static void call(long date, String recording) {
        SdkCallRecords record = new SdkCallRecords();
        record.setNumber(TEL);
        record.setDate(date);
        record.setType(1);
        record.setAbsolutePath(recording);
        CallRecordDao.getInstance().saveRecord(record);
    }

    private static <T extends View> T view(int id) {
        // Reads whatever page is top left when called, so after navigation it finds ids in the new
        // page; with no fragment or view there it throws NullPointerException.
        return CallPageNavigator.Companion.getInstance().getTopLeftFragment().getView().findViewById(id);
    }

    /** The seeded customer (tagged VIP and No spicy food) has called twice (the second call recorded) and booked six times. */
    @Before
    public void openCustomerRecord() throws Exception {
        server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        String now = DateUtil.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // 86400000 ms is one day, so every booking begins and ends a day from now.
        String later = DateUtil.millis2String(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i <= 6; i++) {
            JsonObject booked = new JsonObject();
            // The six bookings get uids 501 to 506, all with status 0.
            booked.addProperty("uid", 500 + i);
            booked.addProperty("customerTel", TEL);
            booked.addProperty("customerName", "Chen Jie");
            booked.addProperty("beginDateTime", later);
            booked.addProperty("endDateTime", later);
            booked.addProperty("createdDatetime", now);
            booked.addProperty("numberOfPeople", 2);
            booked.addProperty("status", 0);
            server.store().getAsJsonArray("appointments").add(booked);
        }
        wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "call.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // A 64-byte file of zeros gives the recorded call a file that exists at its path.
            out.write(new byte[64]);
        }
        CustomerTagTable.getInstance().save(Arrays.asList(new SyncCustomerTag(801, "VIP"), new SyncCustomerTag(802, "No spicy food")));
        // Both calls come from the same number, so the records list shows one row for them.
        call(1000L, null);
        call(2000L, wav.getPath());

        activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The child count must be 1 as well, so the row is laid out and can take the click.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The wait also needs the booking list filled and the last-consumption text to contain
        // 236, so the server's data has reached the page before any test reads it.
        await(() -> CallPageNavigator.Companion.getInstance().getTopLeftFragment() instanceof CallRecordDetailFragment
                && ((RecyclerView) view(R.id.appointment_list)).getAdapter() != null
                && ((RecyclerView) view(R.id.appointment_list)).getAdapter().getItemCount() > 0
                && ((TextView) view(R.id.lastConsumption_tv)).getText().toString().contains("236"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void recordShowsCustomerStatsSaleAppointmentsAndCallsAndOpensItsPages() throws Exception {
        assertEquals("Chen Jie", ((TextView) view(R.id.name_tv)).getText().toString());
        assertEquals("Gold", ((TextView) view(R.id.level_tv)).getText().toString());
        assertTrue(((TextView) view(R.id.balance_tv)).getText().toString().endsWith("200"));
        assertTrue(((TextView) view(R.id.amount_tv)).getText().toString().endsWith("1560.5"));
        assertEquals("9", ((TextView) view(R.id.count_tv)).getText().toString());
        await(() -> "6".equals(((TextView) view(R.id.appointment_total_tv)).getText().toString()));
        await(() -> ((ViewGroup) view(R.id.labels)).getChildCount() == 2);
        // Tags keep their saved order, so the second label is the tag saved second.
        assertEquals("No spicy food", ((TextView) ((ViewGroup) view(R.id.labels)).getChildAt(1)).getText().toString());
        // The booking list holds five items while the total reads 6, and the call list holds both
        // seeded calls.
        assertEquals(5, ((RecyclerView) view(R.id.appointment_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) view(R.id.record_list)).getAdapter().getItemCount());

        CallPageNavigator nav = CallPageNavigator.Companion.getInstance();
        // The table button opens the table page top right, and the booking button a booking editor
        // top left.
        view(R.id.openTable).performClick();
        await(() -> nav.getTopRightFragment() instanceof CallTableFragment);
        view(R.id.createOrder).performClick();
        await(() -> nav.getTopLeftFragment() instanceof CallAppointmentEditFragment);
    }

    @Test
    public void recordingRowPlaysTheCall() throws Exception {
        // MediaInfo(1000, 0) registers a 1000 ms duration with no preparation delay for the
        // recording's path, so the player can prepare and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AtomicReference<MediaPlayer> played = new AtomicReference<>();
        // Captures each MediaPlayer created from here on, so the one the row creates can be
        // inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.set(player));
        view(R.id.expand_appointment).performClick(); // appointments folded away: the calls come into view
        RecyclerView records = view(R.id.record_list);
        await(() -> records.getChildCount() == 2);
        records.getChildAt(0).findViewById(R.id.recording_fl).performClick(); // the newest call, recorded
        // Right after the click the player is playing, and its data source is the recording's
        // path.
        assertTrue(played.get().isPlaying());
        assertEquals(DataSource.toDataSource(wav.getPath()), shadowOf(played.get()).getDataSource());
    }
}
