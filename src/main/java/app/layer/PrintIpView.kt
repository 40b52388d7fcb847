/*
 * Inflates a layout with a single edit field and lets callers prefill it.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerPrintIpBinding

class PrintIpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerPrintIpBinding

    init {
        inflateBinding()
    }

    /**
     * Replaces whatever text the field holds.
     */
    fun setContent(content: String) {
        binding.edit.setText(content)
    }

    private fun inflateBinding() {
        binding = LayerPrintIpBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
