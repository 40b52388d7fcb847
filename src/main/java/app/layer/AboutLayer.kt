/*
 * Custom FrameLayout that shows the app version and an optional update hint. Its binding is
 * inflated while the view is constructed, so setUpdateStatus can be called as soon as the view
 * exists.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.cashier.login.AndroidUtils
import cn.valririo.www.android_pad_booking.databinding.LayerAboutBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.util.AppUtils

class AboutLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView, which runs from init, so it is set before any public method can touch
     * it.
     */
    private lateinit var binding: LayerAboutBinding

    init {
        initView()
    }

    private fun initView() {
        binding = LayerAboutBinding.inflate(LayoutInflater.from(context), this, true)
        // The version name is prefixed with "V ", so a version name of 2.1.0 is shown as "V
        // 2.1.0".
        binding.versionTv.text = "V ${AppUtils.getVersionName()}"
    }

    fun setUpdateStatus(update: Boolean) {
        // A false flag writes an empty string, which clears any hint left by an earlier call.
        val tipWords = if (update) AndroidUtils.getString(R.string.update) else ""
        binding.updateTv.text = tipWords
    }
}
