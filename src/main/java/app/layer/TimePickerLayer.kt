/*
 * A month, day, hour and minute picker layer. setDate loads the pickers from a Date, and
 * getDateMills reads them back and turns them into epoch milliseconds through DateUtil. The year
 * is never shown or picked; it is worked out from the current month.
 */
package app.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.valririo.www.android_pad_booking.databinding.LayerTimePickerBinding
import cn.valririo.www.util.DateUtil
import java.text.DecimalFormat
import java.util.Date

class TimePickerLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayerTimePickerBinding

    val views: MutableMap<Int, View> = mutableMapOf()

    init {
        initBinding()
    }

    fun setDate(date: Date) {
        val month = DateUtil.getMonth(date)
        val day = DateUtil.getDay(date)
        val dayMax = DateUtil.getMaxDay(date)
        val hour = DateUtil.getHour(date)
        val minute = DateUtil.getMinute(date)

        binding.monthNp.setValueWithNotify(month)
        // maxValue is set before the day value, so the day picker already covers the given date's
        // month length, for example 31, when the day is applied.
        binding.dayNp.maxValue = dayMax
        binding.dayNp.setValueWithNotify(day)
        binding.hourNp.setValueWithNotify(hour)
        binding.minuteNp.setValueWithNotify(minute)
    }

    fun getDateMills(): Long {
        val year = DateUtil.getCurrentYear()
        val month = binding.monthNp.value
        val day = binding.dayNp.value
        val hour = binding.hourNp.value
        val minute = binding.minuteNp.value

        // A month before the current one refers to next year
        val currentMonth = DateUtil.getCurrentMonth()
        // Example: if the current month is 11 and month 2 is picked, the next year is used.
        // Picking the current month keeps the current year.
        val yearCorrected = if (month < currentMonth) year + 1 else year
        // Month and day are padded to two digits while hour and minute are not, so month 3, day 7,
        // 9:05 gives "<year>-03-07 9:5:00".
        val f = DecimalFormat("00")
        val monthText = f.format(month)
        val dayText = f.format(day)

        val dateStr = "$yearCorrected-$monthText-$dayText $hour:$minute:00"
        return DateUtil.toMillis(dateStr)
    }

    private fun initBinding() {
        binding = LayerTimePickerBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
