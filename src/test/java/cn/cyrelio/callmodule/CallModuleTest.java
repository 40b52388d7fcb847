/*
 * Exercises the call module under Robolectric. Before each test, resetCallModule clears the
 * module's singletons and a KePstnService.Line is bound for the landline board's service intent.
 * CallUiManager is then configured, and the MultiCallService started by that configuration is
 * created by hand. After each test, stopCallCore hangs up, runs out pending tasks and resets
 * again. The tests drive incoming and outgoing landline and 4G calls, logging, recording, contact
 * lookup, audio path, blocking, ringing and volume. Results are read from the line, the started
 * intents, the content resolver's recorded inserts and the module's singletons, with waitFor
 * polling while it runs the main looper.
 */
package cn.cyrelio.callmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.android.phone.KePstnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.callui.CallUiManager;
import app.recordlog.RecordLogBean;
import app.recordlog.RecordLogStore;
import app.calllog.AudioVolumeManager;
import app.calllog.BlockedNumberHelper;
import app.calllog.ConfigPreferences;
import app.calllog.VolumeUtils;
import dialer.RingtoneUtil;
import android.content.ContentProvider;
import android.content.ContentValues;
import unnamed.CallController;
import unnamed.CallException;
import android.app.AlarmManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import app.contacts.ContactBean;
import app.contacts.ContactLookup;
import com.kaer.subutil.record.CallRecorder;
import com.kaer.subutil.record.RecordStorageConfig;
import dialconfig.DialConfig;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import android.media.AudioManager;
import android.provider.Settings;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** The call core started as ValririoApp starts it, with the landline board's stand-in bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallModuleTest {
    /**
     * Application of the running test, taken in bootCallCore.
     */
    private Application app;
    /**
     * The line bound as the board's service. Tests ring it, hang it up and read its state, its
     * dialled digits and the codes it received.
     */
    private KePstnService.Line line;

    /** The call module keeps process-wide singletons; each test boots a fresh core. */
    public static void resetCallModule() {
        // Each field is nulled so that the next getInstance builds a fresh object. A singleton
        // left set could carry a call or a listener into the next test.
        MultiCallService2.instance = null;
        CallDispatcher.instance = null;
        MultiCallService.instance = null;
        CallUiManager.instance = null;
        CallController.instance = null;
        unnamed.PstnController.instance = null;
        unnamed.PstnListener.instance = null;
        unnamed.PstnAidlManager.instance = null;
        unnamed.WirelessCallController.instance = null;
        unnamed.WirelessCallListener.instance = null;
        AudioVolumeManager.instance = null;
        ConfigPreferences.instance = null;
        dialer.PrefsHelper.instance = null;
    }

    @Before
    public void bootCallCore() {
        // The reset comes first so the service and listeners created below belong to this test's
        // application.
        resetCallModule();
        app = RuntimeEnvironment.getApplication();
        line = new KePstnService.Line(app);
        Intent board = new Intent("com.android.phone.IKePstnService")
                .setComponent(new ComponentName("com.android.phone", "com.android.phone.KePstnService"));
        // Any bindService for the board's intent now connects to line.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(board, board.getComponent(), line);
        // After this configuration is applied, the next started service must be MultiCallService,
        // as checked just below.
        CallUiManager.getInstance().applyConfig(new CallUiManager.CallUiBuilder()
                .context(app).callActivity(Activity.class).debugEnabled(false).bluetoothEnabled(true)
                .autoAnswer(true).dialerVisible(true).muteEnabled(true));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MultiCallService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the captured intent creates and starts the
        // service here.
        Robolectric.buildService(MultiCallService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle(); // board bound, line listener registered
        // The core counts as ready once the line reads state 0 again and the ring listener has
        // been set.
        waitFor(() -> line.getState() == 0 && PstnListenerRegistered());
    }

    @After
    public void stopCallCore() {
        stopCallCore(line);
    }

    /**
     * Ends what a test leaves of a call as the line does (the caller hangs up, the SIM goes idle),
     * lets the call core's pending tasks run out and stops its service, so nothing of it opens a
     * call screen in a later test.
     */
    /** The call core started on the landline board stand-in, as the call screens' tests need it, with one contact; the board's line. */
    public static KePstnService.Line startCallCore() {
        // Boots the core the same way bootCallCore does, without the debug and mute options and
        // without checking the started service's class. It also installs the one-contact provider
        // and returns once the ring listener is set.
        resetCallModule();
        Application app = RuntimeEnvironment.getApplication();
        KePstnService.Line line = new KePstnService.Line(app);
        Intent board = new Intent("com.android.phone.IKePstnService")
                .setComponent(new ComponentName("com.android.phone", "com.android.phone.KePstnService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(board, board.getComponent(), line);
        CallUiManager.getInstance().applyConfig(new CallUiManager.CallUiBuilder()
                .context(app).callActivity(Activity.class).bluetoothEnabled(true).autoAnswer(true).dialerVisible(true));
        Robolectric.buildService(MultiCallService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> unnamed.PstnListener.getInstance().pstnListener != null);
        Robolectric.buildContentProvider(OneContact.class).create(ContactsContract.AUTHORITY);
        return line;
    }

    /**
     * Hangs up from the far side, sets the SIM call state to idle and broadcasts the wireless idle
     * action. It then spends a fixed 3 seconds running the main looper in 100 ms steps, so tasks
     * posted up to about that far ahead run here and not in a later test. Last, it destroys the
     * service if one exists and resets the singletons.
     */
    public static void stopCallCore(KePstnService.Line line) {
        Application app = RuntimeEnvironment.getApplication();
        line.remoteHangup();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("cn.cyrelio.wireless.idle")); // as the SIM's idle state is told
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // delayed call-screen tasks and the ring polls run out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The service may never have been created, for example when the test failed before
        // starting it.
        if (MultiCallService.instance != null) {
            MultiCallService.instance.onDestroy();
        }
        resetCallModule();
    }

    private boolean PstnListenerRegistered() {
        return unnamed.PstnListener.getInstance().pstnListener != null;
    }

    /**
     * Checks the condition first, then sleeps 20 ms and runs 20 ms of main-looper time per turn,
     * for up to 5 seconds. A timeout throws an AssertionError "timed out" directly. An exception
     * from the condition or the sleep is wrapped in an AssertionError.
     */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void incomingCallOpensCallScreenWithCaller() {
        // The wait ends once the listener's current call holds the number. The main looper then
        // gets 1600 ms before the started call screen is read.
        line.ring("02112345678");
        waitFor(() -> "02112345678".equals(unnamed.PstnListener.getInstance().currentCall.getRemoteNumber()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen);
        assertTrue(screen.getBooleanExtra("isIncoming", false));
        assertEquals(Call2.CallType.PSTN.toInt(), screen.getIntExtra("callType", -1));
        assertEquals("02112345678", MultiCallService2.getInstance().getCurrentCall().getRemoteNumber());
    }

    /**
     * Rings the line and waits until the listener's current call has the number. It gives the main
     * looper 1600 ms for the call-screen steps, then returns MultiCallService2's current call for
     * the test to compare with.
     */
    private Call2 ringAndShow(String number) {
        line.ring(number);
        waitFor(() -> number.equals(unnamed.PstnListener.getInstance().currentCall.getRemoteNumber()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return MultiCallService2.getInstance().getCurrentCall();
    }

    @Test
    public void placePstnCallDialsOutsideLineThenNumber() throws Exception {
        // The builder is created reflectively through its no-argument constructor. The
        // outside-line prefix is set to 9, with small intervals so that dialling finishes quickly.
        DialConfig config = DialConfig.LocationInfoBuilder.class.newInstance().build();
        config.setOutLineNumber("9");
        config.setOutLineInterval(5);
        config.setDialingNumberInterval(5);
        MultiCallService2.getInstance().setPstnConfig(config);
        try {
            // An empty number must be refused with CallException.
            CallController.getInstance().callNumber(Call2.CallType.PSTN, "");
            fail("an empty number is refused");
        } catch (CallException expected) {
        }
        // The spaces in the typed number are dropped. The line must get the prefix 9 followed by
        // 02112345678, giving 902112345678.
        CallController.getInstance().callNumber(Call2.CallType.PSTN, "021 1234 5678");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(2, screen.getIntExtra("callState", -1));
        // Waits until the landline service has finished dialling before reading the line.
        waitFor(() -> !MultiCallService2.getInstance().getPstnService().isCalling());
        assertEquals(2, line.getState());
        assertEquals("902112345678", line.dialled.toString());
    }

    @Test
    public void answeredCallHungUpIsWrittenToCallLog() throws Exception {
        Call2 call = ringAndShow("02112345678");
        CallController.getInstance().answer();
        // Waits until the line reads state 4 and the call's state is IncomingNumberReceived before
        // hanging up.
        waitFor(() -> line.getState() == 4 && call.getState() == Call2.CallState.IncomingNumberReceived);
        CallController.getInstance().hangup();
        // The call-log row is waited for rather than read at once after hangup.
        waitFor(() -> callLogRow() != null);
        ShadowContentResolver.InsertStatement row = callLogRow();
        assertEquals(0, line.getState());
        assertEquals("02112345678", row.getContentValues().getAsString(CallLog.Calls.NUMBER));
        assertEquals(CallLog2.CallLogStatus.INCOMING_TYPE.toInt(), (int) row.getContentValues().getAsInteger(CallLog.Calls.TYPE));
        // The features column must carry online for this answered call.
        assertEquals("online", row.getContentValues().getAsString(CallLog.Calls.FEATURES));
    }

    private ShadowContentResolver.InsertStatement callLogRow() {
        return insertTo(CallLog.Calls.CONTENT_URI);
    }

    /**
     * Returns the first recorded insert whose URI equals the given one, or null. Inserts pile up
     * over the test, so the earliest row to that URI is the one returned.
     */
    private ShadowContentResolver.InsertStatement insertTo(Uri uri) {
        for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (uri.equals(s.getUri())) return s;
        }
        return null;
    }

    /**
     * Puts the SIM in service and ready with the given call state. The 4G tests set this before
     * they broadcast.
     */
    private void simInService(int callState) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(service);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setCallState(callState);
    }

    @Test
    public void incoming4gCallOpensCallScreen() {
        simInService(TelephonyManager.CALL_STATE_RINGING);
        // The broadcast number carries spaces, and the current call's number must come out without
        // them as 13800000000.
        app.sendBroadcast(new Intent("com.android.incomingcall.wireless").putExtra("incomingNumber", "138 0000 0000"));
        // the number reaches the current call after the ring
        waitFor(() -> MultiCallService2.getInstance().getCurrentCall() != null
                && !android.text.TextUtils.isEmpty(MultiCallService2.getInstance().getCurrentCall().getRemoteNumber()));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(Call2.CallType.WIRELESS.toInt(), screen.getIntExtra("callType", -1));
        assertEquals("13800000000", MultiCallService2.getInstance().getCurrentCall().getRemoteNumber());
    }

    @Test
    public void place4gCallStartsCallIntent() throws Exception {
        // With the SIM idle, placing a 4G call must start the system ACTION_CALL intent with a
        // tel: URI of the number.
        simInService(TelephonyManager.CALL_STATE_IDLE);
        CallController.getInstance().callNumber(Call2.CallType.WIRELESS, "13800000000");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13800000000"), call.getData());
    }

    @Test
    public void callRecordedToWavFileAndDelivered() throws Exception {
        // The finish listener is set after startRecord, and stopping through CallController must
        // still hand it the same file. That file must begin with the RIFF header of a WAV file.
        File wav = new File(new RecordStorageConfig().getRecordDir(), "call.wav");
        AtomicReference<File> saved = new AtomicReference<>();
        CallRecorder.getInstance().startRecord(app, wav.getPath(), new RecordStorageConfig(), "", "02112345678", "");
        CallRecorder.getInstance().setOnRecordFinishListener(saved::set);
        // Lets the recorder run briefly before it is stopped.
        Thread.sleep(100);
        CallController.getInstance().stopRecording(Call2.CallType.PSTN);
        assertEquals(wav, saved.get());
        byte[] head = new byte[4];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(head);
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
    }

    @Test
    public void contactAndAreaOfNumber() {
        Robolectric.buildContentProvider(OneContact.class).create(ContactsContract.AUTHORITY);
        // The number has no spaces but the stored contact has them. The lookup must still find the
        // one row that OneContact returns only for the pattern %021 1234 5678.
        ContactBean contact = ContactLookup.findContact(app, "02112345678");
        assertEquals("Wang", contact.getName());
        assertEquals("上海市固话", contact.getRegion());
    }

    @Test
    public void callSwitchesToHandsetOnABoardWithoutHookVolume() throws Exception {
        // After answering, waits for any audio switch to end and clears the codes the line has
        // seen. It then switches to the handset, and code 152 must arrive with switching false
        // again.
        Call2 call = ringAndShow("02112345678");
        CallController.getInstance().answer();
        waitFor(() -> line.getState() == 4 && call.getState() == Call2.CallState.IncomingNumberReceived);
        unnamed.PstnController board = (unnamed.PstnController) unnamed.PstnController.getInstance();
        waitFor(() -> !board.switching);
        line.codes.clear();
        CallController.getInstance().setSpeaker(false);
        // the handset path runs to its end: its volume keys are sent and the switch is over
        waitFor(() -> line.codes.contains(152) && !board.switching);
    }

    @Test
    public void handsetLiftedAnswersRingingCall() {
        ringAndShow("02112345678");
        // Broadcasting the hook-off action must answer the ringing call, which moves the line to
        // state 4.
        app.sendBroadcast(new Intent("com.android.PhoneWinowManager.HOOK_OFF"));
        waitFor(() -> line.getState() == 4);
    }

    @Test
    public void dailyAlarmDeletesRecordingsOlderThan30Days() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled during the core's boot must target AlarmReceiver. Its saved intent
        // is read through the shadow of the alarm's PendingIntent.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(cn.cyrelio.callmodule.utils.AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        File old = new File(new RecordStorageConfig().getRecordDir(), "old.wav");
        old.getParentFile().mkdirs();
        old.createNewFile();
        RecordLogBean bean = new RecordLogBean();
        bean.setFileName(old.getPath());
        // The start stamp is 31 days back (31 × 24 × 3600 × 1000 ms), one day past the 30-day
        // limit, so the recording must be deleted.
        bean.setStartStamp(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        RecordLogStore.getInstance().logRecord(app, bean);
        // the alarm's intent reaches the receiver as the system delivers it
        app.registerReceiver(new cn.cyrelio.callmodule.utils.AlarmReceiver(), new android.content.IntentFilter("noon"));
        app.sendBroadcast(new Intent("noon"));
        waitFor(() -> !old.exists());
    }

    @Test
    public void blockedCallerIsLoggedAsIntercepted() throws Exception {
        // Installs the blocked-number provider, whose call answers blocked only for 02199999999.
        Robolectric.buildContentProvider(BlockedNumbers.class).create("com.android.blockednumber");
        ringAndShow("02199999999");
        waitFor(() -> unnamed.PstnListener.getInstance().callInfo.getStatus() == CallLog2.CallLogStatus.BLOCKED_TYPE);
        line.remoteHangup();
        // The intercepted call is written to BlockedNumberHelper.interceptUri with its number, and
        // no row goes to the system call log.
        waitFor(() -> insertTo(BlockedNumberHelper.interceptUri) != null);
        assertEquals("02199999999", insertTo(BlockedNumberHelper.interceptUri).getContentValues().getAsString("number"));
        assertNull(callLogRow()); // an intercepted call is not a missed call

        // the next caller, turned down, is logged as rejected and not as blocked
        ringAndShow("02112345678");
        CallController.getInstance().hangup();
        // Turning down the next, unblocked caller must set REJECTED_TYPE straight after hangup,
        // without waiting.
        assertEquals(CallLog2.CallLogStatus.REJECTED_TYPE, unnamed.PstnListener.getInstance().callInfo.getStatus());
    }

    @Test
    public void blocked4gCallerIsRejected() {
        Robolectric.buildContentProvider(BlockedNumbers.class).create("com.android.blockednumber");
        simInService(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("com.android.incomingcall.wireless").putExtra("incomingNumber", "02199999999"));
        // A blocked 4G caller must leave no current call and start no screen, even after 1600 ms
        // of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(MultiCallService2.getInstance().getCurrentCall());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ringStopsWhenCallerHangsUp() {
        Uri tone = Uri.fromFile(new File(app.getFilesDir(), "tone.ogg"));
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone),
                new ShadowMediaPlayer.MediaInfo());
        ringAndShow("02112345678");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        RingtoneUtil.startRing(app); // as the call screen does once the caller is looked up
        assertTrue(RingtoneUtil.currentRingtone.isPlaying());
        // Once the caller hangs up, RingtoneUtil must drop its current ringtone.
        line.remoteHangup();
        waitFor(() -> RingtoneUtil.currentRingtone == null);
    }

    @Test
    public void volumeChannelsKeepTheirLevels() {
        // Landline accepts 14 but refuses 16, and wireless accepts 6 but refuses 8. The reads of
        // 14 and 6 show that a refused set leaves the earlier level in place.
        assertTrue(VolumeUtils.setVolume(Call2.CallType.PSTN, 14));
        assertFalse(VolumeUtils.setVolume(Call2.CallType.PSTN, 16));
        assertTrue(VolumeUtils.setVolume(Call2.CallType.WIRELESS, 6));
        assertFalse(VolumeUtils.setVolume(Call2.CallType.WIRELESS, 8));
        assertEquals(14, VolumeUtils.getVolume(Call2.CallType.PSTN));
        assertEquals(6, VolumeUtils.getVolume(Call2.CallType.WIRELESS));
    }

    @Test
    public void secondCallWaitsWhileOneIsCurrent() throws Exception {
        // With the landline call answered, a 4G ring with a number is added as a second call found
        // by its type, while the current call stays the first one.
        Call2 first = ringAndShow("02112345678");
        CallController.getInstance().answer();
        waitFor(() -> line.getState() == 4);
        simInService(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("com.android.incomingcall.wireless").putExtra("incomingNumber", "13800000000"));
        waitFor(() -> MultiCallService2.getInstance().findCallByType(Call2.CallType.WIRELESS) != null);
        assertEquals(first, MultiCallService2.getInstance().getCurrentCall());

        // a ring that comes without its number waits too
        app.sendBroadcast(new Intent("com.android.incomingcall.wireless"));
        // Runs only the tasks already due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, MultiCallService2.getInstance().getCurrentCall());
    }

    @Test
    public void missed4gCallGoesToLocalLogNamedByManifestAppId() {
        // With keep-alive switched off, the missed 4G number, given with spaces, must be inserted
        // without them into the app's own call-log provider.
        CallUiManager.getInstance().setKeepAlive(false);
        app.sendBroadcast(new Intent("cn.cyrelio.missedcall.4g").putExtra("number", "138 0000 0000"));
        Uri local = Uri.parse("content://cn.valririo.www.android_pad_booking.valririo.calllog/?table=tl_calllog");
        waitFor(() -> insertTo(local) != null);
        assertEquals("13800000000", insertTo(local).getContentValues().getAsString(CallLog.Calls.NUMBER));
    }

    /** The system's blocked numbers: one. */
    public static class BlockedNumbers extends OneContact {
        /**
         * Answers any provider call with blocked set to true only when the argument is
         * 02199999999; the method name is not checked.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle result = new android.os.Bundle();
            result.putBoolean("blocked", "02199999999".equals(arg));
            return result;
        }
    }

    /** The system contacts holding one contact, stored with spaces. */
    public static class OneContact extends ContentProvider {
        /**
         * Returns an empty cursor with the requested columns unless the second selection argument
         * is exactly %021 1234 5678, in which case it returns one row. A query with fewer than two
         * arguments throws.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor contacts = new MatrixCursor(projection);
            if (args[1].equals("%021 1234 5678")) contacts.addRow(new Object[]{"Wang", "021 1234 5678", "1", 7});
            return contacts;
        }

        /**
         * Every member other than query and call is inert: creation succeeds, and inserts, deletes
         * and updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
