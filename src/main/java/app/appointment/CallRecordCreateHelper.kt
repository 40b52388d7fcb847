/*
 * Tracks one phone call from start to finish and turns it into a saved call record. startRecord
 * sets the call direction, starts a one-second timer and registers a CallStateListener with
 * MultiCallService2. Each callback hops to the main thread, takes the first usable remote number,
 * normalizes it and starts a customer lookup, then drives onStateChanged. The lookup result fills
 * in name, gender, uid and region; for an unanswered incoming call it also posts a popup event and
 * starts the ringtone. finishCall stops everything and either leaves the save pending until
 * recording stops (isPendingStop) or saves the record at once.
 */
package app.appointment

import android.text.TextUtils
import app.cashier.login.CountTimer
import app.call.CallRecordManager
import app.contacts.ContactBean
import app.contacts.ContactLookup
import app.database.CallRecordDao
import app.event.CallEndEvent
import app.event.CodeHolder
import app.event.CustomerHolder
import app.event.CustomerSummary
import app.event.KeyHolder
import app.event.Placeholder
import cn.cyrelio.callmodule.Call2
import cn.cyrelio.callmodule.Call2.CallState
import cn.cyrelio.callmodule.Call2.CallType
import cn.cyrelio.callmodule.CallListenerAdapter
import cn.cyrelio.callmodule.CallLog2.CallLogStatus
import cn.cyrelio.callmodule.MultiCallService2
import cn.valririo.www.android_pad_booking.app.ValririoApp
import cn.valririo.www.android_pad_booking.model.CustomerInfoModel
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.FileUtils
import cn.valririo.www.util.JsonUtil
import app.cashier.login.AndroidUtils
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.SdkCallRecords
import areacode.AreaCodeRules
import dialer.RingtoneUtil
import unnamed.AbstractCallController
import unnamed.CallController
import java.io.File

/**
 * <pre>
 *     desc   : 通话记录创建
 * </pre>
 */
class CallRecordCreateHelper : CustomerLookup.CustomerInfoListener {

    /**
     * Stays empty until a usable number arrives. handleIncomingNumber and the callbacks treat any
     * non-empty value as already handled, so later numbers are ignored.
     */
    private var phoneNumber: String = ""    //当前通话的电话号码

    /** 客户姓名（搜索有） */
    var customerName: String = ""
        private set

    /** 客户性别（搜索有） */
    var gender = 0
        private set

    private var customerUid: Long = 0       //客户信息（搜索有）
    /**
     * Only startRecord assigns this. onStateChanged ignores a state equal to it, and getRecordType
     * branches on it.
     */
    private var state: CallState = CallState.Idle       //通话状态
    /**
     * Holds the last non-ending state seen. Null means the call never moved past its initial
     * state, which is how an unanswered incoming call is recognised.
     */
    private var updateState: CallState? = null          //更新后的状态

    private var regionInfo: ContactBean? = null         //归属地

    private var callType: CallType = CallType.WIRELESS
    private var statusType: CallLogStatus = CallLogStatus.IDLE_TYPE   //通话记录状态类型

    /** 通话持续时间，单位秒 */
    var duration: Long = 0
        private set

    /** 起始创建时间，主要用于生成记录 */
    var startTime: Long = 0
        private set

    private var recordPath: String = ""     //录音文件路径

    /**
     * Computed once in startRecord. Combined with MISSED_TYPE, it turns record type 4 into 5.
     */
    private var repeated: Boolean = false       //重复来电
    /**
     * Non-null only while the call is live. stopTimer sets it to null, and onStateChanged and
     * onCustomerInfo read null as "call already finished".
     */
    private var timer: CountTimer? = CountTimer()
    private val listeners = ArrayList<DurationListener>()
    private val customerQuery = CustomerLookup()

    private val callListener = CallStateListener()
    var isRecording: Boolean = false

    /** 结束时是否在等待录音停止 */
    var isPendingStop: Boolean = false
        private set

