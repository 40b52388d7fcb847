/*
 * A dial pad panel. NumberKeypad holds the typed number and reports each change back, and this
 * layer mirrors it into its text views and dims the call button when the number is empty. Tap
 * handlers read the number back from numberEdit and pass it to CallRecordManager to dial, mark
 * missed, or record, while CallController switches the speaker. The host switches the panel
 * between idle mode (resetState) and in-call mode (showCallState or showNumber), which change key
 * enabling, button visibility and the recording toggle. The call button's alpha is the shared flag
 * that decides whether dialing may happen.
 */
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
        // During init the layer has no parent yet, so rootView resolves to this layer itself,
        // which holds the views inflated just above.
        val rootView = rootView
        keyboard = NumberKeypad(rootView)

        keyboard.setListener(object : NumberKeypad.ContentListener {
            override fun onContentChanged(content: String) {
                // Both views hold the spaced form. Readers take numberEdit and strip the spaces
                // to get the plain number back.
                binding.numberTv.text = PhoneNumberFormatter.formatWithSpaces(content)
                binding.numberEdit.text = PhoneNumberFormatter.formatWithSpaces(content)

                // Any non-empty content counts as enabled, even a single "*".
                val enabled = !TextUtils.isEmpty(content)

                // dialNumber checks for alpha == 1.0f exactly, so the enabled value must stay
                // 1.0f. Empty content dims the button to 0.4f, which blocks dialing.
                binding.call.alpha = if (enabled) 1.0f else 0.4f
            }
        })

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.tag1.setOnClickListener { pressStar(this, it) }
        binding.tag2.setOnClickListener { pressHash(this, it) }
        binding.delIv.setOnClickListener { pressDelete(this, it) }
        binding.call.setOnClickListener { dialNumber(this, it) }
        binding.hangUp.setOnClickListener { hangUpCall(this, it) }
        binding.handsFree.setOnClickListener { toggleHandsFree(this, it) }
        binding.recording.setOnClickListener { toggleRecord(this, it) }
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

    private fun dialNumber(layer: DialLayer, view: View) {
        // the button stays dimmed while no number has been entered
        if (layer.binding.call.alpha == 1.0f) {
            // For example, "12 34" becomes "1234" before it is dialed.
            val number = PhoneNumberFormatter.stripSpaces(layer.binding.numberEdit.text.toString())
            CallRecordManager.instance.dial(number)
        }
    }

    private fun hangUpCall(layer: DialLayer, view: View) {
        // Reads the number the same way dialNumber does, so it is whatever showNumber,
        // showCallState or the keypad last put into numberEdit.
        val number = PhoneNumberFormatter.stripSpaces(layer.binding.numberEdit.text.toString())
        CallRecordManager.instance.markMissed(number)
    }

    private fun toggleHandsFree(layer: DialLayer, view: View) {
        // The selection changes only after setSpeaker succeeds. If setSpeaker throws a
        // CallException, the button keeps its old state and the exception's message is shown as a
        // toast.
        val newState = !layer.binding.handsFree.isSelected
        try {
            CallController.getInstance().setSpeaker(newState)
            layer.binding.handsFree.isSelected = newState
        } catch (e: CallException) {
            ManagerApp.getInstance().showToast(e.errorMessage)
        }
    }

    private fun toggleRecord(layer: DialLayer, view: View) {
        // Only showNumber enables recordingIv, and only when isRecordActive is true for the
        // number. resetState and showCallState disable it, so taps are ignored then.
        if (layer.binding.recordingIv.isEnabled) {
            // Selected means recording. Selecting starts recording for the stripped number, and
            // deselecting stops it.
            val newState = !layer.binding.recording.isSelected
            layer.binding.recording.isSelected = newState

            if (newState) {
                val number = PhoneNumberFormatter.stripSpaces(layer.binding.numberEdit.text.toString())
                CallRecordManager.instance.startRecording(layer.context, number)
            } else {
                CallRecordManager.instance.stopRecording()
            }
        }
    }

    fun showNumber(number: String) {
        // showCallState hides callingFv and shows numberTv. It must run before the lines below,
        // which reverse that.
        if (binding.call.visibility == View.VISIBLE) {
            showCallState(number)
        }

        // The toggle is enabled and shown selected only when CallRecordManager reports an active
        // recording for this exact number.
        binding.recordingIv.isEnabled = CallRecordManager.instance.isRecordActive(number)
        binding.recordingIv.isSelected = CallRecordManager.instance.isRecordActive(number)
        binding.numberTv.visibility = View.INVISIBLE
        binding.callingFv.visibility = View.VISIBLE
        keyboard.setText(number)
    }

    /**
     * Idle mode: keys and the call and delete buttons work, in-call controls are hidden, and the
     * caller info row is removed. handsFree is left selected, so the next toggleHandsFree computes
     * false and asks for the speaker off.
     */
    fun resetState() {
        keyboard.setKeysEnabled(true)

        binding.recordingIv.isEnabled = false
        binding.recordingIv.isSelected = false
        binding.tag1.isSelected = true
        binding.tag2.isSelected = true
        binding.handsFree.isSelected = true

        binding.call.visibility = View.VISIBLE
        binding.hangUp.visibility = View.INVISIBLE
        binding.recording.visibility = View.INVISIBLE
        binding.delIv.visibility = View.VISIBLE
        binding.handsFree.visibility = View.INVISIBLE
        binding.infoLl.visibility = View.GONE
        binding.numberTv.visibility = View.VISIBLE
        binding.callingFv.visibility = View.INVISIBLE
    }

    fun setCloseClickListener(listener: View.OnClickListener) {
        binding.closeIv.setOnClickListener(listener)
    }

    /**
     * A negative duration shows the placeholder text. Zero and above go to
     * DateFormatter.formatDuration.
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
     * In-call mode: keys are locked, hang-up, recording and hands-free controls appear, and
     * recording starts disabled. handsFree keeps its current selection, and infoLl is left as it
     * was.
     */
    fun showCallState(number: String) {
        keyboard.setKeysEnabled(false)

        binding.recordingIv.isEnabled = false
        binding.recordingIv.isSelected = false
        binding.tag1.isSelected = false
        binding.tag2.isSelected = false

        binding.call.visibility = View.INVISIBLE
        binding.hangUp.visibility = View.VISIBLE
        binding.recording.visibility = View.VISIBLE
        binding.delIv.visibility = View.INVISIBLE
        binding.handsFree.visibility = View.VISIBLE
        binding.numberTv.visibility = View.VISIBLE
        binding.callingFv.visibility = View.INVISIBLE

        keyboard.setText(number)
    }

    /**
     * The gender code is turned into text by DateFormatter.getGenderTitle. The info row stays
     * visible until resetState sets it to GONE.
     */
    fun setCallerInfo(name: String, gender: Int) {
        binding.nameTv.text = name
        binding.genderTv.text = DateFormatter.getGenderTitle(gender)
        binding.infoLl.visibility = View.VISIBLE
    }

    /**
     * This goes through dialNumber, so nothing is dialed while the button is dimmed.
     */
    fun performCallClick() {
        binding.call.performClick()
    }
}
