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
     * Needs at least four options, or indexing throws. A checked value outside 0..3 highlights no
     * row.
     */
    fun setOptions(options: Array<String>, checked: Int) {
        binding.index1Text.text = options[0]
        binding.index2Text.text = options[1]
        binding.index3Text.text = options[2]
        binding.index4Text.text = options[3]

        when (checked) {
            0 -> {
                binding.index1Icon.visibility = View.VISIBLE
                binding.index1Text.isSelected = true
                binding.index1Text.setTypeface(null, Typeface.BOLD)
            }
            1 -> {
                binding.index2Icon.visibility = View.VISIBLE
                binding.index2Text.isSelected = true
                binding.index2Text.setTypeface(null, Typeface.BOLD)
            }
            2 -> {
                binding.index3Icon.visibility = View.VISIBLE
                binding.index3Text.isSelected = true
                binding.index3Text.setTypeface(null, Typeface.BOLD)
            }
            3 -> {
                binding.index4Icon.visibility = View.VISIBLE
                binding.index4Text.isSelected = true
                binding.index4Text.setTypeface(null, Typeface.BOLD)
            }
        }

        // Each row reports its fixed index 0 to 3, whichever row is checked.
        binding.index1Layout.setOnClickListener { onOption0Click(this, it) }
        binding.index2Layout.setOnClickListener { onOption1Click(this, it) }
        binding.index3Layout.setOnClickListener { onOption2Click(this, it) }
        binding.index4Layout.setOnClickListener { onOption3Click(this, it) }
    }

    private fun onOption0Click(context: CallRecordFilterLayer, view: View) {
        // The listener is read at click time, so it may be set after setOptions; with none set,
        // clicks do nothing.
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

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    private fun initBinding() {
        binding = LayerCallRecordFilterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

}
