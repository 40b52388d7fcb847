/*
 * A FrameLayout that inflates a debug layout and fills its text view with the text
 * ValririoApp.getLog returns when the layer is constructed.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.app.ValririoApp
import cn.valririo.www.android_pad_booking.databinding.LayerDebugBinding

class DebugLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerDebugBinding

    val views: MutableMap<Int, View> = mutableMapOf()

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = LayerDebugBinding.inflate(LayoutInflater.from(context), this, true)
        // The text is set only once, during construction, and nothing in this class refreshes it
        // afterwards.
        binding.debug.text = ValririoApp.getLog()
    }

}
