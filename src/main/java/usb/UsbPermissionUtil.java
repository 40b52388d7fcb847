/*
 * Matches a plugged device to a stored SdkUsbInfo by vendor and product id, and asks the system
 * for permission to use a device, with the reply sent back as an ACTION_USB_PERMISSION broadcast
 * limited to this app's package.
 */
package usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.SdkUsbInfo;

/**
 * Asks the user for access to a USB device; the answer comes to a UsbReceiver registered for
 * ACTION_USB_PERMISSION.
 */
public class UsbPermissionUtil {
    /**
     * UsbReceiver ignores any broadcast whose action is not this string.
     */
    public static final String ACTION_USB_PERMISSION = "cn.valririo.www.action.USB_PERMISSION";

    /** 是否为设置中记下的那台USB设备 */
    public static boolean matches(UsbDevice device, SdkUsbInfo info) {
        // Serial numbers are not compared, so two printers of the same model both match.
        return device.getVendorId() == info.getVendorId() && device.getProductId() == info.getProductId();
    }

    public static void requestPermission(UsbDevice device) {
        Context context = ManagerApp.getInstance();
        // setPackage keeps the reply broadcast inside this app.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        // FLAG_MUTABLE lets the system add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the intent
        // for UsbReceiver to read; with request code 0 and the same intent, repeated requests
        // share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbManager.requestPermission(device, pendingIntent);
    }
}
