package app.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.appointment.DateFormatter
import app.appointment.NumberKeypad
import app.appointment.PhoneNumberFormatter
import app.call.CallRecordManager
import cn.valririo.www.android_pad_booking.databinding.LayerDialBinding
import cn.valririo.www.app.ManagerApp
import unnamed.CallController
import unnamed.CallException

/**
 * Dial pad with two modes: resetState shows the dialing controls and showCallState the in-call
 * controls. The dial button's alpha also serves as its enabled flag.
 */
class DialLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: LayerDialBinding
    private lateinit var keyboard: NumberKeypad
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initialize()
    }

    private fun initialize() {
        binding = LayerDialBinding.inflate(LayoutInflater.from(context), this, true)
        // During init the layer has no parent yet, so rootView is this layer itself and the keypad
        // is built over the views just inflated.
        val rootView = rootView
        keyboard = NumberKeypad(rootView)

        keyboard.setListener(object : NumberKeypad.ContentListener {
            override fun onContentChanged(content: String) {
                // Both views hold the spaced form. Readers take panelNumberTv and strip the spaces
                // to get the plain number back.
                binding.numberTv.text = PhoneNumberFormatter.formatWithSpaces(content)
                binding.panelNumberTv.text = PhoneNumberFormatter.formatWithSpaces(content)

                val enabled = !TextUtils.isEmpty(content)

                // copyNumber checks for alpha == 1.0f exactly, so the enabled value must stay
                // 1.0f. Empty content dims the button to 0.4f, which blocks dialing.
                binding.dialBtn.alpha = if (enabled) 1.0f else 0.4f
            }
        })

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.starBtn.setOnClickListener { pressStar(this, it) }
        binding.hashBtn.setOnClickListener { pressHash(this, it) }
        binding.deleteBtn.setOnClickListener { pressDelete(this, it) }
        binding.dialBtn.setOnClickListener { copyNumber(this, it) }
        binding.callActionBtn.setOnClickListener { callNumber(this, it) }
        binding.speakerBtn.setOnClickListener { toggleMute(this, it) }
        binding.recordBtn.setOnClickListener { toggleRecord(this, it) }
    }

    private fun pressStar(layer: DialLayer, view: View) {
        layer.keyboard.appendText("*")
    }

    private fun pressHash(layer: DialLayer, view: View) {
        layer.keyboard.appendText("#")
    }

    private fun pressDelete(layer: DialLayer, view: View) {
        layer.keyboard.backspace()
    }

    private fun copyNumber(layer: DialLayer, view: View) {
        // the button stays dimmed while no number has been entered
        if (layer.binding.dialBtn.alpha == 1.0f) {
            val number = PhoneNumberFormatter.stripSpaces(layer.binding.panelNumberTv.text.toString())
            CallRecordManager.instance.dial(number)
        }
    }

    private fun callNumber(layer: DialLayer, view: View) {
        val number = PhoneNumberFormatter.stripSpaces(layer.binding.panelNumberTv.text.toString())
        CallRecordManager.instance.markMissed(number)
    }

    private fun toggleMute(layer: DialLayer, view: View) {
        // The selection changes only after setSpeaker returns. On CallException the button keeps
        // its old state and the error text is shown.
        val newState = !layer.binding.speakerBtn.isSelected
        try {
            CallController.getInstance().setSpeaker(newState)
            layer.binding.speakerBtn.isSelected = newState
        } catch (e: CallException) {
            ManagerApp.getInstance().showToast(e.errorMessage)
        }
    }

    private fun toggleRecord(layer: DialLayer, view: View) {
        // Only showNumber enables recordStateView, and only when isRecordActive is true for the
        // number. resetState and showCallState disable it, so taps are ignored then.
        if (layer.binding.recordStateView.isEnabled) {
            val newState = !layer.binding.recordBtn.isSelected
            layer.binding.recordBtn.isSelected = newState

            if (newState) {
                val number = PhoneNumberFormatter.stripSpaces(layer.binding.panelNumberTv.text.toString())
                CallRecordManager.instance.startRecording(layer.context, number)
            } else {
                CallRecordManager.instance.stopRecording()
            }
        }
    }

    fun showNumber(number: String) {
        // showCallState hides numberPanel and shows numberTv. It must run before the lines below,
        // which reverse that.
        if (binding.dialBtn.visibility == View.VISIBLE) {
            showCallState(number)
        }

        // This runs after showCallState because that call clears both flags.
        binding.recordStateView.isEnabled = CallRecordManager.instance.isRecordActive(number)
        binding.recordStateView.isSelected = CallRecordManager.instance.isRecordActive(number)
        binding.numberTv.visibility = View.INVISIBLE
        binding.numberPanel.visibility = View.VISIBLE
        keyboard.setText(number)
    }

    fun resetState() {
        keyboard.setKeysEnabled(true)

        binding.recordStateView.isEnabled = false
        binding.recordStateView.isSelected = false
        binding.starBtn.isSelected = true
        binding.hashBtn.isSelected = true
        binding.speakerBtn.isSelected = true

        binding.dialBtn.visibility = View.VISIBLE
        binding.callActionBtn.visibility = View.INVISIBLE
        binding.recordBtn.visibility = View.INVISIBLE
        binding.deleteBtn.visibility = View.VISIBLE
        binding.speakerBtn.visibility = View.INVISIBLE
        binding.callerInfoLayout.visibility = View.GONE
        binding.numberTv.visibility = View.VISIBLE
        binding.numberPanel.visibility = View.INVISIBLE
    }

    fun setCloseClickListener(listener: View.OnClickListener) {
        binding.closeBtn.setOnClickListener(listener)
    }

    /**
     * A negative duration shows a placeholder instead of a formatted time.
     */
    fun setDuration(duration: Long) {
        if (duration < 0) {
            binding.durationTv.text = "--:--"
        } else {
            binding.durationTv.text = DateFormatter.formatDuration(duration)
        }
    }

    fun setNumber(number: String) {
        keyboard.setText(number)
    }

    /**
     * Enters in-call mode: keys are disabled, dial and delete are hidden, and the number shows in
     * numberTv.
     */
    fun showCallState(number: String) {
        keyboard.setKeysEnabled(false)

        binding.recordStateView.isEnabled = false
        binding.recordStateView.isSelected = false
        binding.starBtn.isSelected = false
        binding.hashBtn.isSelected = false

        binding.dialBtn.visibility = View.INVISIBLE
        binding.callActionBtn.visibility = View.VISIBLE
        binding.recordBtn.visibility = View.VISIBLE
        binding.deleteBtn.visibility = View.INVISIBLE
        binding.speakerBtn.visibility = View.VISIBLE
        binding.numberTv.visibility = View.VISIBLE
        binding.numberPanel.visibility = View.INVISIBLE

        keyboard.setText(number)
    }

    fun setCallerInfo(name: String, gender: Int) {
        binding.nameTv.text = name
        binding.genderTv.text = DateFormatter.getGenderTitle(gender)
        binding.callerInfoLayout.visibility = View.VISIBLE
    }

    /**
     * This goes through copyNumber, so nothing is dialed while the button is dimmed.
     */
    fun performCallClick() {
        binding.dialBtn.performClick()
    }
}
