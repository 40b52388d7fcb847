/*
 * A FrameLayout that inflates the send-message dialog layout into itself and lets callers set its
 * one text field through setContent.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerDialogSendMsgBinding

class SendMessageLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerDialogSendMsgBinding
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        inflateLayout()
    }

    /**
     * Writes to contentTv without further processing. binding is already assigned during
     * construction, so this can be called right after the layer is created.
     */
    fun setContent(content: String) {
        binding.contentTv.text = content
    }

    private fun inflateLayout() {
        binding = LayerDialogSendMsgBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
