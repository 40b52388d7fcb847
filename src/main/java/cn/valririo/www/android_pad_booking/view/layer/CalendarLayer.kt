/*
 * Shows a booking date and time picker inside a frame layout: a month list, a calendar grid for
 * one month, and hour and minute grids, switched by two tabs. The chosen year, month, day, hour
 * and minute live in fields of the layer. Each click handler writes to those fields, then redraws
 * the date or time text and notifies its adapter, so the inner adapters, which read the same
 * fields, restyle the selected cell. The starting value comes from the appointment manager's end
 * time, or from the current time when that end time is not positive. Callers read the result
 * through getDateString and get button callbacks through the listener they register.
 */
package cn.valririo.www.android_pad_booking.view.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.call.RestaurantAppointmentManager
import app.cashier.login.DensityUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.valririo.www.android_pad_booking.databinding.LayerCalendarBinding
import cn.valririo.www.android_pad_booking.model.MonthData
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.itemDecoration.CalendarMarginDecoration
import cn.valririo.www.android_pad_booking.view.itemDecoration.LayoutMarginDecoration
import cn.valririo.www.util.DateUtil
import app.cashier.login.AndroidUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import java.text.DecimalFormat

/**
 * The JvmOverloads constructor lets the view be created from code or inflated from XML; all
 * building happens in the init block, so the layer is populated once construction returns.
 */
