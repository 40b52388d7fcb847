/*
 * The welcome screen's start-up is driven against a local back office seeded for each case, along
 * with the sign-in dialogs. The cases are a splash page shown on the second start, an update offer
 * with its download, a warning when the kept account is refused, and a warning when there is no
 * network. welcome() grants the runtime permissions and builds the launcher, so every start takes
 * the same path. After each test, the industry code goes back to what the instance found, the
 * loaded account is forgotten, and FileProvider's static path cache is emptied, so no test
 * inherits another's state.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import api.ApiConfig;
import app.settings.AppSettings;
import app.startup.AppConfig;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_pad_booking.start.StartApplication;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.mo.ValririoAccount;

/**
 * Job 13: the splash page the back office advertises, opened from the welcome picture, and the
 * dialogs of the start and sign-in: the update offer with its download progress, the warning when
 * the back office refuses the kept account, and the no-network warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class SplashWebActivityTest {

    // the welcome screen sets the industry for the whole run: put back what the test found, and
    // forget the account it loaded
    private final int industryCode = AppConfig.industryCode;

    /**
     * The cache is a private static map on FileProvider, so it is reached by reflection and read
     * with a null instance.
     */
    @After
    public void reset() throws ReflectiveOperationException {
        AppConfig.industryCode = industryCode;
        GlobalState2.loginAccount = null;
        // FileProvider keeps the folders of the first app it served (this test's) for the run
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The launcher, its permissions granted earlier. */
    private static ActivityController<WelcomeActivity> welcome() {
        // With these four permissions already granted, the welcome screen does not stop on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    @Test
    public void splashPageOpensFromWelcomePicture() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        String page = server.baseUrl() + "promo/spring.html";
        synchronized (server.store()) {
            // The page and its picture both point at the same local server, so whatever the
            // welcome screen fetches is served in this test.
            server.store().getAsJsonArray("splashScreens").add(JsonParser.parseString("{edition:'pad_1920*1080',url:'" + page
                    + "',imageUrl:'" + server.baseUrl() + "download/spring.png',startDateTime:'2020-01-01T00:00:00Z',endDateTime:'2099-12-31T00:00:00Z'}"));
        }
        // the first start keeps the splash page, the next shows its picture
        ActivityController<WelcomeActivity> first = welcome();
        // The first start is waited on until it finishes, and only then does a second start show
        // the picture the first one kept.
        RegistTest.waitFor(() -> first.get().isFinishing());
        first.pause().stop().destroy();
        ActivityController<WelcomeActivity> second = welcome();
        RegistTest.click(second.get().findViewById(R.id.logo_iv));
        Intent splash = shadowOf(second.get()).getNextStartedActivity();
        // Started intents are taken in order until the splash screen's. If the queue runs out, the
        // null intent fails the test at getComponent.
        while (!SplashWebActivity.class.getName().equals(splash.getComponent().getClassName())) {
            splash = shadowOf(second.get()).getNextStartedActivity();
        }
        second.pause().stop().destroy();
        // The splash screen is built from the very intent the welcome screen started, so the URL
        // it loads comes from that intent.
        ActivityController<SplashWebActivity> controller = Robolectric.buildActivity(SplashWebActivity.class, splash).setup();
        SplashWebActivity activity = controller.get();
        android.webkit.WebView web = RegistTest.find((ViewGroup) activity.findViewById(R.id.webview));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // back leaves for the next screen: no account yet, the store sign-in
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no account kept, back finishes the splash screen and starts the store sign-in.
        assertTrue(activity.isFinishing());
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        synchronized (server.store()) {
            JsonObject version = server.store().getAsJsonObject("version");
            // A version number the app is expected to be below makes the welcome screen offer the
            // update with this news text.
            version.addProperty("number", "9.0.0");
            version.addProperty("news", "Faster table search");
        }
        ActivityController<WelcomeActivity> controller = welcome();
        RegistTest.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()) != null);
        View offer = controller.get().getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()).getView();
        assertEquals("Faster table search", ((TextView) offer.findViewById(R.id.update_tv)).getText().toString());
        // Accepting the offer starts the download, and the progress dialog is checked right after
        // the looper idles.
        offer.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the package comes down with its progress shown, which closes at 100, and the installer opens on it
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.rb_progress) != null));
        // The wait ends when the progress fragment is gone, which happens when the download
        // reaches 100.
        RegistTest.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getName()) == null);
        Intent install = shadowOf(controller.get()).getNextStartedActivity();
        // The installer is opened with the APK MIME type on the downloaded package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void refusedSavedAccountWarns() throws Exception {
        ApiConfig.setBaseUrl(BackOfficeServer.start(0).baseUrl());
        // the store's password was changed elsewhere since this pad kept it
        AppSettings.saveSyncAccount(new ValririoAccount("harbour", "harbour000", true));
        // The welcome screen signs in with the kept account, and the server refuses the stale
        // password.
        ActivityController<WelcomeActivity> controller = welcome();
        RegistTest.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(WarningDialogFragment.class.getName()) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        // The message is the back office's refusal text, and the button offers a retry.
        assertEquals("account or password is wrong", ((TextView) warning.findViewById(R.id.msg_tv)).getText().toString());
        assertEquals(controller.get().getString(R.string.retry), ((TextView) warning.findViewById(R.id.ok_btn)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void signInWithoutNetworkWarns() {
        ApiConfig.setBaseUrl(BackOfficeServer.start(0).baseUrl());
        AppSettings.setHasRegistered(true);
        ActivityController<AccountLoginActivity> controller = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountLoginActivity activity = controller.get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection when the
        // sign-in checks it.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.account_tv)).setText("harbour");
        ((TextView) activity.findViewById(R.id.password_tv)).setText("harbour123");
        RegistTest.click(activity.findViewById(R.id.login_btn));
        // The tap is expected to raise the no-network warning, found by its class-name tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(NetWarningDialogFragment.class.getName()) != null);
        // its "set up the network" opens the system's network settings
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The warning's OK button opens the system wireless settings, which is checked by the
        // action of the started intent.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().stop().destroy();
    }
}