    private fun handleIncomingNumber(remoteNumber: String) {
        ValririoApp.appendLog("来电电话：$remoteNumber")
        //仅处理第一个号码，phoneNumber 非空即已处理
        if (phoneNumber.isNotEmpty() || remoteNumber.isEmpty() || TextUtils.equals(remoteNumber, "null")
            || TextUtils.equals(remoteNumber, "NULL") || TextUtils.equals(remoteNumber, "Null")) return
        // Spaces are removed first, then at most one prefix is stripped. The "86" check runs
        // before "+86" and "0086". Example: "+86 123 4567" becomes "+861234567", then substring(3)
        // gives "1234567".
        var text = remoteNumber.replace(" ".toRegex(), "")
        if (text.startsWith("86")) {
            text = text.replaceFirst("86".toRegex(), "")
        } else if (text.startsWith("+86")) {
            text = text.substring(3)
        } else if (text.startsWith("0086")) {
            text = text.replaceFirst("0086".toRegex(), "")
        } else if (text.startsWith("0")) {    //固话处理
            val local = text.substring(1)
            if (AreaCodeRules.matches(local)) {
                text = text.substring(1)
            }
        }
        phoneNumber = text
        //搜索客户信息
        ValririoApp.appendLog("处理后来电电话：$phoneNumber" + "开始搜素用户信息")
        // The result comes back through onCustomerInfo, because startRecord registers this helper
        // as the lookup listener.
        customerQuery.query(phoneNumber)
    }

    private fun startRing() {
        ThreadUtil.runOnMainThread {
            ValririoApp.appendLog("打开铃声")
            RingtoneUtil.startRing(ManagerApp.getInstance())
        }
    }

    /**
     * Each non-ending state change restarts the timer and resets duration to 0. The saved duration
     * therefore counts from the latest state change (for example, from answering), not from
     * startTime.
     */
    private fun startTimer() {
        timer!!.stop()
        timer = CountTimer()
        duration = 0
        timer!!.start(1000) { _ ->
            duration += 1
            if (CollectionUtil.isNotEmpty(listeners)) {
                for (listener in listeners) {
                    listener.onTick(duration)
                }
            }
        }
    }

    private fun stopRing() {
        ThreadUtil.runOnMainThread {
            ValririoApp.appendLog("关闭铃声")
            RingtoneUtil.stopRing(ManagerApp.getInstance())
        }
    }

    /**
     * Also drops every DurationListener, so no ticks reach them after the call ends.
     */
    private fun stopTimer() {
        timer?.run {
            stop()
            timer = null
            listeners.clear()
        }
    }

    private fun onStateChanged(state: CallState) {
        ValririoApp.appendLog("更新通话记录状态：state=$state  updateState=$updateState")
        // Guards run in this order: a repeat of the stored state, a finished call (timer is null),
        // and a state equal to the initial direction are all ignored.
        if (updateState != null && updateState === state) return
        timer ?: return
        if (this.state === state) return
        when (state) {
            CallState.Idle, CallState.End -> {  //空闲、挂断
                stopTimer()
                //呼入-未接通
                if (this.state === CallState.Incoming && updateState == null) return
                finishCall()
            }
            else -> {
                updateState = state
                startTimer()
                // Only these two states count as answered. Answering silences the ringtone, posts
                // KeyHolder and starts recording 150 ms later on the UI thread.
                if (state === CallState.IncomingNumberReceived || state === CallState.Outgoing) {
                    stopRing()
                    BusProvider.getInstance().post(KeyHolder(phoneNumber))
                    ThreadUtil.runOnUiThreadDelayed({
                        CallRecordManager.instance.startRecording(ManagerApp.getInstance(), phoneNumber)
                    }, 150)
                }
            }
        }
    }

    private fun createRecord(): SdkCallRecords {
        val record = SdkCallRecords()
        record.number = phoneNumber
        record.date = startTime
        record.duration = duration
        record.type = getRecordType()
        record.name = customerName
        record.gender = gender
        record.absolutePath = recordPath
        record.customerUid = customerUid
        record.region = regionInfo?.region ?: AndroidUtils.getString(R.string.unknown_region)
        return record
    }

    /**
     * Incoming calls give 1 if answered, 5 if missed while other records existed, 4 if missed, and
     * -1 otherwise. Outgoing calls give 2 if answered and 3 if not. Any other initial state gives
     * -1. Example: incoming, never answered, MISSED_TYPE, repeated=true gives 5.
     */
    private fun getRecordType(): Int = when (state) {
        CallState.Incoming -> {
            when {
                updateState === CallState.IncomingNumberReceived -> 1//接通
                statusType === CallLogStatus.MISSED_TYPE && repeated -> 5//重复
                statusType === CallLogStatus.MISSED_TYPE -> 4//未接
                else -> -1
            }
        }
        CallState.Out -> when {
            updateState === CallState.Outgoing -> 2//接通
            else -> 3//未接
        }
        else -> -1
    }

    /** 更新通话记录状态类型并结束通话 */
    private fun setStatusNotify(logStatus: CallLogStatus) {
        // Repeating the same status is ignored, so each status finishes the call at most once.
        if (statusType === logStatus) return
        statusType = logStatus
        BusProvider.getInstance().post(CallEndEvent())
        finishCall()
    }

