/*
 * A FrameLayout that inflates the success toast layout and shows whatever text setContent gives
 * it.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerToastSuccessBinding

class ToastSuccessLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerToastSuccessBinding

    val views: MutableMap<Int, View> = mutableMapOf()

    init {
        initBinding()
    }

    fun setContent(content: String) {
        // Each call replaces the text already shown, and binding must already be inflated, which
        // init handles.
        binding.content.text = content
    }

    private fun initBinding() {
        binding = LayerToastSuccessBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
