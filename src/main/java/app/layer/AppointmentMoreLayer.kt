/*
 * A FrameLayout that inflates a three-option menu into itself and forwards taps on the clear,
 * history and refresh views to one ActionClickListener. Each tap maps to one callback: clear to
 * onClear, history to onHistory, refresh to onRefresh. Taps made before setOnActionClickListener
 * is called do nothing.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerAppointmentMoreBinding

class AppointmentMoreLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerAppointmentMoreBinding

    /**
     * Callbacks for the three menu options. The host implements them to react to the option the
     * user chose.
     */
    interface ActionClickListener {
        fun onClear()
        fun onHistory()
        fun onRefresh()
    }
    /**
     * Holds at most one listener. Each call to setOnActionClickListener replaces the previous one,
     * and the null-safe calls below skip the callback while it is unset.
     */
    private var listener: ActionClickListener? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initView()
    }

    private fun initView() {
        // Passing true for attachToParent adds the inflated views as children of this layer.
        binding = LayerAppointmentMoreBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clearTv.setOnClickListener { onTopOptionClick(this, it) }
        binding.historyTv.setOnClickListener { onMiddleOptionClick(this, it) }
        binding.refreshTv.setOnClickListener { onBottomOptionClick(this, it) }
    }

    private fun onTopOptionClick(layer: AppointmentMoreLayer, view: View) { listener?.onClear() }
    private fun onMiddleOptionClick(layer: AppointmentMoreLayer, view: View) { listener?.onHistory() }
    private fun onBottomOptionClick(layer: AppointmentMoreLayer, view: View) { listener?.onRefresh() }

    fun setOnActionClickListener(listener: ActionClickListener) { this.listener = listener }
}
