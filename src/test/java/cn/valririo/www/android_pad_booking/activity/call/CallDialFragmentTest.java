/*
 * Drives the call tab against a back-office server and a started call core, whose line object
 * records dialled digits and lets a test answer, ring or hang up from the far end. Each test boots
 * that core in bootCallCore, seeds call records straight into the DAO or drives calls through
 * CallRecordManager, and polls with await until the UI or the records catch up. The dial test
 * types on the keypad; the in-call test works the duration, speaker, recording and hang-up
 * controls; the last test runs four endings and checks the type each saved record gets. stop marks
 * any call a test leaves open as missed, then stops the core and the server.
 */
package cn.valririo.www.android_pad_booking.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import java.io.File;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import app.call.CallRecordManager;
import app.callui.CallUiManager;
import app.database.CallRecordDao;
import app.settings.AppSettings;
import backoffice.BackOfficeServer;
import cn.cyrelio.callmodule.CallModuleTest;
import cn.cyrelio.callmodule.MultiCallService;
import cn.valririo.www.android_pad_booking.base.BaseSupportActivity;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.vo.SdkCallRecords;
import com.android.phone.KePstnService;
import com.kaer.subutil.record.CallRecorder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call tab's dial pad places a landline call and drives it; ended calls are saved with their type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CallDialFragmentTest {
    private BackOfficeServer server;
    private KePstnService.Line line;
    private FragmentActivity activity;

    /** Runs the main looper until done; fails when it never is. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10000 ms of wall time; each round advances the main looper's clock by
        // 20 ms, running whatever falls due, and sleeps 20 ms so work on other threads can move
        // on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that turns true in the last
        // round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    @Before
    public void bootCallCore() throws Exception {
        // Port 0 lets the server take any free port, and its base URL then points the API client
        // at it.
        server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        // The line returned here is what tests dial and ring through, and it is handed back to
        // stopCallCore after each test.
        line = CallModuleTest.startCallCore();
        AppSettings.setBookingCallType(1); // landline
    }

    private void openCallTab() {
        activity = Robolectric.buildActivity(BaseSupportActivity.class).setup().get();
        // commitNow adds the fragment synchronously, and the idle after it runs the work the
        // fragment posts while it starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // An empty number means no call record is open, so nothing is marked.
        String open = CallRecordManager.Companion.getInstance().getFirstRecordNumber();
        if (!open.isEmpty()) CallRecordManager.Companion.getInstance().markMissed(open); // the call a test leaves open
        CallModuleTest.stopCallCore(line);
        server.stop();
    }

    private void type(String digits) {
        // Key ids are indexed by the digit's value, mapping '0' to '9' onto num0 to num9; any
        // other character falls outside the array and throws.
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
        for (char c : digits.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Seeds a finished call of type 1 with its number and date straight into the DAO, without
     * going through the line.
     */
    private static void call(String number, long date) {
        SdkCallRecords record = new SdkCallRecords();
        record.setNumber(number);
        record.setDate(date);
        record.setType(1);
        CallRecordDao.getInstance().saveRecord(record);
    }

    @Test
    public void keypadFiltersRecordsAndDialsTheLineOfTheSetting() throws Exception {
        call("15512345678", 1000L);
        call("15700001111", 2000L);
        openCallTab();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The two seeded numbers differ, so the list starts with two rows.
        await(() -> list.getAdapter().getItemCount() == 2);

        type("155");
        // Only 15512345678 contains 155, so the typed digits narrow the list to one row.
        await(() -> list.getAdapter().getItemCount() == 1);

        // The three tag presses add three symbols after 155; with the eight digits typed next, the
        // display shows the number with spaces while the line receives it without them.
        activity.findViewById(R.id.tag1).performClick();
        activity.findViewById(R.id.tag2).performClick();
        activity.findViewById(R.id.tag1).performLongClick();
        type("12345678");
        assertEquals("155 *#,1 2345678", ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        activity.findViewById(R.id.call).performClick();
        // The dialled string is 14 characters long: 3 digits, 3 symbols and 8 digits.
        await(() -> line.dialled.length() >= 14);
        assertEquals("155*#,12345678", line.dialled.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hangUp).getVisibility());
    }

    @Test
    public void inCallControlsShowDurationSwitchSpeakerRecordAndHangUp() throws Exception {
        String number = "15512345678";
        openCallTab();
        CallRecordManager calls = CallRecordManager.Companion.getInstance();
        synchronized (line) { // the off-hook report waits till dial has registered the call's record
            calls.dial(number);
        }
        // The number has 11 digits, so the wait holds until all of them reached the line and the
        // controller no longer reports isCalling.
        await(() -> line.dialled.length() == 11 && !((unnamed.PstnController) unnamed.PstnController.getInstance()).isCalling());
        line.remoteAnswer();
        await(() -> calls.isRecordActive(number)); // recording starts on its own once answered
        TextView status = activity.findViewById(R.id.status_tv);
        // The status text counts the call's duration; two seconds after answering it reads 00:02.
        await(() -> "00:02".equals(status.getText().toString()));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Speaker is forced on first, so the handsFree press has a state to switch and the wait
        // below proves the audio went to the handset.
        audio.setSpeakerphoneOn(true);
        activity.findViewById(R.id.handsFree).performClick(); // to the handset
        await(() -> !audio.isSpeakerphoneOn());

        View record = activity.findViewById(R.id.recording);
        // The first press starts the recorder and the second stops it; the 300 ms between lets it
        // capture some audio.
        record.performClick();
        assertTrue(CallRecorder.getInstance().isRecording());
        Thread.sleep(300);
        record.performClick();
        assertFalse(CallRecorder.getInstance().isRecording());

        activity.findViewById(R.id.hangUp).performClick();
        // State 0 is awaited together with the call button showing again.
        await(() -> line.getState() == 0 && activity.findViewById(R.id.call).getVisibility() == View.VISIBLE);
        SdkCallRecords saved = CallRecordDao.getInstance().searchRecords(number).get(0);
        // The saved record for the number must point at a recording file longer than 44 bytes.
        assertTrue(new File(saved.getAbsolutePath()).length() > 44);
    }

    /**
     * Returns 0 when nothing is saved yet, a value none of the awaited types take, so await keeps
     * polling until the record lands.
     */
    private static int savedType(String number) {
        java.util.List<SdkCallRecords> saved = CallRecordDao.getInstance().searchRecords(number);
        return saved.isEmpty() ? 0 : saved.get(0).getType();
    }

    /**
     * Robolectric records the incoming-call activity without launching it, so its intent is taken
     * with getNextStartedActivity, which also removes it, and handed to handleCallIntent directly;
     * the wait then holds until that number is the manager's first record.
     */
    private void ringShown(String number) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        line.ring(number);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        CallRecordManager.Companion.getInstance().handleCallIntent(shadowOf(app).getNextStartedActivity());
        await(() -> CallRecordManager.Companion.getInstance().getFirstRecordNumber().equals(number));
    }

    @Test
    public void endedCallsAreSavedWithTheirType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ringtone setting points at a file whose media info is registered with
        // ShadowMediaPlayer, so a player set to the ringtone finds that info.
        Uri tone = Uri.fromFile(new File(app.getFilesDir(), "tone.ogg"));
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        CallRecordManager calls = CallRecordManager.Companion.getInstance();

        ringShown("15500000001"); // answered, then the caller hangs up
        calls.answerCall();
        await(() -> calls.isRecordActive("15500000001"));
        line.remoteHangup();
        // A call answered here and then ended by the caller is saved with type 1.
        await(() -> savedType("15500000001") == 1);

        ringShown("15500000004"); // the caller gives up
        line.remoteHangup();
        // A ring the caller drops before it is answered is saved with type 4.
        await(() -> savedType("15500000004") == 4);

        synchronized (line) { // answered, then the far end hangs up
            calls.dial("15500000002");
        }
        // The wait holds until the line reports state 2 and the controller stops reporting
        // isCalling, and only then does the far end answer.
        await(() -> line.getState() == 2 && !((unnamed.PstnController) unnamed.PstnController.getInstance()).isCalling());
        line.remoteAnswer();
        await(() -> calls.isRecordActive("15500000002"));
        line.remoteHangup();
        // An outgoing call answered and then ended by the far end is saved with type 2.
        await(() -> savedType("15500000002") == 2);

        // No lock and no wait here: markMissed follows dial at once, and the record is saved with
        // type 3.
        calls.dial("15500000003"); // hung up while dialling
        calls.markMissed("15500000003");
        await(() -> savedType("15500000003") == 3);
    }
}
