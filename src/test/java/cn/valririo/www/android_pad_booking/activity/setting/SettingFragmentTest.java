/*
 * Exercises the settings tab of MainActivity against an in-process back office. Each test starts
 * from the state setUp builds: the API pointed at the server, a signed-in store and cashier with
 * one handover recorded, and the main screen built with its start prompt read and cancelled. Views
 * are looked up only among visible ones, because the other tabs' pages stay attached but hidden.
 * Each click is followed by settle, so work finished off the main thread is posted and run before
 * the next step.
 */
package cn.valririo.www.android_pad_booking.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.time.Duration;

import api.ApiConfig;
import app.database.OfflineTicketDao;
import app.printer.BasePrinter2;
import app.settings.AppSettings;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.cyrelio.callmodule.MultiCallService2;
import cn.valririo.www.android_pad_booking.activity.loginout.AccountLoginActivity;
import cn.valririo.www.android_pad_booking.activity.loginout.AccountLoginActivityTest;
import cn.valririo.www.android_pad_booking.activity.loginout.CashierLoginActivity;
import cn.valririo.www.android_pad_booking.activity.loginout.CashierLoginActivityTest;
import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity;
import cn.valririo.www.android_pad_booking.activity.main.MainActivity;
import cn.valririo.www.android_pad_booking.app.BootCompleteReceiver;
import cn.valririo.www.android_pad_booking.start.AppStart;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.vo.SdkCashier;

