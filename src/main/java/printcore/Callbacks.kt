/*
 * Declares the six contracts through which the print core reaches the app: stored printer data,
 * event and threading hooks, bitmap files, image encoding, logging and barcode drawing. None is
 * implemented here. PrintHost keeps one implementation of each in a static field, so those fields
 * have to be set before the core calls through them.
 */
package printcore

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.usb.UsbDevice
import android.text.TextPaint
import app.printer.BasePrinter
import cn.valririo.www.hardware.printer.oject.PrinterRecord
import cn.valririo.www.mo.SdkCloudPrinter
import cn.valririo.www.mo.SdkPrinterJob
import java.io.IOException

// The app's side of the print core, installed by PrinterStartup.initConfig into PrintHost.

/** Stored printer data: serial ports, queued jobs, cloud printers, printer records. */
interface PrinterDataSource {
    fun getSerialPorts(): List<String>
    fun clearJobs()
    fun saveJob(sdkPrinterJob: SdkPrinterJob)
    fun saveCloudPrinter(sdkCloudPrinter: SdkCloudPrinter)
    fun getUsbKey(usbDevice: UsbDevice): String
    fun savePrinterRecord(printerRecord: PrinterRecord)
    fun deleteJob(sdkPrinterJob: SdkPrinterJob)
    /**
     * The lookup takes a company id and an array of printer uids, and its result is a mutable
     * ArrayList.
     */
    fun queryCloudPrinters(companyId: String, printerUids: Array<String>): ArrayList<SdkCloudPrinter>
    fun queryJobs(companyId: String, printers: Array<String>): List<SdkPrinterJob>
}

/** Printer events and tasks handed to the app. */
interface HostBridge {
    /** A printer's state changed; false when the app ignores device events. */
    fun onPrinterEvent(printer: BasePrinter, type: Int, message: String?): Boolean
    fun showPrinterToast(targetUid: Int, printerType: Int)
    fun postRefresh()
    fun hasCashBoxPort(): Boolean
    fun post(o: Any)
    fun sendBroadcast(intent: Intent)
    fun runAsync(runnable: Runnable)
    fun postInit()
    fun showToast(devicesJson: String)
    fun getImageSize(): Point
    fun postSetting(code: Int, orderUid: Long, id: Int)
}

interface FileAccess {
    /**
     * The annotation makes Java callers handle the IOException that saveBitmap may throw.
     */
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, path: String)
    fun exists(key: String): Boolean
}

interface ImageCodec {
    fun toPrintBytes(image: Bitmap, maxLength: Int, leftText: String): ByteArray
    /**
     * The nullable result means Kotlin callers must handle a missing bitmap.
     */
    fun decodeImage(base64PNG: String, maxWidth: Int, maxHeight: Int): Bitmap?
    fun processBitmap(bitmap: Bitmap): Bitmap
}

interface PrintLogger {
    fun reportValue(orderMode: Int)
    fun reportEvent()
    /**
     * Each logging method takes any number of values, nulls included.
     */
    fun info(vararg objects: Any?)
    fun error(vararg objects: Any?)
    fun upload(vararg objects: Any?)
    fun write(text: String)
    fun writeDeviceInfo()
}

interface BarcodeFactory {
    /**
     * Every create method returns a nullable Bitmap, so callers must handle null.
     */
    fun createQrCode(data: String, qrCodeSize: Int): Bitmap?
    fun createEan(barcode: String): Bitmap?
    fun createBarcode(data: String, barcodeHeight: Int, charSize: Int, fillContent: Boolean): Bitmap?
    fun createBarcodeWithPaint(data: String, barcodeHeight: Int, charSize: Int, fillContent: Boolean, textPaint: TextPaint): Bitmap?
    fun createQuickQrCode(base64PNG: String, maxWidth: Int): Bitmap?
    fun isEan(printText: String): Boolean
    fun getQrWidth(): Int
    fun getQrHeight(): Int
}
