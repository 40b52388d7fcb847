/*
 * A FrameLayout that inflates a toast layout and shows whatever text setContent gives it.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerToastBinding

class ToastLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerToastBinding

    val views: MutableMap<Int, View> = mutableMapOf()

    init {
        initBinding()
    }

    /**
     * Each call replaces the text already shown; it does not add to it.
     */
    fun setContent(content: String) {
        binding.content.text = content
    }

    private fun initBinding() {
        binding = LayerToastBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
