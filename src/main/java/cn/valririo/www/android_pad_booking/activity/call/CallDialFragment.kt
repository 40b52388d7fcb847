/*
 * Runs the dial pad page of the call panel. Keypad input is mirrored, with spaces, into two number
 * texts, and the call button's alpha (0.4 when empty, 1.0 otherwise) also serves as its enabled
 * flag. Otto bus events switch between an idle pad layout and an in-call layout: KeyHolder loads a
 * number and enters the in-call layout, TextHolder only switches layout, and Placeholder or
 * CallEndEvent return to the pad. Dialing, hang-up, recording and record lookup go through
 * CallRecordManager, and the speaker goes through CallController. For an answered call record, a
 * duration listener updates the status text; it is attached in onVisible and removed in
 * onInvisible.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.appointment.CallRecordCreateHelper
import app.appointment.DateFormatter
import app.appointment.NumberKeypad
import app.appointment.PhoneNumberFormatter
import app.call.CallPageNavigator
import app.call.CallRecordManager
import app.cashier.login.AndroidUtils
import app.event.CallEndEvent
import app.event.ContentEvent
import app.event.KeyHolder
import app.event.NameHolder
import app.event.Placeholder
import app.event.TextHolder

import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallDialBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.otto.BusProvider

import unnamed.CallController
import unnamed.CallException

import com.squareup.otto.Subscribe

/**
 * 电话拨号盘页面
 *
 * @支持拨号盘拨号，录音，免提
 *
 */
class CallDialFragment : BaseViewBindingFragment<FragmentCallDialBinding>() {

    /**
     * Built on rootView, so the keypad uses the key views in this page's layout. The bus handlers
     * below depend on it being assigned in initView.
     */
    private lateinit var keyboard: NumberKeypad

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallDialBinding {
        return FragmentCallDialBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // 注册Bus事件监听
        registerBus()

        // 初始化键盘
        keyboard = NumberKeypad(rootView)
        keyboard.setListener(object : NumberKeypad.ContentListener {
            override fun onContentChanged(content: String) {
                binding.numberText.text = PhoneNumberFormatter.formatWithSpaces(content)
                binding.numberBgText.text = PhoneNumberFormatter.formatWithSpaces(content)
                // The alpha set here is what onCallClick checks, so an empty number cannot be
                // dialed.
                binding.callLayout.alpha = if (TextUtils.isEmpty(content)) 0.4f else 1.0f

                // The typed content is forwarded only while CallRecordFragment is the top left
                // page.
                if (CallPageNavigator.instance.topLeftFragment is CallRecordFragment) {
                    // 发送键盘内容事件
                    BusProvider.getInstance().post(ContentEvent(content))
                }
            }
        })

        // 绑定事件监听器
        bindClickListeners()

        // 初始化 UI 状态
        showDialingState()
    }

    /**
     * 绑定事件监听器
     */
    private fun bindClickListeners() {
        binding.tag1Layout.setOnClickListener { onStarClick(it) }
        // The star key's long press appends a comma. Returning true consumes it, so a "*" is not
        // also added by the click.
        binding.tag1Layout.setOnLongClickListener { onCommaLongClick(it) }
        binding.tag2Layout.setOnClickListener { onHashClick(it) }
        binding.delIcon.setOnClickListener { onDeleteClick(it) }
        binding.callLayout.setOnClickListener { onCallClick(it) }
        binding.hangUpLayout.setOnClickListener { onHangUpClick(it) }
        binding.handsFreeLayout.setOnClickListener { onHandsFreeClick(it) }
        binding.recordingLayout.setOnClickListener { onRecordToggleClick(it) }
    }

    /**
     * 处理星号点击
     */
    private fun onStarClick(view: View) {
        keyboard.appendText("*")
    }

    /**
     * 处理逗号长按
     */
    private fun onCommaLongClick(view: View): Boolean {
        keyboard.appendText(",")
        return true
    }

    /**
     * 处理井号点击
     */
    private fun onHashClick(view: View) {
        keyboard.appendText("#")
    }

    /**
     * 处理删除按钮点击
     */
    private fun onDeleteClick(view: View) {
        keyboard.backspace()
    }

