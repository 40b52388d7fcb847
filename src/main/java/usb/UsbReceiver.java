/*
 * Takes ACTION_USB_PERMISSION replies only, reads the device and granted flag the system put in
 * the intent, logs them and passes the device to the onDevice callback. The callback is skipped
 * only for a refusal when grantedOnly is true.
 */
package usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import log.AppLog;

/**
 * Receives the answer to a USB permission request (UsbPermissionUtil.requestPermission) and hands
 * the device on; with grantedOnly a refused device is not handed on.
 */
public class UsbReceiver extends BroadcastReceiver {
    /**
     * Kotlin-style callback that takes the device and returns Unit.
     */
    private final Function1<UsbDevice, Unit> onDevice;
    private final boolean grantedOnly;

    public UsbReceiver(Function1<UsbDevice, Unit> onDevice, boolean grantedOnly) {
        this.onDevice = onDevice;
        this.grantedOnly = grantedOnly;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UsbPermissionUtil.ACTION_USB_PERMISSION.equals(intent.getAction())) {
            return;
        }
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // A reply with no granted extra counts as refused.
        boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        AppLog.info("UsbReceiver", "{} granted {}", device, granted);
        // With grantedOnly false the callback also gets refused devices, and the device is null if
        // the intent had no EXTRA_DEVICE.
        if (granted || !grantedOnly) {
            onDevice.invoke(device);
        }
    }
}
