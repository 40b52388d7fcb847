package cn.valririo.www.mo

import app.printer.BasePrinter
import app.printer.api.PrinterInterface
import app.startup.AppConfig2

/**
 * Drops a Bluetooth device that failed while in use for targetUid (6: the RFID label printer): the
 * printers on its MAC address leave the app's printers, which closes their link, then onComplete
 * runs. mode says why it is dropped (1: an exception); the device stays registered either way.
 */
fun disconnectRfidDeviceByException(device: BleDeviceExt, mode: Int, targetUid: Long, onComplete: () -> Unit) {
    if (device.getTargetUid() == targetUid) {
        AppConfig2.printerManager.getPrinters()
            .filter { it is PrinterInterface && it.getMacAddress().equals(device.getMacAddress(), ignoreCase = true) }
            .forEach { printer: BasePrinter -> AppConfig2.printerManager.unregister(printer) }
    }
    onComplete()
}