    /**
     * 处理通话按钮点击
     */
    private fun onCallClick(view: View) {
        // 检查通话按钮透明度是否为1（即是否可点击）
        if (binding.callLayout.alpha == 1.0f) {
            // Spaces shown for readability are stripped before dialing.
            val phoneNumber = PhoneNumberFormatter.stripSpaces(binding.numberText.text.toString())
            CallRecordManager.instance.dial(phoneNumber)
        }
    }

    /**
     * 处理挂断按钮点击
     */
    private fun onHangUpClick(view: View) {
        val phoneNumber = PhoneNumberFormatter.stripSpaces(binding.numberText.text.toString())
        // Hang-up works on the stripped displayed number and marks it as missed in
        // CallRecordManager.
        CallRecordManager.instance.markMissed(phoneNumber)
    }

    /**
     * 处理免提按钮点击
     */
    private fun onHandsFreeClick(view: View) {
        // The selection changes only after setSpeaker succeeds. On CallException the button keeps
        // its old state and the error message is shown in a toast.
        val flag = !binding.handsFreeLayout.isSelected

        try {
            // 设置免提状态
            CallController.getInstance().setSpeaker(flag)
            // 更新UI状态
            binding.handsFreeLayout.isSelected = flag
        } catch (e: CallException) {
            // 显示错误信息
            showToast(e.errorMessage)
        }
    }

    /**
     * 处理录音按钮点击
     */
    private fun onRecordToggleClick(view: View) {
        // 检查录音是否可用（透明度为1表示可用）
        if (binding.recordingText.alpha == 1.0f) {
            // The recording text reaches alpha 1.0 only in dialNumber. Both layout methods reset
            // it to 0.4, so recording can be toggled only after a number has been loaded for a
            // call.
            val flag = !binding.recordingLayout.isSelected

            // 更新录音状态
            binding.recordingLayout.isSelected = flag

            if (flag) {
                // 获取当前键盘中的号码并开始录音
                val phoneNumber = PhoneNumberFormatter.stripSpaces(binding.numberText.text.toString())
                // Recording is keyed by the stripped displayed number.
                CallRecordManager.instance.startRecording(requireContext(), phoneNumber)
            } else {
                // 停止录音
                CallRecordManager.instance.stopRecording()
            }
        }
    }

    /**
     * 显示拨号盘UI状态
     */
    private fun showDialingState() {
        // 启用键盘按键
        keyboard.setKeysEnabled(true)

        // 设置特定按键的状态
        binding.tag1Layout.isSelected = true
        // Both layout methods set the star and hash tiles' selected state: true on the idle pad,
        // false in the in-call layout.
        binding.tag2Layout.isSelected = true

        // 设置免提按钮状态
        binding.handsFreeLayout.isSelected = true

        // 设置控件可见性
        binding.numberBgText.visibility = View.VISIBLE
        // Idle pad layout: the call button and delete icon are shown, and the in-call controls and
        // status are hidden.
        binding.callLayout.visibility = View.VISIBLE
        binding.hangUpLayout.visibility = View.INVISIBLE
        binding.recordingLayout.visibility = View.INVISIBLE
        binding.delIcon.visibility = View.VISIBLE
        binding.handsFreeLayout.visibility = View.INVISIBLE
        binding.statusText.visibility = View.INVISIBLE

        // Recording is shown as unavailable until dialNumber enables it.
        binding.recordingText.alpha = 0.4f
        binding.statusText.text = AndroidUtils.getString(R.string.dial_outgoing)
    }

    /**
     * 显示键盘输入状态UI
     */
    private fun showKeyboardState() {
        // 禁用键盘按键
        keyboard.setKeysEnabled(false)

        // 设置特定按键的状态
        binding.tag1Layout.isSelected = false
        binding.tag2Layout.isSelected = false

        // 设置控件可见性
        binding.numberBgText.visibility = View.INVISIBLE
        binding.callLayout.visibility = View.INVISIBLE
        // In-call layout: hang-up, recording, speaker and status are shown, and the call button
        // and delete icon are hidden while the keys are disabled.
        binding.hangUpLayout.visibility = View.VISIBLE
        binding.recordingLayout.visibility = View.VISIBLE
        binding.delIcon.visibility = View.INVISIBLE
        binding.handsFreeLayout.visibility = View.VISIBLE
        binding.statusText.visibility = View.VISIBLE

        // 设置录音按钮状态
        binding.recordingText.alpha = 0.4f

        // 设置初始状态文本
        binding.statusText.text = AndroidUtils.getString(R.string.dial_outgoing)
    }


