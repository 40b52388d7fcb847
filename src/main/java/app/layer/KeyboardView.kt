/*
 * Wraps an inflated keyboard layout and lets callers move it down and show or hide three of its
 * pieces. Each setter changes one view directly.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.cashier.login.DensityUtil
import cn.valririo.www.android_pad_booking.databinding.LayerKeyboardBinding

class KeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerKeyboardBinding

    init {
        inflateBinding()
    }

    /**
     * Converts dp to pixels with DensityUtil before setting the margin. The cast assumes
     * layoutView sits in a parent whose params carry margins.
     */
    fun setMarginTop(dp: Float) {
        (binding.layoutView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtil.dpToPx(dp)
    }

    private fun inflateBinding() {
        binding = LayerKeyboardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space, so the keyboard does not shift when the
     * view is hidden.
     */
    fun setFirstRowVisible(show: Boolean) {
        binding.actionFv.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setSecondRowVisible(show: Boolean) {
        binding.delIv.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setThirdRowVisible(show: Boolean) {
        binding.del2Iv.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
