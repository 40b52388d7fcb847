/*
 * Tracks this device's ongoing calls as a list of CallRecordCreateHelper entries and sends call
 * actions (dial, answer, reject, record) to CallController and CallRecorder. Lookups by number
 * build a probe helper holding only the number and rely on the helper's equality to find the
 * stored entry. Dialling and incoming intents add entries, and removeRecord is the only removal.
 * Recording sets a per-record flag that the finish callback clears, saving the file only if a stop
 * was already marked pending.
 */
package app.call

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.appointment.CallRecordCreateHelper
import app.event.CallEndEvent
import app.event.Placeholder
import app.event.TextHolder
import app.settings.AppSettings
import cn.cyrelio.callmodule.CallLog2
import cn.cyrelio.callmodule.Call2
import cn.valririo.www.android_pad_booking.app.ValririoApp
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import com.kaer.subutil.record.CallRecorder
import com.kaer.subutil.record.RecordStorageConfig
import unnamed.CallController
import unnamed.CallException
import java.io.File

/**
 * 通话记录管理器，管理录音、通话记录的生命周期
 */
class CallRecordManager private constructor() {
    /**
     * Insertion order matters: getFirstRecordNumber reads index 0, and findConnectedRecord returns
     * the earliest answered entry.
     */
    private val callRecords = mutableListOf<CallRecordCreateHelper>()

    /**
     * 根据号码查找通话记录
     */
    fun findRecord(number: String): CallRecordCreateHelper {
        // Returns the stored entry when one matches, else a fresh helper that is not added to the
        // list. Changes to that fresh helper, such as the recording flag, are therefore not kept.
        val record = CallRecordCreateHelper().apply { setNumber(number) }
        val index = callRecords.indexOf(record)
        return if (index >= 0) callRecords[index] else record
    }

    /**
     * 处理首页传入的通话Intent
     */
    fun handleCallIntent(intent: Intent?) {
        if (intent == null) return

        // -1 marks a missing extra and ends handling after the log line.
        val callState = intent.getIntExtra("callState", -1)
        intent.getIntExtra("callType", -1)

        ValririoApp.appendLog("接收首页Intent：state=$callState")

        if (callState == -1) return

        // Only the Incoming state creates a record. Other states are logged and ignored.
        when (Call2.CallState.fromInt(callState)) {
            Call2.CallState.Incoming -> {
                val incomingRecord = CallRecordCreateHelper().apply {
                    startRecord(Call2.CallState.Incoming)
                }
                callRecords.add(incomingRecord)
            }
            else -> {}
        }
    }

    /**
     * 拨打电话
     */
    fun dial(number: String) {
        try {
            val record = CallRecordCreateHelper().apply { setNumber(number) }
            // A number that already has a record is not dialled again, and this returns silently.
            if (callRecords.contains(record)) return

            // Setting 0 selects the wireless path and any other value PSTN. The same setting picks
            // the audio source in startRecording.
            val callType = if (AppSettings.getBookingCallType() == 0) Call2.CallType.WIRELESS else Call2.CallType.PSTN
            // Spaces are stripped only for the call itself: "12 34" is dialled as "1234", while
            // the record and the TextHolder keep "12 34".
            CallController.getInstance().callNumber(callType, number.replace(" ", ""))

            // The record is added only after callNumber returns. If it throws CallException,
            // nothing is added and a toast is shown.
            record.startRecord(Call2.CallState.Out)
            callRecords.add(record)
            BusProvider.getInstance().post(TextHolder(number))
        } catch (e: CallException) {
            ManagerApp.getInstance().showToast(e.errorMessage)
        }
    }

    fun answerCall() {
        try {
            CallController.getInstance().answer()
        } catch (e: CallException) {
            ManagerApp.getInstance().showToast(e.errorMessage)
        }
    }

    /**
     * 拒接来电
     */
    fun markMissed(number: String) {
        // Hangup comes first. On success the matching record is finished as missed. On failure the
        // record is ended instead, or, when none matches, end events are posted so listeners still
        // reset.
        try {
            CallController.getInstance().hangup()
            val record = CallRecordCreateHelper().apply { setNumber(number) }
            val index = callRecords.indexOf(record)
            if (index >= 0) {
                callRecords[index].setStatusAndFinish(CallLog2.CallLogStatus.MISSED_TYPE)
            }
        } catch (e: CallException) {
            ManagerApp.getInstance().showToast(e.errorMessage)
            val record = CallRecordCreateHelper().apply { setNumber(number) }
            val index = callRecords.indexOf(record)
            if (index >= 0) {
                callRecords[index].endCall()
            } else {
                BusProvider.getInstance().post(CallEndEvent())
                BusProvider.getInstance().post(Placeholder())
            }
        }
    }

    /**
     * 开始录音
     */
    fun startRecording(context: Context, number: String) {
        val record = findRecord(number)
        val filePath = record.prepareRecordFile()
        // An empty path aborts before the flag is set or the recorder starts.
        if (TextUtils.isEmpty(filePath)) {
            ManagerApp.getInstance().showToast("文件创建错误！")
            return
        }
        record.isRecording = true
        val config = RecordStorageConfig()
        config.setAudioFormat(RecordStorageConfig.AudioFormat.WAV)
        config.setAudioSource(if (AppSettings.getBookingCallType() == 0) 4 else 1)
        CallRecorder.getInstance().startRecord(context, filePath, config, "", number, "")
        // The finish callback is registered after starting and passes the saved file to
        // onRecordSaved together with this record.
        CallRecorder.getInstance().setOnRecordFinishListener { file -> onRecordSaved(record, file) }
        ManagerApp.getInstance().showToast("开始录音")
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        // The recording flag is not cleared here. That happens in onRecordSaved once the recorder
        // reports the file.
        CallRecorder.getInstance().stopRecord()
        ManagerApp.getInstance().showToast("停止录音")
    }

    /**
     * 获取首条通话记录的号码
     */
    fun getFirstRecordNumber(): String {
        // Returns "" when the list is empty or the first entry has no number. Later entries are
        // not consulted.
        if (CollectionUtil.isNotEmpty(callRecords)) {
            val helper = callRecords[0]
            if (!TextUtils.isEmpty(helper.getNumber())) {
                return helper.getNumber()
            }
        }
        return ""
    }

    /**
     * 查找当前连接中的通话记录
     */
    fun findConnectedRecord(): CallRecordCreateHelper? {
        // Returns the earliest answered entry in insertion order, or null if none is answered.
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (helper in callRecords) {
                if (helper.isAnswered()) {
                    return helper
                }
            }
        }
        return null
    }

    /**
     * 指定号码的录音是否正在进行
     */
    fun isRecordActive(number: String): Boolean {
        // Goes through findRecord, so for an unknown number it reads the flag of a freshly built
        // helper.
        return findRecord(number).isRecording
    }

    /** 当前是否有活跃通话 */
    fun hasActiveCall(): Boolean = findConnectedRecord() != null

    /** 是否有通话记录 */
    fun hasRecords(): Boolean = CollectionUtil.isNotEmpty(callRecords)

    fun removeRecord(helper: CallRecordCreateHelper) {
        // Removal uses the helper's equality, so the first matching entry is removed.
        callRecords.remove(helper)
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallRecordManager() }
        val instance: CallRecordManager by instanceLazy

        private fun onRecordSaved(record: CallRecordCreateHelper, file: File) {
            record.isRecording = false
            // The file is saved here only when a stop was already marked pending on the record.
            if (record.isPendingStop) {
                record.saveRecord()
            }
        }
    }
}
