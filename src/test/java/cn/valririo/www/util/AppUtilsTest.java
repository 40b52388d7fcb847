/*
 * Exercises two AppUtils helpers and the store-mode checks of ClientModeUtil. The click guard is
 * driven through Robolectric's controllable system clock, and the mode checks through the static
 * login account and config flag that ClientModeUtil reads.
 */
package cn.valririo.www.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.startup.AppConfig;
import app.startup.GlobalState2;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class AppUtilsTest {

    /** The printer IP fields take dotted IPv4 only; a second tap within half a second is dropped. */
    @Test
    public void ipCheckAndClickGuard() {
        assertTrue(AppUtils.isIpValid("192.168.1.250"));
        // 256 is past the 0 to 255 range of an IPv4 octet, and three parts are too few, so both
        // are expected to fail.
        assertFalse(AppUtils.isIpValid("192.168.1.256"));
        assertFalse(AppUtils.isIpValid("192.168.1"));
        // The clock moves a second before the first tap, which is expected to count as slow. The
        // second call comes at the same instant, a gap of 0 ms, so it is fast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(AppUtils.isFastClick());
        assertTrue(AppUtils.isFastClick());
        // 600 ms is past the half-second window, so the next tap is slow again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(AppUtils.isFastClick());
    }

    /** A child store and a master account are both chain modes; only the master is headquarters. */
    @Test
    public void storeModes() {
        GlobalState2.loginAccount = new ValririoAccount("a", "p", false);
        AppConfig.childStore = false;
        assertTrue(ClientModeUtil.isSingleStoreMode());
        AppConfig.childStore = true;
        assertTrue(ClientModeUtil.isChainMode());
        assertFalse(ClientModeUtil.isHeadquartersMode());
        AppConfig.childStore = false;
        GlobalState2.loginAccount = new ValririoAccount("a", "p", true);
        assertTrue(ClientModeUtil.isChainMode() && ClientModeUtil.isHeadquartersMode());
        // loginAccount is static, so it is cleared to keep this account out of later tests in the
        // same run.
        GlobalState2.loginAccount = null;
    }
}
