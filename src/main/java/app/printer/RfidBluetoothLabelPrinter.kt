/*
 * Drives an RFID label printer over Bluetooth through the BLESupport singleton. printJob renders
 * the first print string into one bitmap and sends it once per EPC. It then blocks in waitPrintAck
 * until a write callback, a disconnect callback, a failed send, an interrupt or a timeout moves
 * ackState off PENDING. Connection setup runs through ensureConnected and connectOnce, which block
 * on connectLock until a callback tagged with the current connectEpoch clears the connecting flag.
 * The four EPC collections are shared by the printing thread and the callbacks and are changed
 * under ackLock. A lost link goes through handleConnectException, which disables printing and
 * disconnects the device, while a failed write on a live link is reported through
 * notifyConnectedPrintFail.
 */
package app.printer

import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import android.os.SystemClock
import android.text.TextUtils
import app.startup.AppConfig2
import ble.BLESupport
import bluetooth.BluetoothConnectListener
import cn.valririo.www.hardware.printer.oject.LabelPrintSettings
import cn.valririo.www.hardware.printer.oject.PlainLabelJob
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.hardware.printer.oject.TestLabelPrinter
import cn.valririo.www.mo.BleDeviceExt
import cn.valririo.www.mo.disconnectRfidDeviceByException
import cn.valririo.www.otto.PrintEvent
import app.printer.api.PrinterInterface
import cn.valririo.www.otto.BusProvider
import log.AppLog
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * RFID蓝牙标签打印实现类
 */