    /**
     * 结束通话：停止计时和铃声、取消注册监听器，录音中则停止录音，否则保存记录
     */
    fun finishCall() {
        stopTimer()
        stopRing()
        // An event is posted only for the Incoming or Out direction; other directions post
        // nothing.
        if (state === CallState.Incoming) {
            BusProvider.getInstance().post(CallEndEvent())
        }
        if (state == CallState.Out) {
            BusProvider.getInstance().post(Placeholder())
        }
        // The listener is removed before saving, so callbacks arriving after this point no longer
        // reach the helper.
        MultiCallService2.getInstance().removeListener(callListener)
        //录音中则先停止录音
        if (isRecording) {
            isPendingStop = true
            CallRecordManager.instance.stopRecording()
        } else {
            saveRecord()
        }
    }

    /**
     * 保存通话记录并移除当前记录
     */
    fun saveRecord() {
        // The record is built from the current field values, persisted, then removed from
        // CallRecordManager, then CodeHolder is posted with the number.
        CallRecordDao.getInstance().saveRecord(createRecord())
        CallRecordManager.instance.removeRecord(this@CallRecordCreateHelper)
        BusProvider.getInstance().post(CodeHolder(phoneNumber))
    }

    fun removeListener(listener: DurationListener) {
        // Adding or removing ignores duplicates and absent entries, so each listener is held at
        // most once.
        if (listeners.indexOf(listener) >= 0) {
            listeners.remove(listener)
        }
    }

    fun addListener(listener: DurationListener) {
        if (listeners.indexOf(listener) < 0) {
            listeners.add(listener)
        }
    }

    /**
     * Must be called before any callbacks arrive: it fixes the direction that onStateChanged and
     * getRecordType compare against, and it creates the live timer.
     */
    fun startRecord(state: CallState) {
        ValririoApp.appendLog("创建通话记录")
        this.state = state
        startTime = System.currentTimeMillis()
        startTimer()    //通话计时器，每秒走
        MultiCallService2.getInstance().addListener(callListener)//通话回调
        this.repeated = CallRecordManager.instance.hasRecords()
        customerQuery.setListener(this)
    }

    /**
     * If the Record directory cannot be created, recordPath keeps its previous value (empty at
     * first) and that value is returned.
     */
    fun prepareRecordFile(): String {
        val path = FileUtils.getBaseDir() + File.separator + "Record"
        if (FileUtils.exists(path)) {
            recordPath = path + File.separator + DateUtil.nowFileName() + ".wav"
        } else {
            FileUtils.mkdirs(path)
            if (FileUtils.exists(path)) {
                recordPath = path + File.separator + DateUtil.nowFileName() + ".wav"
            }
        }
        return recordPath
    }