class CalendarLayer @JvmOverloads constructor(

    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0

) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned first in setupLayer; every other init step reads it, so none of them may run before
     * the inflation.
     */
    private lateinit var binding: LayerCalendarBinding

    /**
     * Filled once by initMonthList with header entries (month 0) and month entries; its positions
     * are the month adapter's positions.
     */
    private val monthDataList = arrayListOf<MonthData>()

    /**
     * Hours run 01 to 24 rather than 00 to 23: midnight is shown as 24, matching how initViews
     * maps hour 0.
     */
    private val hourList = arrayListOf<String>(
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22",
        "23",
        "24"
    )

    /**
     * Five-minute steps; updateMinuteSlot picks one of these values so the starting minute matches
     * a cell.
     */
    private val minuteList = arrayListOf<String>(
        "00",
        "05",
        "10",
        "15",
        "20",
        "25",
        "30",
        "35",
        "40",
        "45",
        "50",
        "55"
    )

    /**
     * These start at the current date but are overwritten by initDate during construction; the
     * initializers run before the init block because they are declared above it.
     */
    private var selectedDate = DateUtil.currentDate()
    private var year = DateUtil.currentYear()
    private var month = DateUtil.currentMonth()
    private var day = DateUtil.currentDay()
    /**
     * Empty until initViews fills them; getDateString concatenates them as they stand.
     */
    private var hour = ""
    private var minute = ""
    /**
     * Key for the highlighted month cell, compared with MonthData.sign; year and month are joined
     * without padding, so month 3 adds 3, not 03.
     */
    private var sign = "$year$month"

    /**
     * Empty until initToday runs, so before that the today comparison in the calendar select
     * listener is false.
     */
    private var todayDate = ""

    /**
     * Null until setOnClickListener(CalendarClickListener) is called; until then the buttons do
     * nothing.
     */
    private var clickListener: CalendarClickListener? = null

    init {
        setupLayer()
    }

    /**
     * Pads month and day to two digits, so (Y, 3, 7) gives Y/03/07; the result is both the
     * displayed date and the input to the yyyy/MM/dd parsing.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val decimalFormat = DecimalFormat("00")
        val monthStr = decimalFormat.format(month)
        val dayStr = decimalFormat.format(day)
        return "$year/$monthStr/$dayStr"
    }

    private fun refreshCalendar() {
        // Only the month is compared with today's, not the year; for that month the range begins
        // at today's day, otherwise at the 1st.
        val startDay = if (month == DateUtil.currentMonth()) DateUtil.currentDay() else 1
        // Parses the first of the month only to ask DateUtil how many days the month has.
        val date = DateUtil.parseDate(formatDate(year, month, 1), "yyyy/MM/dd")
        val lastDay = DateUtil.getDaysOfMonth(date)
        binding.calendarView.apply {
            setSelectSingleMode()
            // Limits the calendar to the one chosen month; changing month goes through the month
            // list.
            setRange(year, month, startDay, year, month, lastDay)
            scrollToCalendar(year, month, day)
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {}
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // The picked day is written back into the shared day field that getDateString
                    // and the date text read.
                    day = calendar!!.day
                    binding.todayTv.isSelected =
                        TextUtils.equals(todayDate, formatDate(year, month, day))
                    updateDateText()
                }
            })
            // days before today cannot be selected
            setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
                override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                    return calendar?.let {
                        val calendarDate =
                            DateUtil.parseToMillis(formatDate(it.year, it.month, it.day), "yyyy/MM/dd")
                        val today =
                            DateUtil.parseToMillis(
                                formatDate(DateUtil.currentYear(), DateUtil.currentMonth(), DateUtil.currentDay()),
                                "yyyy/MM/dd"
                            )
                        // Both sides are midnight millis of the parsed strings, so today stays
                        // selectable and only earlier days are intercepted; a null calendar yields
                        // null, and null == true is false.
                        calendarDate < today
                    } == true
                }

                override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {}
            })
        }
    }

    private fun initDate() {
        // An end time of zero or below counts as unset and falls back to now.
        selectedDate = if (RestaurantAppointmentManager.instance.endTimeMillis <= 0) {
            DateUtil.millisToDate(System.currentTimeMillis())
        } else {
            DateUtil.millisToDate(RestaurantAppointmentManager.instance.endTimeMillis)
        }
        year = DateUtil.getYear(selectedDate)
        month = DateUtil.getMonth(selectedDate)
        day = DateUtil.getDay(selectedDate)
        sign = "$year$month"
    }

    private fun initHoursList() {
        binding.recyclerviewHours.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewHours.addItemDecoration(
            LayoutMarginDecoration(
                4, DensityUtil.dpToPx(16F)
            )
        )
        val adapter = HoursAdapter()
        binding.recyclerviewHours.adapter = adapter
        adapter.setList(hourList)
        adapter.setOnItemClickListener { adapter, view, position ->
            hour = adapter.getItem(position) as String
            updateTimeText()
            adapter.notifyDataSetChanged()
        }
    }

    private fun initMinutesList() {
        binding.recyclerviewMinute.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewMinute.addItemDecoration(
            LayoutMarginDecoration(
                2, DensityUtil.dpToPx(16F)
            )
        )
        val adapter = MinuteAdapter()
        binding.recyclerviewMinute.adapter = adapter
        adapter.setList(minuteList)
        adapter.setOnItemClickListener { adapter, view, position ->
            minute = adapter.getItem(position) as String
            updateTimeText()
            adapter.notifyDataSetChanged()
        }
    }

    private fun initMonthList() {
        val regionList = arrayListOf<Int>()

        // Month 0 entries serve as year headers; the click handler ignores them.
        monthDataList.add(MonthData(year, 0))
        // Starts at the earlier of the chosen and current month: chosen 8 with current 5 starts at
        // 5, chosen 3 with current 5 starts at 3; runs through 12.
        for (i in (if (month > DateUtil.currentMonth()) DateUtil.currentMonth() else month)..<13) {
            monthDataList.add(MonthData(year, i))
        }
        monthDataList.add(MonthData(year + 1, 0))
        // Records the second header's position: with months 5 to 12 listed, it sits at index 9,
        // after the first header and eight months.
        regionList.add(monthDataList.size - 1)

        for (i in 1..<13) {
            monthDataList.add(MonthData(year + 1, i))
        }

        binding.recyclerviewMonth.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewMonth.addItemDecoration(CalendarMarginDecoration(2, regionList))

        val adapter = MonthAdapter()
        binding.recyclerviewMonth.adapter = adapter
        adapter.setList(monthDataList)
        // year headers span both columns
        adapter.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            if (adapter.data[position].itemType == 1) 2 else 1
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val monthData = adapter.getItem(position) as MonthData
            if (monthData.month == 0) return@setOnItemClickListener
            sign = monthData.sign
            // Rebinds every cell so MonthAdapter.convert re-checks the highlight against the new
            // sign.
            adapter.notifyDataSetChanged()
            year = monthData.year
            month = monthData.month
            // The day moves into the new month's range: its last day, and not before today.
            val lastDay = DateUtil.getDaysOfMonth(DateUtil.parseDate(formatDate(year, month, 1), "yyyy/MM/dd"))
            // For example, day 31 moved into a 30-day month becomes 30, and in the current month a
            // day before today is raised to today.
            day = day.coerceIn(if (month == DateUtil.currentMonth()) DateUtil.currentDay() else 1, lastDay)
            // Must follow the clamp, since refreshCalendar sets the range and scrolls using year,
            // month and day.
            refreshCalendar()
            updateDateText()
        }
    }

    private fun initViews() {
        updateDateText()
        // Hour 0 becomes 24 because the hour grid has no 00 cell; other hours are padded, 9 giving
        // 09.
        val hourInt = DateUtil.getHour(selectedDate)
        hour = if (hourInt == 0) {
            "24"
        } else {
            DecimalFormat("00").format(hourInt)
        }
        // Both hour and minute must be set before updateTimeText prints them.
        updateMinuteSlot()
        updateTimeText()

        binding.dateFv.setOnClickListener {
            binding.dateFv.setShadowColor(ContextCompat.getColor(context, R.color.color_0088FF))
            binding.dateTv.setTextColor(ContextCompat.getColor(context, R.color.color_0088FF))
            binding.timeFv.setShadowColor(ContextCompat.getColor(context, R.color.transparent))
            binding.timeTv.setTextColor(ContextCompat.getColor(context, R.color.gray01))

            // INVISIBLE rather than GONE keeps the hidden panel taking up its space in the layout.
            binding.YYMMLl.visibility = VISIBLE
            binding.HHMMLl.visibility = INVISIBLE
        }
        binding.timeFv.setOnClickListener {
            binding.timeFv.setShadowColor(ContextCompat.getColor(context, R.color.color_0088FF))
            binding.timeTv.setTextColor(ContextCompat.getColor(context, R.color.color_0088FF))
            binding.dateFv.setShadowColor(ContextCompat.getColor(context, R.color.transparent))
            binding.dateTv.setTextColor(ContextCompat.getColor(context, R.color.gray01))

            binding.YYMMLl.visibility = INVISIBLE
            binding.HHMMLl.visibility = VISIBLE
        }

        binding.confirmFv.setOnClickListener {
            clickListener?.onClose()
        }
        binding.cancelIv.setOnClickListener {
            clickListener?.onConfirm()
        }
    }

    private fun initToday() {
        // Built with formatDate so it can be compared as a string with the picked date in
        // refreshCalendar's select listener.
        todayDate = formatDate(DateUtil.currentYear(), DateUtil.currentMonth(), DateUtil.currentDay())
        binding.todayTv.text = AndroidUtils.getString(R.string.calendar_today, todayDate)
        binding.todayTv.isSelected = true
        binding.todayTv.setOnClickListener {
            selectedDate = DateUtil.currentDate()
            year = DateUtil.getYear(selectedDate)
            month = DateUtil.getMonth(selectedDate)
            day = DateUtil.getDay(selectedDate)
            sign = "$year$month"
            // The adapter exists here because setupLayer runs initMonthList before initToday; the
            // notify re-highlights using the reset sign.
            binding.recyclerviewMonth.adapter!!.notifyDataSetChanged()
            refreshCalendar()
            binding.calendarView.scrollToCurrent()
        }
    }

    /**
     * The order matters: binding first, then initDate sets the fields the later steps read, and
     * the month adapter is created before initToday's handler uses it.
     */
    private fun setupLayer() {
        binding = LayerCalendarBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        initDate()
        initViews()
        initMonthList()
        refreshCalendar()
        initToday()
        initHoursList()
        initMinutesList()
    }

    private fun updateDateText() {
        binding.dateTv.text = formatDate(year, month, day)
    }

    // rounds the minute up to the next five-minute slot, 56-59 wrap to "00"
    private fun updateMinuteSlot() {
        // For example, 7 becomes 10 and 5 stays 05; 0 also gives 00, while a negative value leaves
        // minute unchanged.
        val minuteInt = DateUtil.getMinute(selectedDate)
        minute = when (minuteInt) {
            in 1..<6 -> {
                "05"
            }

            in 6..<11 -> {
                "10"
            }

            in 11..<16 -> {
                "15"
            }

            in 16..<21 -> {
                "20"
            }

            in 21..<26 -> {
                "25"
            }

            in 26..<31 -> {
                "30"
            }

            in 31..<36 -> {
                "35"
            }

            in 36..<41 -> {
                "40"
            }

            in 41..<46 -> {
                "45"
            }

            in 46..<51 -> {
                "50"
            }

            in 51..<56 -> {
                "55"
            }

            else -> {
                if (minuteInt > 55 || minuteInt == 0) "00" else minute
            }
        }
    }

    private fun updateTimeText() {
        binding.timeTv.text = "$hour:$minute"
    }

    /**
     * Reads the shared fields directly, giving for example Y-03-07 09:05; midnight comes out with
     * hour 24.
     */
    fun getDateString(): String {
        val decimalFormat = DecimalFormat("00")
        val monthStr = decimalFormat.format(month)
        val dayStr = decimalFormat.format(day)
        return "$year-$monthStr-$dayStr $hour:$minute"
    }

    /**
     * Not View.setOnClickListener: this overload takes a CalendarClickListener and keeps one,
     * replacing any earlier one.
     */
    fun setOnClickListener(click: CalendarClickListener) {
        this.clickListener = click
    }

    interface CalendarClickListener {
        fun onConfirm()
        fun onClose()
    }

    /**
     * Starts with null data; initMonthList supplies the list. Type 0 uses the month cell layout,
     * type 1 the year layout, which the span lookup gives both columns.
     */
    inner class MonthAdapter : BaseMultiItemQuickAdapter<MonthData, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.adapter_calendar_month)
            addItemType(1, R.layout.adapter_calendar_month_year)
        }

        override fun convert(
            holder: BaseViewHolder, item: MonthData
        ) {
            if (item.itemType == 0) {
                holder.setText(R.id.month_tv, item.getMonthText())
                // Highlighted when the cell's sign equals the layer's sign, which is re-checked on
                // every notifyDataSetChanged.
                holder.getView<View>(R.id.month_tv).isSelected =
                    TextUtils.equals(item.sign, sign)
            } else {
                holder.setText(R.id.year_tv, item.getYearText())
            }

        }
    }

    inner class HoursAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_calendar_hours_and_minute) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.name_tv, item)
            // Reads the outer hour field, which is why the click handler calls
            // notifyDataSetChanged after changing hour.
            holder.getView<View>(R.id.name_tv).isSelected = TextUtils.equals(item, hour)
        }
    }

    inner class MinuteAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_calendar_hours_and_minute) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // The unit label is added only for display; the selection test compares the raw value,
            // such as 05, with minute.
            holder.setText(R.id.name_tv, item + AndroidUtils.getString(R.string.minute))
            holder.getView<View>(R.id.name_tv).isSelected = TextUtils.equals(item, minute)
        }
    }

}