class RfidBluetoothLabelPrinter(
    private val macAddress: String,
    index: Long,
    type: Int
) : BaseLabelPrinter(), PrinterInterface {
    /**
     * True from beginAckWait until waitPrintAck returns. notifyAckWaiters, tryCompleteAck and
     * onDisconnectCallback call notifyAll only while it is set.
     */
    private var ackWaitActive: Boolean = false
    /**
     * Counts write callbacks since beginAckWait reset it. Each callback's running number becomes
     * the placeholder index when the callback carries no EPC and nothing is open.
     */
    @Volatile
    private var writeCallbackCount: Int = 0
    /**
     * Mirrors whether unackedEpcs is non-empty after each EPC update. While true, waitPrintAck
     * waits with no deadline, and a disconnect is handled as a failed print on a paused device
     * instead of as a connection error.
     */
    @Volatile
    private var hasUnconfirmedEpc: Boolean = false

    // 连接代际：每次发起连接时递增，回调按代际丢弃过期事件
    @Volatile
    private var connectEpoch: Long = 0

    // 连接中标记
    @Volatile
    private var connecting: Boolean = false

    // 实例是否已关闭
    @Volatile
    private var closed: Boolean = false

    // 异常断连处理标记（防止重复调 disconnectDevice）
    @Volatile
    private var disconnectingByException: Boolean = false

    /**
     * Identity hash used only to tell instances apart in log lines.
     */
    private val instanceId: Int = System.identityHashCode(this)
    /**
     * Starts at -1. completePrint and publishPrintEvent treat only 0 as success; the ack paths set
     * 3 on failure and 2 when the link is lost.
     */
    private var printerStatus: Int = -1
    /**
     * First resolved extra data of the current job, or empty. It is the single EPC for a one-label
     * print and a fallback pending EPC in initPendingEpcs.
     */
    private var firstExtraData: String = ""
    /**
     * Guards ackState changes and the EPC collections; waitPrintAck waits on this monitor.
     */
    private val ackLock: Object = Object()

    /**
     * Number of results the current wait expects, never below 1. It sets the success threshold in
     * onWriteCallback and the placeholder count in initPendingEpcs.
     */
    @Volatile
    private var expectedCount: Int = 1

    /**
     * EPCs with a final result, compared case-insensitively so one EPC in two cases is not counted
     * twice. A success removes an earlier failure, but a failure never overrides a success.
     */
    private val successEpcs: MutableList<String> = ArrayList()
    /**
     * findDuplicateIndexes reads this to map failures back to 1-based label positions.
     */
    private val failedEpcs: MutableList<String> = ArrayList()

    /**
     * 原始顺序标签数据
     */
    private var extraDataList: List<String> = emptyList()

    /**
     * 待确认EPC（以识别码为准，不重复）
     */
    private val pendingEpcs: LinkedHashSet<String> = LinkedHashSet()

    /**
     * 未确认EPC集合（回调确认成功后移除）
     */
    private val unackedEpcs: LinkedHashSet<String> = LinkedHashSet()

    /**
     * 没有识别码时的占位EPC前缀
     */
    private val placeholderPrefix: String = "__idx_"

    /**
     * PENDING during a wait, then one of SUCCESS, FAIL or TIMEOUT, and IDLE after close. The
     * callback and timeout paths change it only while it is PENDING, so the first outcome wins.
     */
    @Volatile
    private var ackState: AckState = AckState.IDLE
    /**
     * Guards the connecting flag. waitConnectResult waits on it and releaseConnectLock notifies
     * it.
     */
    private val connectLock: Object = Object()
    /**
     * Source of connection generations. Each forced disconnect, connect attempt and close stores a
     * fresh value in connectEpoch, so callbacks built for an older value are ignored.
     */
    private val epochCounter = AtomicLong(0)

    /**
     * Cleared by handleConnectException and closePrinter and set again by initPrinter. While
     * false, connect and disconnect callbacks only tidy up, and handlePrintConnectionFailure
     * reports nothing.
     */
    @Volatile
    private var printEnabled: Boolean = true

    // connect 本身超时（功能时长），调 connectDevice 到 onConnectSuccess 回调的最长等待
    private val connectTimeoutMs: Long = 6000L

    // 连接成功回调后，用于检查真正可用性（isConnection）的短轮询时长
    private val connectCheckTimeoutMs: Long = 1500L

    // 打印回执等待时长
    private val printAckTimeoutMs: Long = 1500 * 10L

    // 强制断开后等待掉线的最长时长
    private val reconnectWaitMs: Long = 1500L

    /**
     * Passed unchanged to disconnectRfidDeviceByException.
     */
    private val disconnectMode: Int = 1

    /**
     * Outcome of one acknowledgement wait; only PENDING keeps waitPrintAck looping.
     */
    private enum class AckState {
        IDLE, PENDING, SUCCESS, FAIL, TIMEOUT
    }

    /**
     * Each construction calls init on the BLESupport singleton with the application context and
     * stores the job index. lastError starts at 4.
     */
    init {
        BLESupport
            .getMInstance()
            .init(AppConfig2.context)
        this.lastError = 4
        this.jobIndex = index
        // Starting line length only; printJob recomputes it from the label width before rendering.
        this.maxLineLen = PaperUtils.getLineLength()
    }

    /**
     * Records one EPC as failed unless it already succeeded. A placeholder is only dropped from
     * the open sets and is never stored as a failure, so a placeholder-only job fails through the
     * completion check or the ack state instead.
     */
    private fun markEpcFailed(epc: String?) {
        if (TextUtils.isEmpty(epc)) {
            return
        }
        val normalized = epc!!.trim()
        if (isPlaceholderEpc(normalized)) {
            pendingEpcs.remove(normalized)
            unackedEpcs.remove(normalized)
            hasUnconfirmedEpc = !unackedEpcs.isEmpty()
            return
        }
        // A recorded success wins, so a late failure callback for the same EPC leaves it out of
        // failedEpcs.
        if (successEpcs.any { it.equals(normalized, ignoreCase = true) }) {
            return
        }
        if (failedEpcs.none { it.equals(normalized, ignoreCase = true) }) {
            failedEpcs.add(normalized)
        }
        // Removal ignores case to match how results are compared; for example, a failure for
        // "ab12" also closes a pending "AB12".
        pendingEpcs.removeAll { it.equals(normalized, ignoreCase = true) }
        unackedEpcs.removeAll { it.equals(normalized, ignoreCase = true) }
        hasUnconfirmedEpc = !unackedEpcs.isEmpty()
    }

    /**
     * Moves an EPC into successEpcs and out of every other collection. For example, an EPC that
     * first failed and then reports success ends up only in successEpcs.
     */
    private fun markEpcSucceeded(epc: String?) {
        if (TextUtils.isEmpty(epc)) {
            return
        }
        val normalized = epc!!.trim()
        if (isPlaceholderEpc(normalized)) {
            pendingEpcs.remove(normalized)
            unackedEpcs.remove(normalized)
            hasUnconfirmedEpc = !unackedEpcs.isEmpty()
            return
        }
        if (successEpcs.none { it.equals(normalized, ignoreCase = true) }) {
            successEpcs.add(normalized)
        }
        failedEpcs.removeAll { it.equals(normalized, ignoreCase = true) }
        pendingEpcs.removeAll { it.equals(normalized, ignoreCase = true) }
        unackedEpcs.removeAll { it.equals(normalized, ignoreCase = true) }
        hasUnconfirmedEpc = !unackedEpcs.isEmpty()
    }

    /**
     * Resets all per-job ack state before the bitmap is sent, so callbacks that arrive during
     * sending already find PENDING and a fresh pending set. extraDataList and firstExtraData must
     * already hold the new job, because initPendingEpcs reads them.
     */
    private fun beginAckWait(expectCount: Int) {
        synchronized(ackLock) {
            ackWaitActive = true
            ackState = AckState.PENDING
            hasUnconfirmedEpc = false
            // For example, an expected count of 0 becomes 1, so a job always waits for at least
            // one result.
            expectedCount = if (expectCount <= 0) 1 else expectCount
            writeCallbackCount = 0
            successEpcs.clear()
            failedEpcs.clear()
            pendingEpcs.clear()
            unackedEpcs.clear()
            initPendingEpcs()
        }
    }

    /**
     * Returns the default reason unless some original label positions failed. For example,
     * extraDataList [A, B, C] with failedEpcs [c] gives a message naming position 3.
     */
    private fun buildFailureReason(defaultReason: String): String {
        val duplicateIndexes: List<Int> = findDuplicateIndexes()
        if (duplicateIndexes.isEmpty()) {
            return defaultReason
        }
        return "第" + TextUtils.join("、", duplicateIndexes) + "个标签写入失败，请处理后点击“继续”补打"
    }

    /**
     * Chooses the job's EPC list in this order: the de-duplicated list if it has any non-empty
     * entry, then the single extraData, then an empty list when EPCs are required (printJob
     * rejects it), and finally one entry that may be empty.
     */
    private fun resolveExtraDataList(extraData: String?, extraDataList: List<String>?, needValidateExtraData: Boolean): List<String> {
        val dedupExtraDataList: List<String> = dedupeExtraData(extraDataList)
        if (!dedupExtraDataList.isEmpty()) {
            return dedupExtraDataList
        }
        if (!TextUtils.isEmpty(extraData)) {
            val single: MutableList<String> = ArrayList<String>(1)
            single.add(extraData!!)
            return single
        }
        if (needValidateExtraData) {
            return ArrayList<String>()
        }
        // At this point extraData is null or empty. Plain and test jobs therefore get one empty
        // entry, which later leads initPendingEpcs to create placeholder EPCs.
        return mutableListOf<String>(extraData ?: "")
    }

    /**
     * Turns every still-pending EPC into a failure (placeholders are just dropped) and empties
     * both open sets. It is used when a wait ends by failure, timeout, interrupt or disconnect,
     * and it iterates over a copy because markEpcFailed removes entries from pendingEpcs.
     */
    private fun clearPendingEpcs() {
        if (!pendingEpcs.isEmpty()) {
            for (epc in ArrayList<String>(pendingEpcs)) {
                markEpcFailed(epc)
            }
        }
        pendingEpcs.clear()
        unackedEpcs.clear()
        hasUnconfirmedEpc = false
    }

    /**
     * 打印入口主动检查连接：若未连接则尝试重连一次
     */
    private fun ensureConnected(): Boolean {
        // First a plain attempt; connectOnce reports isConnected after its wait.
        if (connectOnce(false)) {
            return true
        }
        // Read again in case the link came up after connectOnce checked it.
        if (BLESupport.getMInstance().isConnected()) {
            return true
        }
        AppLog.logger.error(
            describeConnection(connectEpoch) + " connect failed on print entry, do one disconnect+reconnect"
        )
        // The second attempt forces a disconnect first and waits for the link to drop before
        // reconnecting.
        if (connectOnce(true)) {
            if (BLESupport.getMInstance().isConnected()) {
                return true
            }
        }
        // Both attempts failed. Printing is disabled, the device goes through the exception
        // disconnect, and the caller gets false.
        handleConnectException("connect still false after disconnect+reconnect")
        return false
    }

    /**
     * 单次连接：发起连接后等待回调结果或超时；已在连接中则只等待当前连接结果。
     */
    private fun connectOnce(forceDisconnectBeforeConnect: Boolean): Boolean {
        // Only one connect runs at a time. A caller that finds connecting set waits for that
        // attempt instead of starting another, then returns what isConnected reports.
        synchronized(connectLock) {
            if (connecting) {
                waitConnectResult()
                return BLESupport.getMInstance().isConnected()
            }
            connecting = true
        }
        if (forceDisconnectBeforeConnect) {
            // Moving the epoch before disconnecting makes the old connection's callbacks stale, so
            // this intended disconnect does not reach onDisconnectCallback's failure handling.
            connectEpoch = epochCounter.incrementAndGet()
            try {
                BLESupport.getMInstance().disconnect()
            } catch (e: Exception) {
                AppLog.logger.error(
                    describeConnection(connectEpoch) + " pre-connect disconnect throw: " + e
                )
            }
            // Waits up to reconnectWaitMs for the link to drop; the connect below proceeds
            // whatever the result.
            waitDisconnected(reconnectWaitMs)
        }
        val device = BLESupport.getMInstance().getDevice(macAddress)
        // No device for this address: status is marked failed and the connecting flag is released
        // so that waiters wake.
        if (device == null) {
            printerStatus = 3
            this.updateStatus(4)
            releaseConnectLock()
            return false
        }
        // Each attempt gets a fresh epoch; only the callback built below with this value is acted
        // on.
        val epoch = epochCounter.incrementAndGet()
        connectEpoch = epoch
        AppLog.logger.info(
            describeConnection(epoch) + " connectOnce start, forceDisconnectBeforeConnect=" + forceDisconnectBeforeConnect
        )
        val callback = createConnectCallback(epoch)
        try {
            // Callbacks release connectLock; waitConnectResult blocks until that happens or
            // connectTimeoutMs passes.
            BLESupport.getMInstance().connect(device, callback)
        } catch (e: Exception) {
            AppLog.logger.error(describeConnection(epoch) + " connect throw: " + e)
            printerStatus = 3
            this.updateStatus(4)
            releaseConnectLock()
            return false
        }
        waitConnectResult()
        return BLESupport.getMInstance().isConnected()
    }

    /**
     * 异常断连或连接失败后，查找对应的设备配置并按异常断开设备；
     * 找不到或断开出错时强制注销自身。
     */
    private fun disconnectDeviceAfterException() {
        // Prefers the device entry matching this MAC address, falling back to the first entry with
        // the same type and target uid. With two such entries and no MAC match, the first one is
        // disconnected.
        val targetExt: BleDeviceExt? =
            AppConfig2.bleDeviceExts
                .firstOrNull { it.getDeviceType() == 0 && it.getTargetUid() == 6L && it.getMacAddress().equals(macAddress, ignoreCase = true) }
                ?: AppConfig2.bleDeviceExts
                    .firstOrNull { it.getDeviceType() == 0 && it.getTargetUid() == 6L }
        // With no entry to disconnect, the printer unregisters itself instead; that path also
        // clears disconnectingByException.
        if (targetExt == null) {
            AppLog.logger.error(
                describeConnection(connectEpoch) + " disconnectDevice skipped, target not found in bleDeviceExts"
            )
            forceUnregisterAfterException()
            return
        }
        try {
            // The completion callback clears disconnectingByException, so initPrinter and later
            // connection errors are handled again.
            disconnectRfidDeviceByException(targetExt, disconnectMode, 6L) { AppLog.logger.info(describeConnection(connectEpoch) + " disconnectDevice callback complete"); disconnectingByException = false }
        } catch (e: Exception) {
            AppLog.logger.error(describeConnection(connectEpoch) + " disconnectDevice throw: " + e)
            forceUnregisterAfterException()
        }
    }

    /**
     * Clears connecting and wakes every thread in waitConnectResult, including callers that joined
     * a running connectOnce. Every exit of a connect attempt calls it, including failures and
     * callbacks.
     */
    private fun releaseConnectLock() {
        synchronized(connectLock) {
            connecting = false
            connectLock.notifyAll()
        }
    }

    /**
     * Removes this printer from the printer manager when the device disconnect cannot run. The
     * finally clears disconnectingByException in every case, so initPrinter is not refused from
     * then on.
     */
    private fun forceUnregisterAfterException() {
        try {
            AppConfig2.printerManager.unregister(this)
            AppLog.logger.error(
                describeConnection(connectEpoch) + " force unregist self after connect-exception"
            )
        } catch (e: Exception) {
            AppLog.logger.error(describeConnection(connectEpoch) + " force unregist self throw: " + e)
        } finally {
            disconnectingByException = false
        }
    }

    /**
     * While an exception disconnect is in progress, further calls only log. Printing is disabled
     * before the disconnect starts, so later callbacks and handlePrintConnectionFailure skip their
     * normal handling.
     */
    private fun handleConnectException(reason: String?) {
        if (disconnectingByException) {
            AppLog.logger.info(
                describeConnection(connectEpoch) + " skip duplicated handleConnectException, reason=" + reason
            )
            return
        }
        disconnectingByException = true
        this.printEnabled = false
        this.notifyStatus(16, reason)
        AppLog.logger.error(
            describeConnection(connectEpoch) + " handle connect-exception, reason=" + reason + ", start disconnectDevice"
        )
        disconnectDeviceAfterException()
    }

    /**
     * Splits print failures by link state. With the link up it reports a failed print the user can
     * resume; with the link down it marks status 2 and takes the connection-exception path. After
     * close or disable it reports nothing.
     */
    private fun handlePrintConnectionFailure(reason: String?) {
        if (!printEnabled || closed) {
            return
        }
        if (BLESupport.getMInstance().isConnected()) {
            notifyConnectedPrintFail(reason)
        } else {
            printerStatus = 2
            this.updateStatus(3)
            handleConnectException(reason)
        }
    }

    /**
     * Fills pendingEpcs from the job's trimmed EPCs, then falls back to firstExtraData, then to
     * expectedCount placeholders. For example, with no EPCs and expectedCount 2 it adds the prefix
     * followed by 0 and by 1.
     */
    private fun initPendingEpcs() {
        if (!extraDataList.isEmpty()) {
            for (extraData in extraDataList) {
                if (!TextUtils.isEmpty(extraData)) {
                    pendingEpcs.add(extraData.trim())
                }
            }
        }
        if (pendingEpcs.isEmpty() && !TextUtils.isEmpty(firstExtraData)) {
            pendingEpcs.add(firstExtraData.trim())
        }
        if (pendingEpcs.isEmpty()) {
            for (i in 0..<expectedCount) {
                pendingEpcs.add(placeholderPrefix + i)
            }
        }
    }

    private fun notifyAckWaiters() {
        synchronized(ackLock) {
            if (ackWaitActive) {
                ackLock.notifyAll()
            }
        }
    }

    /**
     * Used for write status 2. It keeps the EPC open in both sets and clears any earlier failure
     * for it, which makes waitPrintAck wait without a deadline. An empty EPC falls back to the
     * first pending one, and if nothing is pending nothing is added.
     */
    private fun addEpcToPending(epc: String?) {
        var epc = epc
        if (TextUtils.isEmpty(epc)) {
            if (!pendingEpcs.isEmpty()) {
                epc = pendingEpcs.first()
            } else {
                epc = ""
            }
        } else {
            epc = epc!!.trim()
        }
        if (!TextUtils.isEmpty(epc)) {
            pendingEpcs.add(epc!!)
            unackedEpcs.add(epc)
            failedEpcs.removeAll { it.equals(epc, ignoreCase = true) }
        }
        this.hasUnconfirmedEpc = !unackedEpcs.isEmpty()
    }

    /**
     * Settles the wait only while it is still PENDING and reports whether this call settled it.
     * printJob relies on the result so that a send error is reported only when no callback settled
     * the wait first.
     */
    private fun tryCompleteAck(ack: AckState): Boolean {
        synchronized(ackLock) {
            if (ackState == AckState.PENDING) {
                ackState = ack
                printerStatus = if (ack == AckState.SUCCESS) 0 else 3
                if (ackWaitActive) {
                    ackLock.notifyAll()
                }
                return true
            }
            return false
        }
    }

    /**
     * Resets currentStatus to -1 and posts status 15 with the reason; the link is left as it is.
     */
    private fun notifyConnectedPrintFail(reason: String?) {
        this.currentStatus = -1
        this.notifyStatus(15, reason)
        AppLog.logger.error(
            describeConnection(connectEpoch) + " notify connected-print-fail, reason=" + reason
        )
    }

    /**
     * handleConnectException runs before connectLock is released, so by the time the connecting
     * thread wakes, printing is already disabled. Any pending print wait is failed as well.
     */
    private fun onConnectFailCallback(connectEpoch: Long, error: Throwable?) {
        printerStatus = 3
        this.updateStatus(4)
        AppLog.logger.error(describeConnection(connectEpoch) + " onConnectFail: " + error)
        handleConnectException("connect error callback: " + error)
        releaseConnectLock()
        tryCompleteAck(AckState.FAIL)
        notifyAckWaiters()
    }

    /**
     * If the printer was closed or disabled while connecting, the new link is dropped at once
     * instead of being used.
     */
    private fun onConnectSuccessCallback(connectEpoch: Long) {
        if (closed || !printEnabled) {
            BLESupport.getMInstance().disconnect()
            printerStatus = 2
            this.updateStatus(3)
            releaseConnectLock()
            notifyAckWaiters()
            return
        }
        // Set before polling. If the poll fails the value stays 0, the waiter is released, and
        // connectOnce then returns whatever isConnected reports.
        printerStatus = 0
        // 短轮询确认连接真正可用
        if (!waitConnected(connectCheckTimeoutMs)) {
            AppLog.logger.error(
                describeConnection(connectEpoch) + " connectSuccess callback but isConnection still false"
            )
            releaseConnectLock()
            notifyAckWaiters()
            return
        }
        // The write callback is registered only after the poll passes, so writes on a link that
        // never proved usable are not acknowledged.
        finishConnect()
        releaseConnectLock()
        notifyAckWaiters()
    }

    /**
     * 连接确认可用后挂写入回调并置就绪状态。
     */
    private fun finishConnect() {
        registerWriteCallback()
        this.updateStatus(1)
    }

    /**
     * 收到 disConnect 回调时，若处于打印等待阶段，立即失败并停止等待，避免阻塞当前任务。
     */
    private fun onDisconnectCallback() {
        // Closed or disabled: close or an earlier failure has already been handled, so this path
        // only tidies up and reports no error.
        if (closed || !printEnabled) {
            printerStatus = 2
            this.updateStatus(3)
            BLESupport.getMInstance().release()
            releaseConnectLock()
            notifyAckWaiters()
            return
        }
        // An EPC still awaiting confirmation means the link dropped mid-print. The job fails as a
        // print failure on a paused device, and the user is told which labels failed.
        if (hasUnconfirmedEpc) {
            var reason: String?
            synchronized(ackLock) {
                if (ackState == AckState.PENDING) {
                    clearPendingEpcs()
                    // Set back to true after clearPendingEpcs cleared it, so printJob's final
                    // check still treats the job as consumed even though the link is down.
                    hasUnconfirmedEpc = true
                    ackState = AckState.FAIL
                    printerStatus = 3
                    if (ackWaitActive) {
                        ackLock.notifyAll()
                    }
                }
                // Built under the lock so failedEpcs does not change while positions are matched.
                reason = buildFailureReason("device paused and disconnected")
            }
            printerStatus = 2
            this.updateStatus(3)
            BLESupport.getMInstance().release()
            releaseConnectLock()
            notifyAckWaiters()
            notifyConnectedPrintFail(reason)
            return
        }
        // No open EPC: a plain loss of link, which fails any pending wait and starts the
        // connection-exception path.
        printerStatus = 2
        this.updateStatus(3)
        BLESupport.getMInstance().release()
        releaseConnectLock()
        tryCompleteAck(AckState.FAIL)
        notifyAckWaiters()
        handleConnectException("disconnect callback")
    }

    /**
     * 批量打印：每个EPC对应同一张位图；出错时返回 false
     */
    private fun printBatchBitmap(bitmap: Bitmap, epcList: List<String>): Boolean {
        // Sends the same bitmap once per EPC in one call; for example, three EPCs give a list of
        // three references to one bitmap. Any exception returns false, and printJob then sends
        // each EPC separately.
        return try {
            val bitmapList = ArrayList<Bitmap>(epcList.size)
            for (i in epcList.indices) {
                bitmapList.add(bitmap)
            }
            BLESupport.getMInstance().printBitmaps(bitmapList, epcList)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Picks the EPC a callback refers to, in this order: the callback's own EPC, the oldest
     * unconfirmed EPC, the oldest pending EPC, and finally a placeholder numbered by the callback.
     * For example, a third callback with no EPC and nothing open maps to index 2.
     */
    private fun resolveEpcForCallback(epc: String?, callbackIndex: Int): String {
        if (!TextUtils.isEmpty(epc)) {
            return epc!!.trim()
        }
        if (!unackedEpcs.isEmpty()) {
            return unackedEpcs.first()
        }
        if (!pendingEpcs.isEmpty()) {
            return pendingEpcs.first()
        }
        return placeholderPrefix + callbackIndex
    }

    /**
     * Returns 1-based positions in extraDataList whose EPC failed, compared case-insensitively.
     * For example, [A, B, C] with failedEpcs [b] gives [2].
     */
    private fun findDuplicateIndexes(): List<Int> {
        if (extraDataList.isEmpty() || failedEpcs.isEmpty()) {
            return mutableListOf<Int>()
        }
        val duplicateIndexes: MutableList<Int> = ArrayList<Int>()
        var index = 0
        for (extraData in extraDataList) {
            // The counter moves before empty entries are skipped, so positions match the list as
            // stored.
            index++
            if (TextUtils.isEmpty(extraData)) {
                continue
            }
            for (failEpc in failedEpcs) {
                if (failEpc.equals(extraData, ignoreCase = true)) {
                    duplicateIndexes.add(index)
                    break
                }
            }
        }
        return duplicateIndexes
    }

    /**
     * Drops empty entries and exact repeats. Comparison is case-sensitive, so A and a both stay.
     */
    private fun dedupeExtraData(extraDataList: List<String>?): List<String> {
        if (extraDataList == null || extraDataList.isEmpty()) {
            return mutableListOf<String>()
        }
        // 保持原顺序
        val deduplicated = LinkedHashSet<String>()
        for (extraData in extraDataList) {
            if (!TextUtils.isEmpty(extraData)) {
                deduplicated.add(extraData)
            }
        }
        return ArrayList<String>(deduplicated)
    }

    private fun publishPrintEvent() {
        val last = this.lastEvent
        // A success event (status 3) already posted for this job uid is not posted again; failures
        // are posted every time.
        if (last != null && last.getUid() == currentJob.getUid() && last.getStatus() == 3) {
            return
        }
        val successEpcList: List<String> = collectSuccessEpcs()
        val printEvent = PrintEvent()
        printEvent.setUid(currentJob.getUid())
        printEvent.setClazz(currentJob.javaClass)
        printEvent.setQty(currentJob.getCnt())
        // The extra fields are filled only when at least one EPC succeeded.
        if (!successEpcList.isEmpty()) {
            printEvent.setExtraList(successEpcList)
            printEvent.setExtra(successEpcList.get(0))
        }
        if (printerStatus == 0 && (ackState == AckState.SUCCESS)) {
            printEvent.setStatus(3)
        } else {
            printEvent.setStatus(4)
        }
        this.lastEvent = printEvent
        BusProvider.getInstance().post(printEvent)
    }

    /**
     * 写入回调：累计各EPC的写入结果，全部有结果或出现失败时结束等待并按需上报失败。
     */
    private fun onWriteCallback(
        snList: String?,
        snSuccess: String?,
        writeStatus: Int?
    ) {
        // The outcome flags are decided under ackLock but acted on after it is released, so
        // handlePrintConnectionFailure, which may start a disconnect, runs without holding the
        // lock.
        var shouldComplete = false
        var shouldReportFail = false
        var failReason = "write failed callback"
        synchronized(ackLock) {
            // Callbacks that arrive after the wait settled, or outside any wait, are ignored.
            if (ackState != AckState.PENDING) {
                return
            }
            val callbackIndex = writeCallbackCount++
            val epc = resolveEpcForCallback(snSuccess, callbackIndex)

            // Status 0 records a success and status 2 keeps the EPC open. Any other status,
            // including null, fails the whole job at once and turns every remaining pending EPC
            // into a failure.
            if (writeStatus == 0) {
                markEpcSucceeded(epc)
            } else if (writeStatus == 2) {
                // 写入状态=2：不标记失败，只加入待确认集合，等待后续回调
                addEpcToPending(epc)
            } else {
                markEpcFailed(epc)
                clearPendingEpcs()
                ackState = AckState.FAIL
                printerStatus = 3
                failReason = buildFailureReason("write failed callback")
                shouldComplete = true
                shouldReportFail = true
            }

            // The job finishes only once every pending EPC has a result. It succeeds only with no
            // failures and at least expectedCount successes, or, for a job that carries only
            // placeholder EPCs, once every placeholder has succeeded. For example, three expected
            // and three successes gives SUCCESS, while two successes and one failure gives FAIL.
            if (!shouldComplete && pendingEpcs.isEmpty()) {
                // Placeholders are never stored in successEpcs, so the placeholder branch is
                // reached only when no real EPC exists and successEpcs is still empty.
                if (failedEpcs.isEmpty() && (successEpcs.size >= expectedCount
                            || (successEpcs.isEmpty() && TextUtils.isEmpty(firstExtraData)
                            && extraDataList.all { TextUtils.isEmpty(it) }))
                ) {
                    ackState = AckState.SUCCESS
                    printerStatus = 0
                    shouldComplete = true
                } else {
                    ackState = AckState.FAIL
                    printerStatus = 3
                    failReason = buildFailureReason("write failed callback")
                    shouldComplete = true
                    shouldReportFail = true
                }
            }

            // The waiter is also woken when an EPC becomes unconfirmed, so waitPrintAck can leave
            // its deadline wait and wait with no deadline.
            if ((shouldComplete || hasUnconfirmedEpc) && ackWaitActive) {
                ackLock.notifyAll()
            }
        }
        if (shouldComplete) {
            if (shouldReportFail) {
                AppLog.logger.error(
                    describeConnection(connectEpoch) + " write callback finished with failures, success=" + successEpcs.size + ", fail=" + failedEpcs.size + ", expected=" + expectedCount
                )
                handlePrintConnectionFailure(failReason)
            } else {
                AppLog.logger.info(
                    describeConnection(connectEpoch) + " write callback finished, all success, count=" + expectedCount
                )
            }
        }
    }

    /**
     * Orders successes by position in extraDataList, then appends the rest in arrival order, with
     * the set dropping repeats. Matching here is case-sensitive, so a success reported in another
     * case is appended at the end.
     */
    private fun collectSuccessEpcs(): List<String> {
        synchronized(ackLock) {
            if (successEpcs.isEmpty()) {
                return mutableListOf<String>()
            }
            // 保持 extraDataList 原顺序，结果去重
            val orderedSuccessEpcs = LinkedHashSet<String>()
            for (extra in extraDataList) {
                if (successEpcs.contains(extra)) {
                    orderedSuccessEpcs.add(extra)
                }
            }
            for (successEpc in successEpcs) {
                if (!TextUtils.isEmpty(successEpc)) {
                    orderedSuccessEpcs.add(successEpc)
                }
            }
            return ArrayList<String>(orderedSuccessEpcs)
        }
    }

    /**
     * connect 是异步功能：只等"功能时长"内的回调，不额外补轮询等 isConnection。
     */
    private fun waitConnectResult() {
        // On timeout it clears connecting itself, so a later connectOnce starts a new attempt, and
        // it marks failure if the link is down. A late callback with the same epoch can still run
        // afterwards.
        val deadline = SystemClock.elapsedRealtime() + connectTimeoutMs
        synchronized(connectLock) {
            while (connecting) {
                val remain = deadline - SystemClock.elapsedRealtime()
                if (remain <= 0) {
                    connecting = false
                    if (!BLESupport.getMInstance().isConnected()) {
                        printerStatus = 3
                        this.updateStatus(4)
                    }
                    return
                }
                try {
                    // The loop re-checks connecting after every wake, so early wakes only shorten
                    // the remaining wait.
                    connectLock.wait(remain)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag and returns with connecting possibly still set;
                    // the caller then reads isConnected.
                    Thread.currentThread().interrupt()
                    return
                }
            }
        }
    }

    /**
     * Blocks the printing thread until ackState leaves PENDING. Timeouts and interrupts are
     * settled here under the lock but reported after it is released.
     */
    private fun waitPrintAck(waitTimeout: Long) {
        var shouldReportFail = false
        var failReason: String? = "write fail"
        synchronized(ackLock) {
            var deadline = SystemClock.elapsedRealtime() + waitTimeout
            while (ackState == AckState.PENDING) {
                if (hasUnconfirmedEpc) {
                    // 有未确认EPC时不按截止时间等待，等待任何变化（回调通知 / disConnect）
                    try {
                        ackLock.wait()
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        if (ackState == AckState.PENDING) {
                            clearPendingEpcs()
                            ackState = AckState.FAIL
                            printerStatus = 3
                            failReason = buildFailureReason("write interrupted")
                            shouldReportFail = true
                        }
                        break
                    }
                    // After each wake the deadline restarts from now. For example, with the 15000
                    // ms timeout, a wake at 20 s moves the deadline to 35 s.
                    deadline = SystemClock.elapsedRealtime() + waitTimeout
                    continue
                }
                val remain = deadline - SystemClock.elapsedRealtime()
                // The deadline passed with no unconfirmed EPC: every pending EPC becomes a failure
                // and the state becomes TIMEOUT.
                if (remain <= 0) {
                    clearPendingEpcs()
                    ackState = AckState.TIMEOUT
                    printerStatus = 3
                    failReason = buildFailureReason("write timeout")
                    shouldReportFail = true
                    break
                }
                try {
                    ackLock.wait(remain)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    if (ackState == AckState.PENDING) {
                        clearPendingEpcs()
                        ackState = AckState.FAIL
                        printerStatus = 3
                        failReason = buildFailureReason("write interrupted")
                        shouldReportFail = true
                    }
                    break
                }
            }
            // Cleared on every exit, so later callbacks stop calling notifyAll.
            ackWaitActive = false
        }
        if (shouldReportFail) {
            AppLog.logger.error(
                "PrintLabelByRFIDBluetooth waitPrintAck timeout/fail, report failure event, reason=" + failReason
            )
            handlePrintConnectionFailure(failReason)
        }
    }

    /**
     * 轮询确认 isConnection 为 true；
     * 防止出现 connectSuccess 回调了但原生连接快速掉线的窗口期。
     */
    private fun waitConnected(waitTimeout: Long): Boolean {
        // Checks every 50 ms; the 1500 ms window allows about 30 checks.
        val deadline = SystemClock.elapsedRealtime() + waitTimeout
        while (!BLESupport.getMInstance().isConnected() && SystemClock.elapsedRealtime() < deadline) {
            SystemClock.sleep(50)
        }
        return BLESupport.getMInstance().isConnected()
    }

    /**
     * 等待 isConnection 变 false，确认底层真的掉线后再发起重连。
     */
    private fun waitDisconnected(waitTimeout: Long): Boolean {
        // Returns as soon as the link is down, otherwise checks one last time after the deadline.
        val deadline = SystemClock.elapsedRealtime() + waitTimeout
        while (SystemClock.elapsedRealtime() < deadline) {
            if (!BLESupport.getMInstance().isConnected()) {
                return true
            }
            SystemClock.sleep(50)
        }
        return !BLESupport.getMInstance().isConnected()
    }

    /**
     * Bytes written to this stream are discarded; labels reach the printer as bitmaps through
     * BLESupport.
     */
    override fun createOutputStream(): OutputStream {
        return DiscardOutputStream()
    }

    /**
     * Returns false while an exception disconnect is in progress. Otherwise it re-enables printing
     * and clears closed before connecting, because the connect-success callback checks both.
     */
    override fun initPrinter(): Boolean {
        super.initPrinter()
        if (disconnectingByException) {
            AppLog.logger.error(
                describeConnection(connectEpoch) + " initPrinter skipped: disconnectingByException=true"
            )
            return false
        }
        printEnabled = true
        closed = false
        printerStatus = -1
        this.updateStatus(0)
        return ensureConnected()
    }

    override fun isConnectedOk(): Boolean {
        val connected: Boolean = BLESupport.getMInstance().isConnected()
        AppLog.logger.info(
            describeConnection(connectEpoch) + " isInitedOK = " + connected
        )
        return connected
    }

    @Throws(BasePrinter.PrinterException::class)
    override fun printJob(printJob: PrintJob): Boolean {
        this.textHandler = TextHandler(this)
        this.ackState = AckState.SUCCESS
        if (BLESupport.getMInstance().isConnected() && printerStatus != 0) {
            printerStatus = 0
        }
        this.traceJobStatus(printJob, 1)
        // Plain and test label jobs may print without EPCs; every other job needs at least one.
        val needValidateExtraData = (printJob !is PlainLabelJob)
                && (printJob !is TestLabelPrinter)
        val extraData = printJob.getExtraData()
        val extraDataList: List<String> = resolveExtraDataList(extraData, printJob.getExtraDataList(), needValidateExtraData)
        // A job that needs EPCs but has none returns true, so it counts as consumed. Status 4 is
        // traced and no event is posted.
        if (needValidateExtraData && extraDataList.isEmpty()) {
            printerStatus = 3
            ackState = AckState.FAIL
            AppLog.logger.error(
                describeConnection(connectEpoch) + " skip invalid print job: extraData is empty, job=" + printJob.javaClass.simpleName + ", uid=" + printJob.getUid()
            )
            traceJobStatus(printJob, 4)
            return true
        }
        // Must be set before beginAckWait, which builds the pending set from it.
        this.extraDataList = extraDataList
        val currentExtraData = if (extraDataList.isEmpty()) extraData else extraDataList.get(0)
        firstExtraData = if (currentExtraData == null) "" else currentExtraData
        // Not connected: tries initPrinter once and checks the link again before giving up.
        if (!this.isConnectedOk()) {
            if (!this.initPrinter()) {
                AppLog.logger.error("AbstractTscPrinter isInitedOK = false")
                this.updateStatus(4)
                traceJobStatus(printJob, 4)
                return false
            }
            if (!this.isConnectedOk()) {
                AppLog.logger.error("AbstractTscPrinter isInitedOK = false")
                this.updateStatus(4)
                traceJobStatus(printJob, 4)
                return false
            }
        }

        printJob.prepare()
        val strings: List<String>? = printJob.toPrintStrings(this)
        // Nothing to print: returns true without calling completePrint, so no event is posted.
        if (strings == null || strings.isEmpty()) {
            return true
        } else {
            if (!BLESupport.getMInstance().isConnected()) {
                printerStatus = 2
                throw BasePrinter.PrinterException("打印机错误")
            }
            printerStatus = 0

            var bitmap: Bitmap?
            val settings: LabelPrintSettings = printJob as LabelPrintSettings
            // 24 characters per 40 width units, rounded. For example, width 60 gives 24 * 1.5 +
            // 0.5 = 36.5, so 36.
            this.maxLineLen = (24 * (settings.getWidth() / 40.0f) + 0.5).toInt()

            this.traceJobStatus(printJob, 2)
            val str = strings.get(0)
            // Only the first string is rendered. The value "finish" skips rendering and sending
            // but still completes the job.
            if (!TextUtils.equals(str, "finish")) {
                try {
                    bitmap = BaseLabelPrinter.renderLabel(
                        str,
                        settings.getWidth(),
                        settings.getHeight(),
                        1.58f,
                        true
                    )
                } catch (e: Exception) {
                    // With no bitmap no wait starts. ackState stays SUCCESS, but status 3 makes
                    // completePrint report failure.
                    bitmap = null
                    printerStatus = 3
                }

                if (bitmap != null) {
                    // Started before sending so no early callback is dropped; it expects one
                    // result per EPC, and at least one.
                    beginAckWait(maxOf(extraDataList.size, 1))

                    try {
                        // 尽量使用支持多标签批量打印的接口
                        if (extraDataList.size > 1) {
                            val supportBatch = printBatchBitmap(bitmap, extraDataList)
                            if (!supportBatch) {
                                AppLog.logger.error(
                                    describeConnection(connectEpoch) + " batch print api unavailable, fallback single print loop"
                                )
                                for (sn in extraDataList) {
                                    BLESupport.getMInstance().printBitmap(bitmap, sn)
                                }
                            }
                        } else {
                            // 单个标签直接打印
                            BLESupport.getMInstance().printBitmap(bitmap, firstExtraData)
                        }
                    } catch (e: Exception) {
                        AppLog.logger.error("PrintLabelByRFIDBluetooth printBitmap throw: " + e)
                        // Only the call that moves ackState off PENDING reports the failure, so a
                        // job a callback already failed is not reported twice. The wait below then
                        // returns at once.
                        if (this.tryCompleteAck(AckState.FAIL)) {
                            this.handlePrintConnectionFailure("printBitmap throw")
                        }
                    }
                    // Blocks until a result, disconnect, interrupt or timeout.
                    waitPrintAck(printAckTimeoutMs)
                }
            }
            // Publishes the job's event; its result is the success value returned below.
            val success: Boolean = completePrint()
            this.printStrings(strings, 0, true)

            // A failed job whose link is still up, or that ended with an unconfirmed EPC, returns
            // true so it counts as consumed, as long as printing is enabled. Other failures return
            // false.
            if (!success
                && (BLESupport.getMInstance().isConnected()
                        || hasUnconfirmedEpc) && ackState != AckState.SUCCESS
                && printEnabled && !closed
            ) {
                AppLog.logger.error(
                    describeConnection(connectEpoch) + " connected-print-fail consume current job, wait user resume"
                )
                return true
            }

            return success
        }
    }

    /**
     * closed and printEnabled are set before waiters are woken and the connect lock is released,
     * so woken threads and running callbacks see the printer as closed. IDLE ends any waitPrintAck
     * loop without a timeout report.
     */
    override fun closePrinter() {
        this.closed = true
        this.printEnabled = false
        this.ackState = AckState.IDLE
        this.disconnectingByException = false
        // A fresh epoch makes every callback of the current connection stale.
        this.connectEpoch = epochCounter.incrementAndGet()
        this.notifyAckWaiters()
        this.releaseConnectLock()
        BLESupport.getMInstance().release()
        try {
            BLESupport.getMInstance().disconnect()
            AppLog.logger.error("PrintLabelByRFIDBluetooth closePrinter, instance=" + instanceId)
        } catch (e: Exception) {
            AppLog.logger.error("PrintLabelByRFIDBluetooth closePrinter disconnect throw: " + e + ", instance=" + instanceId)
        }
    }

    /**
     * Success needs a live link, status 0 and a SUCCESS ack all at once; the event is published
     * either way.
     */
    override fun completePrint(): Boolean {
        val connected = BLESupport.getMInstance().isConnected()
        val printSucceed =
            connected && printerStatus == 0 && (ackState == AckState.SUCCESS)
        AppLog.logger.info(
            "PrintLabelByRFIDBluetooth completePrint, printerStatus = " + printerStatus + ", printAck = " + ackState + ", connected = " + connected
        )
        publishPrintEvent()
        return printSucceed
    }

    override fun onJobEnd() {
    }

    override fun getPrinterStatus(): Int {
        return this.printerStatus
    }

    override fun getMacAddress(): String {
        return this.macAddress
    }

    override fun getDisplayName(): String {
        return "RFID蓝牙标签机"
    }

    /**
     * Each callback is bound to the epoch it was created with and is ignored once connectEpoch
     * moves on. onStart is routed to the disconnect handler.
     */
    private fun createConnectCallback(epoch: Long): BluetoothConnectListener {
        return object : BluetoothConnectListener {
            override fun onStart() {
                if (!isEpochCurrent(epoch)) {
                    AppLog.logger.info(
                        describeConnection(epoch) + " ignore stale disConnect, current=" + connectEpoch
                    )
                    return
                }
                onDisconnectCallback()
            }

            override fun onConnected(device: BluetoothDevice?) {
                if (!isEpochCurrent(epoch)) {
                    AppLog.logger.info(
                        describeConnection(epoch) + " ignore stale connectSuccess, current=" + connectEpoch
                    )
                    return
                }
                onConnectSuccessCallback(epoch)
            }

            override fun onFailure(error: Throwable?) {
                if (!isEpochCurrent(epoch)) {
                    AppLog.logger.info(
                        describeConnection(epoch) + " ignore stale connectError, current=" + connectEpoch
                    )
                    return
                }
                onConnectFailCallback(epoch, error)
            }
        }
    }

    private fun isEpochCurrent(epoch: Long): Boolean {
        return this.connectEpoch == epoch
    }

    /**
     * Any EPC that starts with the prefix is treated as a placeholder, including a real one.
     */
    private fun isPlaceholderEpc(epc: String): Boolean {
        return epc.startsWith(placeholderPrefix)
    }

    private fun describeConnection(epoch: Long): String {
        return "PrintLabelByRFIDBluetooth[instance=" + instanceId + ", epoch=" + epoch + "]"
    }

    /**
     * 注册写入结果回调。
     */
    private fun registerWriteCallback() {
        // Routes every write result to onWriteCallback, which must be registered before printing
        // for acknowledgements to arrive.
        BLESupport
            .getMInstance()
            .setWriteCallback { snList: String?, snSuccess: String?, writeStatus: Int? -> onWriteCallback(snList, snSuccess, writeStatus) }
    }

    protected fun unsupportedOperation(): Boolean {
        throw AbstractMethodError()
    }

    /**
     * Ignores every byte written to it.
     */
    inner class DiscardOutputStream : OutputStream() {
        override fun write(oneByte: Int) {
        }

        override fun write(buffer: ByteArray?) {
        }
    }
}