    /**
     * 处理键盘输入事件
     */
    @Subscribe
    fun onInput(event: NameHolder) {
        // Empty names are ignored so the current keypad content is not wiped.
        if (!TextUtils.isEmpty(event.name)) {
            keyboard.setText(event.name)
        }
    }

    /**
     * 处理通话事件
     */
    @Subscribe
    fun onCalling(event: KeyHolder) {
        // 用其拨打电话
        dialNumber(event.key)
    }

    /**
     * 处理外出通话事件
     */
    @Subscribe
    fun onCallOut(event: TextHolder) {
        // 显示键盘状态UI
        showKeyboardState()
    }

    /**
     * 开始拨号
     */
    private fun dialNumber(number: String) {
        // The call button's visibility tells which layout is showing, so the switch to the in-call
        // layout happens only from the idle pad.
        if (binding.callLayout.visibility == View.VISIBLE) {
            // 显示键盘状态UI
            showKeyboardState()
        }
        // 设置号码
        keyboard.setText(number)
        // 设置录音按钮为可用状态
        binding.recordingText.alpha = 1.0f
        // The recording button reflects whether a recording is already active for this number. For
        // example, if the same call's number is loaded again, the button stays selected.
        binding.recordingLayout.isSelected = CallRecordManager.instance.isRecordActive(number)
        // 开始通话计时
        startDurationTimer()
    }

    /**
     * 处理外出通话结束事件
     */
    @Subscribe
    fun onCallOutGoingEnd(event: Placeholder) {
        // 显示拨号盘状态
        showDialingState()
    }

    /**
     * 处理来电通话结束事件
     */
    @Subscribe
    fun onCallInComingEnd(event: CallEndEvent) {
        // 显示拨号盘状态
        showDialingState()
    }


    /**
     * 启动通话计时器
     */
    private fun startDurationTimer() {
        // The number is read back from the display and stripped, so it matches what
        // keyboard.setText just put there.
        val phoneNumber = PhoneNumberFormatter.stripSpaces(binding.numberText.text.toString())
        // 查找通话记录
        val record = CallRecordManager.instance.findRecord(phoneNumber)
        // 如果已接通，设置计时监听器
        if (record.startTime > 0 && record.isAnswered()) {
            // The current duration is shown at once instead of waiting for the first tick. This
            // happens only when the record has a positive start time and is answered.
            val duration = record.duration
            binding.statusText.text = DateFormatter.formatDuration(duration)
            // 添加计时监听器
            record.addListener(durationListener)
        }
    }

    /**
     * 停止通话计时器
     */
    private fun stopDurationTimer() {
        // Uses the same lookup and condition as startDurationTimer, so the listener is removed
        // only from a record it could have been added to.
        val phoneNumber = PhoneNumberFormatter.stripSpaces(binding.numberText.text.toString())

        // 查找通话记录
        val record = CallRecordManager.instance.findRecord(phoneNumber)

        // 如果已接通
        if (record.startTime > 0 && record.isAnswered()) {
            // 移除计时监听器
            record.removeListener(durationListener)
        }
    }

    /**
     * 通话时长监听器
     */
    private val durationListener = object : CallRecordCreateHelper.DurationListener {
        // Fires on every tick. It is removed in onInvisible so it stops touching the view while the
        // page is paused.
        override fun onTick(duration: Long) {
            // Each tick writes the formatted duration into the status text.
            binding.statusText.text = DateFormatter.formatDuration(duration)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // 停止通话计时
        stopDurationTimer()
    }

    /**
     * Reattaches the duration listener when the page shows again, provided the displayed number's
     * record is answered.
     */
    override fun onVisible() {
        super.onVisible()
        // 启动通话计时
        startDurationTimer()
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        // The base teardown runs first, then the view cache is emptied.
        super.onDestroyView()
        clearViewCache()
    }
}
