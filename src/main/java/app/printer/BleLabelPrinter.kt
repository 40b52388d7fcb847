/*
 * Drives a label printer over Bluetooth Low Energy. initPrinter starts an asynchronous connect. On
 * success it requests a 512-byte MTU and then, whatever the MTU outcome, picks a writable GATT
 * characteristic and sets printerStatus to 0, which isConnectedOk reports as ready. Print data
 * written to the stream from createOutputStream collects in dataBuffer, and each flushLabel moves
 * it into pendingChunks. completePrint then writes the chunks one by one, blocking until the write
 * callback or a disconnect wakes it, so printerStatus is shared between BLE callbacks and the
 * printing thread.
 */
package app.printer

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.SystemClock
import app.ble.BleConnectCallback
import app.ble.BleMtuCallback
import app.ble.BleWriteCallback
import app.ble.exception.BleException
import log.AppLog
import app.printer.api.PrinterInterface
import app.startup.AppConfig2
import com.clj.fastble.data.BleDevice
import java.io.ByteArrayOutputStream
import java.io.OutputStream

class BleLabelPrinter(
    mac: String,
    index: Long,
    type: Int
) : BaseLabelPrinter(), PrinterInterface {

    private val macAddress: String = mac
    private var bleDevice: BleDevice? = null
    /**
     * Set to -1 while connecting, 0 when ready or after a fully written chunk, 2 after a
     * disconnect, and 3 after a connect, discovery or write failure.
     */
    private var printerStatus: Int = -1
    private var writeService: BluetoothGattService? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Only the single-byte and whole-array writes are overridden, so write(b, off, len) falls back
     * to OutputStream's per-byte loop; every path ends in dataBuffer.
     */
    inner class BufferStream : OutputStream() {
        override fun write(b: Int) {
            dataBuffer.write(b)
        }

        override fun write(b: ByteArray) {
            dataBuffer.write(b)
        }
    }

    private val singleByteBuffer: ByteArray = ByteArray(1)
    private val dataBuffer: ByteArrayOutputStream = ByteArrayOutputStream(8192)
    /**
     * Each entry holds the bytes of one flushLabel call and is sent as one BLE write.
     */
    private val pendingChunks: MutableList<ByteArray> = ArrayList()
    /**
     * Guards chunkDone; completePrint waits on it, and the write and disconnect callbacks notify
     * it.
     */
    private val writeLock: Object = Object()
    @Volatile
    private var chunkDone: Boolean = false

    private val writeCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
            AppLog.logger.info("PrintLabelByBle onWriteSuccess current = $current")
            // Only the final packet, where current equals total, marks the chunk done and wakes
            // the waiting print thread.
            if (current == total) {
                AppLog.logger.info("PrintLabelByBle onWriteSuccess all")
                printerStatus = 0
                synchronized(writeLock) {
                    chunkDone = true
                    writeLock.notify()
                }
            }
        }

        override fun onWriteFailure(exception: BleException) {
            AppLog.logger.error("PrintLabelByBle onWriteFailure,data:$dataBuffer")
            AppLog.logger.error("PrintLabelByBle onWriteFailure: $exception")
            // Marking the chunk done on failure too ends the wait, and the 3 makes completePrint
            // count the chunk as failed.
            printerStatus = 3
            synchronized(writeLock) {
                chunkDone = true
                writeLock.notify()
            }
        }
    }

    override fun getDisplayName(): String
        = "低功耗蓝牙标签机"

    init {
        lastError = 4
        jobIndex = index
        paperWidth = PrintConfig.paperWidth()
    }

    override fun getMacAddress(): String = macAddress

    override fun release() = Unit

    /**
     * Returns true before the connection completes, and readiness shows later through isConnectedOk.
     */
    override fun initPrinter(): Boolean {
        super.initPrinter()
        connectDevice()
        return true
    }

    private fun connectDevice() {
        // Does nothing if a device is already held or if BLE is missing, unsupported or turned
        // off.
        if (bleDevice == null && AppConfig2.bleManager != null && AppConfig2.bleManager.isSupportBle() && AppConfig2.bleManager.isBlueEnable()) {
            AppLog.logger.info("PrintLabelByBle connect mac = $macAddress")
            AppConfig2.bleManager.setConnectOverTime(10000)
            AppConfig2.bleManager.connect(macAddress, object : BleConnectCallback() {
                override fun onStartConnect() {
                    printerStatus = -1
                    updateStatus(0)
                    AppLog.logger.info("PrintLabelByBle onStartConnect")
                }

                override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                    printerStatus = 3
                    updateStatus(4)
                    AppLog.logger.error("PrintLabelByBle onConnectFail: $exception")
                }

                override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                    AppLog.logger.info("000 PrintLabelByBle onConnectSuccess bleDevice = $bleDevice")
                    this@BleLabelPrinter.bleDevice = bleDevice
                    // Blocks the callback thread for 100 ms before the MTU request. Both MTU
                    // outcomes pause again and go on to getWriter, so a refused MTU does not stop
                    // setup.
                    SystemClock.sleep(100L)
                    AppConfig2.bleManager.setMtu(bleDevice, 512, object : BleMtuCallback() {
                        override fun onSetMTUFailure(exception: BleException?) {
                            AppLog.logger.info("PrintLabelByBle onSetMTUFailure exception = $exception")
                            SystemClock.sleep(100L)
                            getWriter(gatt)
                        }

                        override fun onMtuChanged(mtu: Int) {
                            AppLog.logger.info("PrintLabelByBle onMtuChanged mtu = $mtu")
                            SystemClock.sleep(100L)
                            getWriter(gatt)
                        }
                    })
                    AppLog.logger.info("111 PrintLabelByBle onConnectSuccess bleDevice = $bleDevice")
                }

                // Clearing bleDevice lets a later connectDevice() try again.
                override fun onDisconnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                    gatt.disconnect()
                    gatt.close()
                    writeCharacteristic?.let {
                        AppConfig2.bleManager.stopNotify(bleDevice, it.uuid.toString())
                    }
                    AppConfig2.bleManager.removeConnectGattCallback(bleDevice)
                    AppConfig2.bleManager.clearCharacterCallback(bleDevice)
                    AppConfig2.bleManager.destroyConnection(bleDevice)
                    writeCharacteristic = null
                    writeService = null
                    bleDevice = null
                    setStatusError()
                    // Wakes a completePrint blocked on a chunk; its wait loop exits because
                    // bleDevice is now null.
                    synchronized(writeLock) { writeLock.notify() }
                    AppLog.logger.info("PrintLabelByBle onDisConnected")
                }
            })
            AppLog.logger.info("PrintLabelByBle connect end")
        }
    }

    private fun getWriter(gatt: BluetoothGatt) {
        val gattServiceList = gatt.services
        if (gattServiceList != null && gattServiceList.isNotEmpty()) {
            AppLog.logger.info("PrintLabelByBle getWriter 111")
            // Services are searched from last to first. Within a service, a characteristic with
            // the write property is preferred over one that only allows write without response,
            // and the first service yielding either wins.
            for (service in gatt.services.reversed()) {
                var characteristic = service.characteristics?.find {
                    it.properties and BluetoothGattCharacteristic.PROPERTY_WRITE > 0
                }
                if (characteristic == null) {
                    characteristic = service.characteristics?.find {
                        it.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0
                    }
                }
                writeCharacteristic = characteristic
                if (writeCharacteristic != null) {
                    AppLog.logger.info("PrintLabelByBle getWriter 222")
                    writeService = service
                    break
                }
            }
        }

        // If no services were found or none had a writable characteristic, the connection is
        // reported as failed with status 3.
        if (writeCharacteristic != null && writeService != null) {
            AppLog.logger.info("PPPPP PrintLabelByBle2 service = ${writeService!!.uuid} writeCharacteristic = ${writeCharacteristic!!.uuid}")
            printerStatus = 0
            updateStatus(1)
        } else {
            printerStatus = 3
            updateStatus(4)
        }
    }

    private fun setStatusError() {
        printerStatus = 2
        updateStatus(3)
    }

    override fun isConnectedOk(): Boolean {
        AppLog.logger.info("PrintLabelByBle isInitedOK = ${printerStatus == 0}")
        return printerStatus == 0
    }

    override fun createOutputStream(): OutputStream = BufferStream()

    override fun flushLabel() {
        // Copies the buffered bytes as one chunk and empties the buffer for the next label; an
        // empty buffer still adds an empty chunk.
        val data = dataBuffer.toByteArray()
        pendingChunks.add(data)
        dataBuffer.reset()
    }

    override fun closePrinter() {
        // Only requests the disconnect; clearing the handles and waking any waiter happen later in
        // onDisconnected.
        bleDevice?.let { device ->
            AppConfig2.bleManager?.let { manager ->
                manager.disconnect(device)
                AppLog.logger.error("PrintLabelByBle shutdown")
            }
        }
    }

    /**
     * Blocks the calling thread for each chunk until the write callback or a disconnect notifies.
     */
    override fun completePrint(): Boolean {
        // Without a connection, the buffered and queued data is discarded rather than kept for a
        // later print.
        if (bleDevice == null) {
            dataBuffer.reset()
            pendingChunks.clear()
            return false
        }
        AppConfig2.bleManager ?: return false

        var allWritten = true
        for (dataJob in pendingChunks) {
            if (bleDevice == null) {
                allWritten = false
                break
            }
            AppLog.logger.info("PrintLabelByBle dataJob = ${dataJob.size}")
            // Reset before each write so a true left over from the previous chunk cannot end this
            // wait early.
            chunkDone = false
            AppConfig2.bleManager.write(
                bleDevice!!, writeService!!.uuid.toString(), writeCharacteristic!!.uuid.toString(),
                dataJob, true, true, 2L, writeCallback
            )
            synchronized(writeLock) {
                // The while loop rechecks both conditions, so a spurious wakeup keeps waiting; it
                // ends when the chunk finishes or the device disconnects.
                while (!chunkDone && bleDevice != null) writeLock.wait()
            }
            // A chunk counts as failed if the wait ended by disconnect or the callback left a
            // status other than 0. Example: with three chunks where the second fails,
            // printerStatus becomes 3, then the third succeeds and sets it back to 0, but
            // allWritten stays false.
            if (!chunkDone || printerStatus != 0) allWritten = false
        }
        // Chunks are cleared even when the loop stopped early, so unsent chunks are dropped.
        pendingChunks.clear()

        AppLog.logger.info("PrintLabelByBle completePrint, printerStatus = $printerStatus")
        // The result is false if any chunk failed or was not written.
        val result = allWritten && printerStatus == 0
        traceJobStatus(currentJob, if (result) 3 else 4)
        return result
    }

    override fun getPrinterStatus(): Int = printerStatus
}
