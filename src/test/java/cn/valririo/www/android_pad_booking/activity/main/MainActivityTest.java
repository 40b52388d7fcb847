/*
 * Builds MainActivity with a signed-in store account and cashier, then checks tab switching and
 * debug mode. Tab selection is read from the tab views' selected state. Page visibility is read
 * from whether the page fragment is hidden. A long press on the icon turns on debug mode, after
 * which a click puts a DebugLayer into the window's view tree.
 */
package cn.valririo.www.android_pad_booking.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.layer.DebugLayer;
import app.startup.GlobalState2;
import cn.valririo.www.android_pad_booking.activity.appointment.AppointmentFragment;
import cn.valririo.www.android_pad_booking.activity.call.CallFragment;
import cn.valririo.www.android_pad_booking.activity.setting.SettingFragment;
import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.fragmentation.FragmentFinder;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.vo.SdkCashier;
import debug.DebugFlags;

/** The tabs switch the pages; the icon's long press switches debug mode, whose click shows the debug layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class MainActivityTest {

    /**
     * True when the fragment of this class found in the activity's support fragment manager is not
     * hidden.
     */
    private static boolean shown(MainActivity activity, Class<? extends androidx.fragment.app.Fragment> page) {
        return !FragmentFinder.findFragment(activity.getSupportFragmentManager(), page).isHidden();
    }

    /**
     * Depth-first search of the view tree that returns the first DebugLayer in child order, or
     * null when there is none.
     */
    private static DebugLayer debugLayer(View view) {
        if (view instanceof DebugLayer) {
            return (DebugLayer) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DebugLayer found = debugLayer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchPagesAndIconSwitchesDebugMode() {
        ManagerApp.getInstance().initAfterPermissions();
        // the app context the app start hands the call screens
        app.callui.CallUiManager.setAppContext(RuntimeEnvironment.getApplication());
        ((unnamed.PstnController) unnamed.PstnController.getInstance()).context = RuntimeEnvironment.getApplication();
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        GlobalState2.cashierData = new CashierData(new SdkCashier(1001, "1001", "Lily Wang", "1111", 1));
        // The application is marked debuggable before MainActivity is built, so the flag is
        // already set when the activity starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings page is the one shown when the screen opens.
        assertTrue(shown(activity, SettingFragment.class));

        activity.findViewById(R.id.call_fl).performClick();
        assertTrue(activity.findViewById(R.id.call_fl).isSelected());
        assertFalse(activity.findViewById(R.id.setting_fl).isSelected());
        // The tab selection changes at once on click, while the page switch is only checked after
        // the main looper has run.
        activity.findViewById(R.id.booking_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, AppointmentFragment.class));
        assertFalse(shown(activity, CallFragment.class));
        assertFalse(activity.findViewById(R.id.call_fl).isSelected());

        View icon = activity.findViewById(R.id.icon_iv);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before debug mode is on, a click on the icon adds no debug layer.
        assertNull(debugLayer(activity.getWindow().getDecorView()));
        icon.performLongClick();
        assertTrue(DebugFlags.enabled);
        // With debug mode on, the same click now adds the layer.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(debugLayer(activity.getWindow().getDecorView()));
    }
}
