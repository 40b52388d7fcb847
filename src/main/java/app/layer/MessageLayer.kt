/*
 * A FrameLayout that inflates a dialog layout into itself and lets callers set its one text field
 * through setContent.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerDialogBinding

class MessageLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerDialogBinding
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        inflateLayout()
    }

    /**
     * Sets the text directly on the view. binding is assigned in init, so this works at any time
     * after construction.
     */
    fun setContent(content: String) {
        binding.contentTv.text = content
    }

    private fun inflateLayout() {
        binding = LayerDialogBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