    // 回调监听器
    inner class CallStateListener : CallListenerAdapter() {
        //来电号码回调
        override fun onIncomingNumber(ctrl: AbstractCallController?, call: Call2?, remoteNumber: String?, message: String?) {
            super.onIncomingNumber(ctrl, call, remoteNumber, message)
            ThreadUtil.runOnMainThread {
                ValririoApp.appendLog("通话回调onIncomingNumberRecv")
                // Skips the work once a number is known. handleIncomingNumber repeats this check
                // on its own.
                if (!TextUtils.isEmpty(phoneNumber) || call == null) return@runOnMainThread
                ValririoApp.appendLog("通话回调onIncomingNumberRecv,remoteNumber=" + call.remoteNumber)
                handleIncomingNumber(call.remoteNumber)
            }
        }

        //对方接听回调
        override fun onRemoteAccept(playerCtrl: AbstractCallController?, call: Call2?, message: String?) {
            super.onRemoteAccept(playerCtrl, call, message)
            ThreadUtil.runOnMainThread {
                ValririoApp.appendLog("onRemoteAcceptCall")
                if (!TextUtils.isEmpty(phoneNumber) || call == null) return@runOnMainThread
                ValririoApp.appendLog("onRemoteAcceptCall,remoteNumber=" + call.remoteNumber)
                handleIncomingNumber(call.remoteNumber)
            }
        }

        //通话状态变化回调
        override fun onCallStateChanged(playerCtrl: AbstractCallController?, call: Call2?, state: CallState?, message: String?) {
            super.onCallStateChanged(playerCtrl, call, state, message)
            ThreadUtil.runOnMainThread {
                if (call != null) {
                    ValririoApp.appendLog("通话回调onCallStateChanged：state=" + call.state)
                    callType = call.callType
                    handleIncomingNumber(call.remoteNumber)
                    // Uses the state passed to the callback, falling back to the call's own state
                    // when it is null.
                    onStateChanged(state ?: call.state)
                }
            }
        }

        //摘机、挂机事件
        override fun onHookStateChanged(isHookOff: Boolean, message: String?) {
            super.onHookStateChanged(isHookOff, message)
            ThreadUtil.runOnMainThread {
                // A false isHookOff is handled as hang-up. A true value is mapped to
                // IncomingNumberReceived, which onStateChanged and getRecordType treat as
                // answered.
                if (!isHookOff) {
                    ValririoApp.appendLog("通话回调onHookOffRecv")
                    onStateChanged(CallState.End)
                    //未接通
                    if (updateState == null && state === CallState.Incoming) {
                        setStatusNotify(CallLogStatus.MISSED_TYPE)
                    }
                } else {
                    onStateChanged(CallState.IncomingNumberReceived)
                }
            }
        }

        //对方挂断
        override fun onRemoteHangup(playerCtrl: AbstractCallController?, call: Call2?, message: String?) {
            super.onRemoteHangup(playerCtrl, call, message)
            ThreadUtil.runOnMainThread {
                ValririoApp.appendLog("通话回调onRemoteTerm")
                call?.run {
                    // A remote hang-up triggers a local hangup through CallController, but only
                    // when the call object is present.
                    CallController.getInstance().hangup()
                } //挂断
            }
        }

        //未接来电回调，更新通话记录状态类型
        override fun onMissedCall(playerCtrl: AbstractCallController?, call: Call2?, message: String?) {
            super.onMissedCall(playerCtrl, call, message)
            ThreadUtil.runOnMainThread {
                // The call log's status goes through setStatusNotify, which finishes the call
                // unless that status was already set.
                call?.callLog?.status?.run { setStatusNotify(this) }
            }
        }

        //监测PSTN线路
        override fun onPstnOnline(pstnOnline: Boolean, message: String?) {//Pstn online state
            super.onPstnOnline(pstnOnline, message)
            ThreadUtil.runOnMainThread {
                ValririoApp.appendLog("通话回调onPstnLineStateRecv")
                if (!pstnOnline) {//PSTN线路未上线
                    // Losing the PSTN line hangs up the current call.
                    CallController.getInstance().hangup()//挂断
                }
            }
        }
    }

    interface DurationListener {
        fun onTick(duration: Long)
    }

    override fun onCustomerInfo(customerInfo: CustomerInfoModel) {
        customerName = customerInfo.name
        gender = customerInfo.gender
        customerUid = customerInfo.uid
        //区域
        val info = ContactLookup.findContact(ManagerApp.getInstance(), customerInfo.tel)
        regionInfo = info
        customerInfo.region = info?.region ?: AndroidUtils.getString(R.string.unknown_region)
        ValririoApp.appendLog("搜素用户信息结果：${JsonUtil.getGson().toJson(customerInfo)}")
        ValririoApp.appendLog("归属地查询：${JsonUtil.getGson().toJson(regionInfo)}")
        when (state) {
            // The popup and ringtone appear only if the call is still live and not yet answered,
            // so a late lookup result does not ring.
            CallState.Incoming -> if (timer != null && !isAnswered()) {
                ValririoApp.appendLog("开始显示接听弹窗以及响铃")
                BusProvider.getInstance().post(CustomerHolder(customerInfo))
                startRing()
            }
            CallState.Out -> {
                ValririoApp.appendLog("开始更新接听客户信息")
                BusProvider.getInstance().post(CustomerSummary(customerInfo))
            }
            else -> {}
        }
    }

    /** 通话是否已接通 */
    fun isAnswered(): Boolean = updateState != null && (updateState == CallState.IncomingNumberReceived || updateState == CallState.Outgoing)

    /**
     * Works like setStatusNotify but posts no CallEndEvent of its own. finishCall still posts one
     * for incoming calls.
     */
    fun setStatusAndFinish(logStatus: CallLogStatus) {
        if (statusType === logStatus) return
        statusType = logStatus
        finishCall()
    }

    /**
     * Passes through the same guards as the callbacks, so it does nothing after the call has
     * finished.
     */
    fun endCall() {
        onStateChanged(CallState.End)
    }


    /**
     * Two helpers are equal when their numbers are equal, so two helpers that both have no number
     * yet are equal. hashCode changes whenever phoneNumber is assigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as CallRecordCreateHelper

        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    override fun hashCode(): Int {
        return phoneNumber.hashCode()
    }

    fun getNumber(): String = phoneNumber

    /**
     * Stores the number as given, without normalization, and starts a lookup. Because the number
     * is now non-empty, later callback numbers are ignored.
     */
    fun setNumber(number: String) {
        this.phoneNumber = number
        customerQuery.query(number)
    }

}
