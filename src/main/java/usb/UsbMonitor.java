/*
 * Lists USB printers attached while the device acts as USB host, counting a device as a printer
 * when any of its interfaces has the printer class and wrapping each as an SdkUsbInfo of vendor
 * id, product id and type 0. getPendingDevices narrows this to printers the app already has
 * permission for that UsbInfoTable does not hold yet, matched through List.contains on SdkUsbInfo.
 */
package usb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import db.UsbInfoTable;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.SdkUsbInfo;

/**
 * The USB printers plugged into this device, as receipt printers (type 0) until the settings say
 * otherwise.
 */
public class UsbMonitor {

    /** 是否支持USB主机模式 */
    public boolean getStatus() {
        // True when the system reports the USB host feature.
        return ManagerApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /** 当前插着的USB打印机，本机不能作USB主机时为 null */
    public List<SdkUsbInfo> getCurrentDevices() {
        // Unlike getPendingDevices, a missing USB service gives null here, so callers must check
        // for null.
        UsbManager usbManager = (UsbManager) ManagerApp.getInstance().getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        List<SdkUsbInfo> devices = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isPrinter(device)) {
                devices.add(new SdkUsbInfo(device.getVendorId(), device.getProductId(), 0));
            }
        }
        return devices;
    }

    /** 已获准使用、还未记下的USB打印机 */
    public List<SdkUsbInfo> getPendingDevices() {
        UsbManager usbManager = (UsbManager) ManagerApp.getInstance().getSystemService(Context.USB_SERVICE);
        List<SdkUsbInfo> pending = new ArrayList<>();
        if (usbManager == null) {
            return pending;
        }
        // Null selection and arguments read every stored row.
        List<SdkUsbInfo> stored = UsbInfoTable.getInstance().query(null, null);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            SdkUsbInfo info = new SdkUsbInfo(device.getVendorId(), device.getProductId(), 0);
            // Built before the printer check so the same SdkUsbInfo is compared against the stored
            // rows and added.
            if (isPrinter(device) && usbManager.hasPermission(device) && !stored.contains(info)) {
                pending.add(info);
            }
        }
        return pending;
    }

    private static boolean isPrinter(UsbDevice device) {
        // A composite device counts once any interface is printer class; a device with no
        // interfaces is not a printer.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }
}
