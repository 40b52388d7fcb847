/*
 * Checks how UsbReceiver passes on a refused USB permission broadcast, depending on the flag given
 * to its constructor.
 */
package usb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UsbReceiverTest {

    /** A refused device is handed on only when the receiver does not ask for granted ones. */
    @Test
    public void refusedPermissionReachesOnlyTheReceiverThatTakesAll() {
        Application app = RuntimeEnvironment.getApplication();
        // One counter per receiver, held in an array so the lambdas can change them.
        final int[] calls = new int[2];
        // With false, this receiver takes every device, granted or not.
        app.registerReceiver(new UsbReceiver(d -> { calls[0]++; return null; }, false),
                new IntentFilter(UsbPermissionUtil.ACTION_USB_PERMISSION));
        // With true, this receiver asks for granted devices only.
        app.registerReceiver(new UsbReceiver(d -> { calls[1]++; return null; }, true),
                new IntentFilter(UsbPermissionUtil.ACTION_USB_PERMISSION));

        // The intent carries a refused grant and no device extra.
        app.sendBroadcast(new Intent(UsbPermissionUtil.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        // Robolectric delivers the broadcast to registered receivers through the main looper, so
        // the looper must be idled before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }
}
