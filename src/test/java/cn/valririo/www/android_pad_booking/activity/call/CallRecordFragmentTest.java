/*
 * Checks the call records list and the customer record lookup against records saved directly in
 * CallRecordDao. The first test opens CallRecordFragment in a plain FragmentActivity and works its
 * filter popup; the second drives CustomerRecordLoader with two quick searches against a
 * back-office server and collects what its listener hears.
 */
package cn.valririo.www.android_pad_booking.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import app.appointment.CustomerRecordLoader;
import app.database.CallRecordDao;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.vo.SdkCallRecords;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The call records list shows one row per number, and the filter narrows it to missed calls; a typed number is looked up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CallRecordFragmentTest {

    /**
     * Unlike the shared await, this one returns quietly after 10000 ms, so each wait is followed
     * by an assertion that fails on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void call(String number, long date, int type) {
        SdkCallRecords record = new SdkCallRecords();
        record.setNumber(number);
        record.setDate(date);
        record.setType(type);
        CallRecordDao.getInstance().saveRecord(record);
    }

    @Test
    public void recordsAreListedPerNumberAndFilteredToMissedCalls() throws Exception {
        // Two calls share one number and a third has type 3, so the list shows two rows.
        call("13912345678", 1000L, 1);
        call("13912345678", 2000L, 1);
        call("13700001111", 3000L, 3);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallRecordFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.filter_tv).performClick();
        // The idle lets the filter popup show before its option is looked up through the window's
        // decor view.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(R.id.index3_ll).performClick();
        // The chosen option leaves one row, the number whose call has type 3.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchChangedWhileLoadingHearsOnlyTheNewNumber() throws Exception {
        call("13912345678", 1000L, 1);
        call("13700001111", 3000L, 3);
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        try {
            List<String> heard = new ArrayList<>();
            CustomerRecordLoader loader = new CustomerRecordLoader();
            // Each listener call adds the numbers of all the items it delivers.
            loader.setListener(items -> items.forEach(item -> heard.add(item.getNumber())));
            loader.search("139"); // as typed on the dial pad, changed before its lookup ends
            // The second search replaces the first before its lookup can finish.
            loader.search("137");
            await(() -> heard.contains("13700001111"));
            long end = System.currentTimeMillis() + 1000; // an older lookup ending later is not heard either
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(heard.contains("13700001111"));
            // Every heard number must contain 137; a number from the first search fails with
            // itself as the message.
            for (String number : heard) assertTrue(number, number.contains("137"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