/** The settings tab, signed in, as MainActivity opens on it at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class SettingFragmentTest {

    /**
     * Started for each test and stopped in tearDown.
     */
    private BackOfficeServer server;
    private ActivityController<MainActivity> main;
    private Activity activity;
    /** The text of the handover prompt MainActivity's start shows over the settings. */
    private String startPrompt;

    @Before
    public void setUp() {
        server = BackOfficeServer.start(0);
        // Points the API at this test's server and adds the store account to the common request
        // parameters.
        ApiConfig.setBaseUrl(server.baseUrl());
        ApiConfig.commonParams.put("account", "harbour");
        // A version number above the app's, which the update test relies on; the logout test
        // lowers it to 1.0.0.
        server.store().getAsJsonObject("version").addProperty("number", "9.9.9");
        ManagerApp.getInstance().initAfterPermissions();
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        GlobalState2.cashierData = new CashierData(new SdkCashier(1001, "1001", "Lily Wang", "1111", 1));
        GlobalState2.cashierData.setLoginDatetime("2024-05-01 09:00:00");
        // Records a handover row and saves the cashier data with its result; the logout refusal
        // test adds another row with 1 in place of 0.
        CashierData.saveCashierData(OfflineTicketDao.getInstance().insertHandover(0, "2024-05-01 09:00:00"), 1);
        // the app context the app start hands the call screens
        app.callui.CallUiManager.setAppContext(RuntimeEnvironment.getApplication());
        ((unnamed.PstnController) unnamed.PstnController.getInstance()).context = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // Runs delayed main-looper work for a second before settling, so the start prompt is up
        // when its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        startPrompt = ((TextView) view(R.id.content_tv)).getText().toString();
        // Dismisses the prompt so each test begins on the settings themselves.
        click(R.id.cancel);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * Twenty rounds of idling the main looper with a 50 ms sleep between them (about 1 s). This
     * gives background work time to post its results and the looper a chance to run them. An
     * interrupt ends the wait early.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The view with this id among those shown: the other tabs' pages are hidden under the settings. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so the caller's type must match the view, or the cast fails where
        // the result is used.
        return (T) shown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that skips any view that is not VISIBLE together with its whole subtree,
     * so a view under a hidden page is never returned. The first match in child order wins.
     */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app's toast layer (or a dialog) shows the message. */
    private void assertShown(int message) {
        // The failure message lists every text shown, so a miss reveals what appeared instead.
        assertTrue(AppStart.shownTexts(activity).toString(), AppStart.shownTexts(activity).contains(activity.getString(message)));
    }

    /** The back key, which closes the layer in front. */
    private void back() {
        // Both halves of the key press are sent, then the looper is settled so the layer has
        // closed before the next step.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    @Test
    public void storeAndCashierShown() {
        assertEquals("Lily Wang 1001", ((TextView) view(R.id.cashier_name_tv)).getText().toString());
        assertEquals("harbour", ((TextView) view(R.id.account_tv)).getText().toString());
    }

    @Test
    public void startOnBootIsReadByTheBootReceiver() {
        click(R.id.start_on_boot_cb);
        // The boot receiver is called directly with the boot intent; with the option ticked it is
        // expected to start WelcomeActivity.
        new BootCompleteReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void printerIpIsCheckedSavedAndTestPrinted() throws Exception {
        click(R.id.print_id_ll);
        ((EditText) view(R.id.edit)).setText("300.1.2.3");
        // 300 is outside the 0–255 range of an IPv4 octet, so the dialog must refuse it.
        click(R.id.confirm);
        assertShown(R.string.input_ip_error);

        click(R.id.print_id_ll);
        ((EditText) view(R.id.edit)).setText("127.0.0.1");
        // A local socket on the printer port plays the printer; the 10 s timeout makes blocking
        // socket calls throw rather than hang if no print arrives.
        try (ServerSocket printer = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            click(R.id.test_tv);
            // The test page is decoded as GB18030 and must contain ABD.
            String text = new String(app.printer.PrintTestPageTest.readAll(printer), Charset.forName("GB18030"));
            assertTrue(text, text.contains("ABD"));
        }
        click(R.id.confirm);
        // Confirming after the test print stores the address in the settings.
        assertEquals("127.0.0.1", AppSettings.getPrinterIpInfo());
    }

    @Test
    public void callTypeIsStoredForTheCallCode() {
        click(R.id.call_type_ll);
        ListView list = view(R.id.listView);
        // Picking the second row (position 1) stores call type 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertEquals(1, AppSettings.getBookingCallType());
    }

    @Test
    public void callLocationGoesIntoThePstnDialConfig() {
        // the settings store the call core keeps once the app has started it
        MultiCallService2.getInstance().configStore = dialer.PrefsHelper.getInstance(activity);
        click(R.id.call_location_ll);
        ListView provinces = view(R.id.level_1_ls);
        // Picks the second province with no row view. Back then closes the picker, and the
        // location shown must equal the PSTN config's province and city joined by a space.
        provinces.performItemClick(null, 1, 1);
        settle();
        back();
        String shown = ((TextView) view(R.id.call_location_tv)).getText().toString();
        assertEquals(shown, MultiCallService2.getInstance().pstnConfig.getProvince() + " " + MultiCallService2.getInstance().pstnConfig.getCity());
    }

    @Test
    public void startTimeAndForwardingNumberArePicked() {
        click(R.id.start_time_tv);
        ((NumberPicker) view(R.id.hour_np)).setValue(0);
        ((NumberPicker) view(R.id.minute_np)).setValue(0);
        // The month picker runs up to 12.
        assertEquals(12, ((NumberPicker) view(R.id.month_np)).getMaxValue());
        // Back closes the picker, and the picked 00:00 must appear in the start time shown.
        back();
        String start = ((TextView) view(R.id.start_time_tv)).getText().toString();
        assertTrue(start, start.contains("00:00"));

        click(R.id.forwarding_tv);
        // Digits pressed on the keypad build the forwarding number, here 1 then 2 giving "12".
        click(R.id.num1);
        click(R.id.num2);
        assertEquals("12", ((TextView) view(R.id.forwarding_tv)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        // Selected because the server's 9.9.9 is newer; About's update button then starts an
        // install intent with the APK MIME type.
        assertTrue(view(R.id.update_tv).isSelected());
        click(R.id.about_ll);
        click(R.id.update);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void syncAllEndsWithItsMessage() {
        // A full sync against the server is expected to end with the success message.
        click(R.id.sync_tv);
        assertShown(R.string.sync_success);
    }

    @Test
    public void handoverOpensCashierSignInFromSettings() {
        // The handover, once confirmed, opens the cashier sign-in with from=1.
        click(R.id.logout_tv);
        click(R.id.confirm);
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CashierLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from", 0));
    }

    @Test
    public void logoutIsRefusedWhileTicketsAreUnsent() {
        // A second handover row, with 1 as its first argument, makes the store logout be refused
        // with its error.
        OfflineTicketDao.getInstance().insertHandover(1, "2024-05-01 18:00:00");
        click(R.id.logout2_tv);
        assertShown(R.string.account_logout_error);
    }

    @Test
    public void logoutHandsOverClearsTheAccountAndRestartsSignIn() throws Exception {
        // the account the store sign-in saved, on a pad past its registration form and up to date
        AppSettings.saveSyncAccount(GlobalState2.loginAccount);
        AppSettings.setHasRegistered(true);
        server.store().getAsJsonObject("version").addProperty("number", "1.0.0");
        click(R.id.logout2_tv);
        click(R.id.confirm);
        // After confirming, the welcome screen is started with relogin set, and the handover
        // reaches the server for cashier 1001.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("relogin", false));
        assertEquals(1001, server.store().getAsJsonArray("handovers").get(0).getAsJsonObject().get("cashierUid").getAsLong());
        // the welcome screen opens the store sign-in; the store, then the cashier, sign in again
        AppStart start = new AppStart();
        // AppStart follows the start from the welcome screen and is expected to land on the store
        // sign-in; its log explains a miss.
        Activity login = start.open(started);
        assertEquals(start.getLog().toString(), AccountLoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.account_tv)).setText("harbour");
        ((TextView) login.findViewById(R.id.password_tv)).setText("harbour123");
        // tap returns the intent started by the store sign-in, which cashierSignIn follows with
        // 1111 to the screen after it.
        Intent cashier = AccountLoginActivityTest.tap(login.findViewById(R.id.login_btn));
        Intent next = CashierLoginActivityTest.cashierSignIn(cashier, "1111", R.id.login_btn);
        assertEquals(ShadowToast.getTextOfLatestToast(), MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void handoverPromptFromTheMainScreen() {
        // The prompt captured in setUp is the handover warning, and after its cancel no content
        // text is shown.
        assertEquals(activity.getString(R.string.handover_warning), startPrompt);
        assertNull(view(R.id.content_tv));
    }
}
