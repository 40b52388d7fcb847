/*
 * Shows an incoming caller's details and turns the two buttons into call actions sent out on the
 * event bus. bind fills the labels and stores the caller's number, which the term button's handler
 * later passes to the call record manager. Both buttons end by posting a CallEndEvent; answering
 * first picks the call up.
 */
package app.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.appointment.DateFormatter
import app.call.CallRecordManager
import app.event.CallEndEvent
import app.event.CountHolder
import cn.valririo.www.android_pad_booking.databinding.LayerCallIncomingBinding
import cn.valririo.www.android_pad_booking.model.CustomerInfoModel
import cn.valririo.www.otto.BusProvider

class CallIncomingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerCallIncomingBinding
    private var phoneNumber = ""

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = LayerCallIncomingBinding.inflate(LayoutInflater.from(context), this, true)
        // Rejecting records the number saved by the last bind as missed, then posts the end event.
        binding.term.setOnClickListener {
            CallRecordManager.instance.markMissed(phoneNumber)
            BusProvider.getInstance().post(CallEndEvent())
        }
        // Answering picks the call up, posts a CountHolder of zero, then sends the same end event
        // as rejecting.
        binding.answer.setOnClickListener {
            CallRecordManager.instance.answerCall()
            BusProvider.getInstance().post(CountHolder(0))
            BusProvider.getInstance().post(CallEndEvent())
        }
    }

    /**
     * A uid of zero or below is treated as a caller without an account.
     */
    fun bind(info: CustomerInfoModel) {
        phoneNumber = info.tel
        binding.numberTv.text = info.tel
        binding.numberSmallTv.text = info.tel
        binding.nameTv.text = info.name
        // For callers without an account, this text is overwritten further down.
        binding.genderTv.text = DateFormatter.getGenderTitle(info.gender)
        binding.regionTv.text = info.region
        // Null counts show "--": 3 becomes "3" and null becomes "--".
        binding.appointmentTotalTv.text = formatCount(info.appointmentTotalTimes)
        binding.appointmentCancelOverdueTv.text = formatCount(info.appointmentCancelOverdueTimes)
        // TextUtils.isEmpty is true for both null and "", so the name row is hidden in either
        // case.
        binding.nameTv.visibility = if (TextUtils.isEmpty(info.name)) View.GONE else View.VISIBLE
        // Only one number label is shown at a time: a uid of 0 shows the large number, and a uid
        // of 7 shows the small number row.
        if (info.uid <= 0) {
            binding.numberSmallLl.visibility = View.GONE
            binding.numberTv.visibility = View.VISIBLE
            // for callers without an account the gender field shows the region
            binding.genderTv.text = info.region
        } else {
            binding.numberSmallLl.visibility = View.VISIBLE
            binding.numberTv.visibility = View.GONE
        }
    }

    private fun formatCount(value: Int?): String {
        return value?.toString() ?: "--"
    }
}
