/*
 * A four-option filter panel that inflates its layout into itself and marks one option as checked.
 * setOptions fills the four labels, highlights the checked row and wires each row's click to
 * report its index, 0 to 3, to the listener. The listener set through setOnSelectListener is read
 * only when a row is tapped, so it can be set before or after setOptions.
 */
package app.layer

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerCallRecordFilterBinding

class CallRecordFilterLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerCallRecordFilterBinding

    private var listener: OnSelectListener? = null

    val views: MutableMap<Int, View> = mutableMapOf()

    init {
        initBinding()
    }

    /**
     * options must hold at least four entries or indexing throws, and any entries after the fourth
     * are ignored. Index 0 fills the first row and index 3 fills the fourth.
     */
    fun setOptions(options: Array<String>, checked: Int) {
        binding.index1Tv.text = options[0]
        binding.index2Tv.text = options[1]
        binding.index3Tv.text = options[2]
        binding.index4Tv.text = options[3]

        // A checked row shows its icon, switches to the selected state and gets a bold label. A
        // checked value outside 0..3 matches no branch, so no row is highlighted.
        when (checked) {
            0 -> {
                binding.index1Iv.visibility = View.VISIBLE
                binding.index1Tv.isSelected = true
                binding.index1Tv.setTypeface(null, Typeface.BOLD)
            }
            1 -> {
                binding.index2Iv.visibility = View.VISIBLE
                binding.index2Tv.isSelected = true
                binding.index2Tv.setTypeface(null, Typeface.BOLD)
            }
            2 -> {
                binding.index3Iv.visibility = View.VISIBLE
                binding.index3Tv.isSelected = true
                binding.index3Tv.setTypeface(null, Typeface.BOLD)
            }
            3 -> {
                binding.index4Iv.visibility = View.VISIBLE
                binding.index4Tv.isSelected = true
                binding.index4Tv.setTypeface(null, Typeface.BOLD)
            }
        }

        // Rows get their click handlers only here, so taps do nothing until setOptions has run at
        // least once.
        binding.index1Ll.setOnClickListener { onOption0Click(this, it) }
        binding.index2Ll.setOnClickListener { onOption1Click(this, it) }
        binding.index3Ll.setOnClickListener { onOption2Click(this, it) }
        binding.index4Ll.setOnClickListener { onOption3Click(this, it) }
    }

    /**
     * The reported index matches the options array position, not a view id. A tap made before any
     * listener is set is dropped by the null-safe call.
     */
    private fun onOption0Click(context: CallRecordFilterLayer, view: View) {
        context.listener?.onSelect(0)
    }

    private fun onOption1Click(context: CallRecordFilterLayer, view: View) {
        context.listener?.onSelect(1)
    }

    private fun onOption2Click(context: CallRecordFilterLayer, view: View) {
        context.listener?.onSelect(2)
    }

    private fun onOption3Click(context: CallRecordFilterLayer, view: View) {
        context.listener?.onSelect(3)
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    private fun initBinding() {
        // Passing this with attachToRoot true adds the inflated views as children of this
        // FrameLayout, and binding must be set before any other member reads it.
        binding = LayerCallRecordFilterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

}
