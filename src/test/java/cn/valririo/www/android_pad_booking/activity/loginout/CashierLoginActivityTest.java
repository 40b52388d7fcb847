package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import app.concurrent.BackgroundExecutor;
import app.database.OfflineTicketDao;
import app.printer.BasePrinter2;
import app.printer.PrintTestPageTest;
import app.settings.AppSettings;
import app.startup.AppConfig2;
import app.startup.PrinterStartup;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkUser;
import database.CashierDao;
import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Job 7: after the store has signed in, a synced cashier signs in with job number and password and
 * the app opens the main screen; a wrong password shows the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w1280dp-h800dp-land") // the pad, which offers the main mode on a first sign-in
public class CashierLoginActivityTest {

    private Intent cashierSignIn(String password, int submitId) throws Exception {
        AccountLoginActivityTest store = new AccountLoginActivityTest();
        Intent next = store.signIn("harbour123", R.id.login_btn);
        store.tearDown();
        return cashierSignIn(next, password, submitId);
    }

    /** On the cashier screen the store sign-in opened: returns the screen the app opens next, or null. */
    public static Intent cashierSignIn(Intent next, String password, int submitId) throws Exception {
        // the cashier screen, as the industry pick (job 6) or the store sign-in opens it
        ActivityController<CashierLoginActivity> controller =
                Robolectric.buildActivity(CashierLoginActivity.class, next).setup();
        CashierLoginActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        // the user waits until the data sync after the store sign-in and the components are done
        for (int i = 0; i < 500 && GlobalState2.componentInitCode == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) activity.findViewById(R.id.account_tv)).setText("1001");
        ((TextView) activity.findViewById(R.id.password_tv)).setText(password);
        View submit = activity.findViewById(submitId);
        Intent main = AccountLoginActivityTest.awaitNext(() -> AccountLoginActivityTest.press(submit), () -> okOf(activity) != null);
        // a store's first cashier sign-in on the pad picks the main mode, then confirms it
        for (int i = 0; main == null && okOf(activity) != null && i < 2; i++) {
            View ok = okOf(activity);
            main = AccountLoginActivityTest.awaitNext(ok::performClick, () -> okOf(activity) != null && okOf(activity) != ok);
        }
        drain();
        controller.pause().stop().destroy();
        return main;
    }

    /** The OK button of the topmost dialog that has one (a loading dialog has none), or null. */
    private static View okOf(CashierLoginActivity activity) {
        View ok = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                    && ((DialogFragment) f).getDialog().findViewById(R.id.ok_btn) != null) {
                ok = ((DialogFragment) f).getDialog().findViewById(R.id.ok_btn);
            }
        }
        return ok;
    }

    /**
     * The background sync the cashier screen started finishes before the app goes away, and what it
     * and the last taps posted runs (the tap guard's re-enable among them, else later taps are lost).
     */
    static void drain() throws InterruptedException {
        AtomicBoolean drained = new AtomicBoolean();
        BackgroundExecutor.getInstance().execute(() -> drained.set(true));
        while (!drained.get()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 8: an authorised cashier lists the handovers from the cashier screen and reprints one on the receipt printer. */
    @Test
    public void handoverHistoryReprints() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        GlobalState2.sdkUser = JsonUtil.getGson().fromJson("{company:'Harbour Hall'}", SdkUser.class);
        GlobalState2.loginAccount = JsonUtil.getGson().fromJson("{account:'harbour',password:'harbour123'}", ValririoAccount.class);
        SdkCashier cashier = JsonUtil.getGson().fromJson(
                "{uid:7,jobNumber:'1001',name:'Ann',password:'1111',enable:1,auths:[{authUid:1369619075620681065,enable:1}]}", SdkCashier.class);
        CashierDao.getInstance().saveCashier(cashier);
        GlobalState2.cashierData = new CashierData(cashier);
        GlobalState2.cashierData.setLoginDatetime("2024-05-01 09:00:00");
        OfflineTicketDao.getInstance().insertHandover(1, "2024-05-01 22:00:00");
        // the receipt printer and the print routing, as after the store sign-in
        AppSettings.setPrinterIpInfo("127.0.0.1");
        PrinterStartup.initConfig();
        AppConfig2.printerManager.reload();

        ActivityController<CashierLoginActivity> controller = Robolectric.buildActivity(CashierLoginActivity.class).setup();
        // a tap well after the last (the fast-click guard)
        AppUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.history_handover_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View history = controller.get().findViewById(R.id.root_rl);
        ((TextView) history.findViewById(R.id.cashier_et)).setText("1001");
        ((TextView) history.findViewById(R.id.password_et)).setText("1111");
        history.findViewById(R.id.get_btn).performClick();
        ListView list = history.findViewById(R.id.handover_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // the buttons take one tap a frame
        shadowOf(Looper.getMainLooper()).idle();
        try (ServerSocket printer = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            history.findViewById(R.id.print_btn).performClick();
            String text = new String(PrintTestPageTest.readAll(printer), Charset.forName("GB18030"));
            assertTrue(text, text.contains("Ann") && text.contains("销售金额"));
        }
        drain();
        controller.pause().stop().destroy();
        AppSettings.setPrinterIpInfo("");
        AppConfig2.printerManager.reload();
        GlobalState2.loginAccount = null;
        GlobalState2.cashierData = null;
    }

    @Test
    public void cashierReachesMainScreen() throws Exception {
        Intent main = cashierSignIn("1111", R.id.login_btn);
        assertEquals(ShadowToast.getTextOfLatestToast(), "cn.valririo.www.android_pad_booking.activity.main.MainActivity",
                main == null ? null : main.getComponent().getClassName());
    }

    /** Sent with Enter on the password field, which clicks the sign-in button. */
    @Test
    public void wrongPasswordShowsMessage() throws Exception {
        assertNull(cashierSignIn("2222", R.id.password_tv));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cashier_login_error),
                ShadowToast.getTextOfLatestToast());
    }
}
