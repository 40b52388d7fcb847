/*
 * Inflates a warning layout holding a title and a content text and lets callers fill both; the
 * binding is set in the init block, so setTitleAndContent works as soon as the view is
 * constructed.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerDialogWarnBinding

class WarnDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()

    private lateinit var binding: LayerDialogWarnBinding

    fun setTitleAndContent(title: String, content: String) {
        binding.titleTv.text = title
        binding.contentTv.text = content
    }

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = LayerDialogWarnBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
