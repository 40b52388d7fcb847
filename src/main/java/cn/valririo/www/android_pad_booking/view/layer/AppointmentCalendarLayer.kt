/*
 * A booking calendar panel pairs a two-column list of years and months with a calendar view
 * limited to one month, and shows appointment counts per day. setDate must run first, because it
 * builds the month list, sets the calendar's range, wires the click handlers and starts a count
 * request. Picking a month in the list, pressing the today label or the delayed scroll each change
 * the shared year, month, day and currentSign fields, and then reload counts for the whole month.
 * Counts that arrive become day markers in the calendar and the count text for the selected day.
 * Picking a day only updates day and the labels.
 */
package cn.valririo.www.android_pad_booking.view.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.valririo.www.android_pad_booking.databinding.LayerAppointmentCalendarBinding
import cn.valririo.www.android_pad_booking.model.MonthData
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.itemDecoration.CalendarMarginDecoration
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CountByDate
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import app.cashier.login.AndroidUtils
import cn.valririo.www.util.ThreadUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import app.appointment.AppointmentApi
import app.session.ApiCallback
import cn.valririo.www.util.JsonUtil
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.text.DecimalFormat
import java.util.Date

class AppointmentCalendarLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: LayerAppointmentCalendarBinding
    private lateinit var adapter: MonthAdapter
    /**
     * adapter and layoutManager are assigned only in setupRecyclerView, so calling
     * scrollToCurrentMonthDelayed before setDate would throw.
     */
    private lateinit var layoutManager: GridLayoutManager
    private var clickListener: OnNavigateListener? = null

    /**
     * List positions come from these fixed years, and scrollToCurrentMonthDelayed finds a year by
     * its index here, so their order and contents decide where each month sits.
     */
    private val yearList = arrayListOf(2020, 2021, 2022, 2023, 2024, 2025, 2026, 2027, 2028, 2029, 2030)
    private var year = DateUtil.getCurrentYear()
    private var month = DateUtil.getCurrentMonth()
    private var day = DateUtil.getCurrentDay()
    /**
     * Key of the highlighted month, made of the year and then the unpadded month, so 2024 and 3
     * give 20243. MonthAdapter compares it with MonthData.sign, so both must be built the same
     * way.
     */
    private var currentSign = "$year$month"

    /**
     * Selected date in yyyy/MM/dd form, captured by initClickListeners; onCalendarSelect compares
     * against it to mark the today label.
     */
    private var todayText = ""
    /**
     * Counts for the month last loaded; each successful response replaces the whole list.
     */
    private val countByDates = ArrayList<CountByDate>()

    init {
        initBinding()
    }

    /**
     * 初始化点击事件监听器
     */
    private fun initClickListeners() {
        // todayText is built from the selected fields, so after setDate it holds the date passed
        // in, which need not be the device's current date.
        todayText = getToday()
        binding.todayTv.text = AndroidUtils.getString(R.string.calendar_today, todayText)
        binding.todayTv.isSelected = true

        // 设置今天标签点击事件
        binding.todayTv.setOnClickListener {
            // 选中当前时间
            year = DateUtil.getCurrentYear()
            month = DateUtil.getCurrentMonth()
            day = DateUtil.getCurrentDay()
            currentSign = "$year$month"
            // Redraws every month cell so the highlight follows the new currentSign; the calendar
            // range is then reset to the current month before scrolling to today.
            binding.recyclerviewMonth.adapter!!.notifyDataSetChanged()
            setupCalendarView()
            binding.calendarView.scrollToCurrent()
            loadCountData()
        }

        // 设置导航按钮点击事件
        binding.confirmFv.setOnClickListener {
            clickListener?.onNext()
        }

        binding.cancelIv.setOnClickListener {
            clickListener?.onPrevious()
        }
    }

    /**
     * 获取选中年月日的字符串表示（yyyy/MM/dd）
     */
    private fun getToday(): String {
        // The 00 pattern pads to two digits: year 2024, month 3 and day 7 give 2024/03/07.
        val df = DecimalFormat("00")
        val monthStr = df.format(month)
        val dayStr = df.format(day)
        return "$year/$monthStr/$dayStr"
    }

    /**
     * 更新统计数量文本 - 根据当前选中的年月日统计数量
     */
    private fun updateCountText() {
        // 如果数据为空，显示0
        if (CollectionUtil.isEmpty(countByDates)) {
            binding.countTv.text = "0"
            return
        }

        // 获取当前选中的年月日
        val df = DecimalFormat("00")
        val monthStr = df.format(month)
        val dayStr = df.format(day)
        // The dashed form matches the API's date strings by prefix, so 2024-03-07 matches
        // 2024-03-07 10:00:00; a day with no match shows 0.
        val currentDate = "$year-$monthStr-$dayStr"

        // 查找匹配的数据
        val countData = countByDates.find { countByDate ->
            countByDate.date.startsWith(currentDate)
        }?.count ?: 0

        binding.countTv.text = countData.toString()
    }

    /**
     * 加载统计数据
     */
    private fun loadCountData() {
        val df = DecimalFormat("00")
        val monthStr = df.format(month)
        val firstDay = df.format(1)
        // The request spans the whole selected month: for month 2 of 2024 with 29 days, the start
        // is 2024-02-01 00:00:00 and the end is 2024-02-29 23:59:59.
        val startTime = "$year-$monthStr-$firstDay 00:00:00"

        // 获取该月的天数
        val startDate = DateUtil.parseDateTime(startTime)
        // The day count comes from parsing the start string, so the end day follows the month's
        // actual length.
        val daysCount = DateUtil.getDaysOfMonth(startDate)
        val lastDay = df.format(daysCount)
        val endTime = "$year-$monthStr-$lastDay 23:59:59"

        AppointmentApi.countByDate(context,startTime,endTime, object : ApiCallback {
            override fun success(respondData: ApiRespondData<*>?) {
                // Null or unsuccessful responses return early, leaving the previous counts and
                // markers in place.
                if (respondData == null || !respondData.isSuccess) {
                    return
                }

                // 解析返回的数据
                val rawString = respondData.raw

                // Reads the list under the data key of the raw JSON into CountByDate objects.
                val newData = JsonUtil.parseList(
                    rawString,
                    "data",
                    CountByDate::class.java
                )

                // Clearing and refilling keeps the same list instance that updateSchemeDates and
                // updateCountText read.
                countByDates.clear()
                countByDates.addAll(newData)

                // 更新日历标记
                updateSchemeDates()

                // 更新显示文本
                updateCountText()
            }

            // Errors are ignored, so the panel keeps its last counts.
            override fun error(respondData: ApiRespondData<*>?) {}
        })
    }

    /**
     * 格式化日期为"yyyy/MM/dd"格式
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val df = DecimalFormat("00")
        val monthStr = df.format(month)
        val dayStr = df.format(day)
        return "$year/$monthStr/$dayStr"
    }

    /**
     * 创建日历对象
     */
    private fun createCalendar(year: Int, month: Int, day: Int, text: String): Calendar {
        // Calendar here is the calendar view library's day model; scheme holds the text shown as
        // that day's marker, which is the count.
        return Calendar().apply {
            this.year = year
            this.month = month
            this.day = day
            scheme = text
        }
    }

    /**
     * 设置日历视图
     */
    private fun setupCalendarView() {
        // 设置日期范围
        val dateStr = formatDate(year, month, 1)
        val date = DateUtil.parseDate(dateStr, "yyyy/MM/dd")
        // Only the day count is used from this parse; setRange then limits the view to day 1
        // through the month's last day, so 2024/02 allows days 1 to 29.
        val days = DateUtil.getDaysOfMonth(date)
        binding.calendarView.setRange(year, month, 1, year, month, days)

        // 日期选择监听
        binding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // 更新选中的日期
                day = calendar!!.day
                val selectYMD = getToday()
                // The today label is marked only when the picked date equals the date held in
                // todayText.
                binding.todayTv.isSelected = TextUtils.equals(todayText, selectYMD)

                // 更新标签显示
                updateTodayLabel()

                // 更新数量文本
                updateCountText()
            }
        })
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // 年下标记录
        val yearSignList = arrayListOf<Int>()
        // 数据
        val list = arrayListOf<MonthData>()
        // Each year contributes 13 entries, a header with month 0 followed by months 1 to 12, so
        // year index y starts at position 13*y.
        for (y in yearList.indices) {
            // 每个年添加12个月
            list.add(MonthData(yearList[y], 0))
            for (m in 1..12) {
                list.add(MonthData(yearList[y], m))
            }
            // 第一年不加，其他年添加边距
            if (y > 0) {
                // Records the index of each year's December, skipping the first year: 25 for the
                // second year and 38 for the third. These indices go to CalendarMarginDecoration
                // together with a span count of 2.
                yearSignList.add(list.size - 1)
            }
        }

        // 布局管理器
        layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewMonth.layoutManager = layoutManager

        // 设置边距
        val decoration = CalendarMarginDecoration(2, yearSignList).apply {
            binding.recyclerviewMonth.addItemDecoration(this)
        }

        adapter = MonthAdapter()
        binding.recyclerviewMonth.adapter = adapter

        adapter.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            // 年份占满一行，月份占半行
            if (adapter.data[position].itemType == 1) 2 else 1
        }

        adapter.setList(list)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // adapter here is the callback's parameter, which shadows the field of the same
                // name.
                val data = adapter.getItem(position) as MonthData
                // 如果是月份为第0月的情况，代表是年，不处理
                if (data.month == 0) {
                    return
                }
                // 记录年、月的标识
                currentSign = data.sign
                // currentSign is set before the redraw so the newly picked month is the one
                // highlighted.
                adapter.notifyDataSetChanged()

                // 更新选中的年、月
                year = data.year
                month = data.month

                // 更新日历视图
                setupCalendarView()

                // 更新标签
                updateTodayLabel()

                // 更新统计数据
                loadCountData()
            }
        })
    }

    /**
     * 月份和年的适配器
     */
    inner class MonthAdapter : BaseMultiItemQuickAdapter<MonthData, BaseViewHolder>(null) {
        init {
            // 添加Item类型
            addItemType(0, R.layout.adapter_calendar_month)
            // Type 0 is a month cell and type 1 a year header; the span lookup gives type 1 the
            // full row.
            addItemType(1, R.layout.adapter_calendar_month_year)
        }

        override fun convert(helper: BaseViewHolder, item: MonthData) {
            when (item.itemType) {
                0 -> {
                    helper.setText(R.id.month_tv, item.monthText)
                    // A month cell shows as selected when its sign equals currentSign.
                    helper.getView<View>(R.id.month_tv).isSelected = TextUtils.equals(item.sign, currentSign)
                }
                else -> helper.setText(R.id.year_tv, item.yearText)
            }
        }
    }

    /**
     * 设置点击监听器
     */
    fun setOnClickListener(click: OnNavigateListener) {
        // The listener may stay unset, and the buttons then do nothing because their calls are
        // null-checked.
        this.clickListener = click
    }

    /**
     * 初始化ViewBinding
     */
    private fun initBinding() {
        // Inflates into this FrameLayout and attaches the result, so the layer's layout becomes
        // its child; this runs from init, before any setup.
        binding = LayerAppointmentCalendarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 更新日历Scheme，标记数量大于0的日期
     */
    private fun updateSchemeDates() {
        // With no counts, the calendar's existing markers are left unchanged.
        if (CollectionUtil.isEmpty(countByDates)) {
            return
        }

        val map = HashMap<String, Calendar>()
        for (countByDate in countByDates) {
            // Days with a count of zero get no marker.
            if (countByDate.count > 0) {
                val d = DateUtil.parseDateTime(countByDate.date)
                val calendar = createCalendar(
                    DateUtil.getYear(d),
                    DateUtil.getMonth(d),
                    DateUtil.getDay(d),
                    "${countByDate.count}"
                )
                // The map is keyed by each Calendar's string form.
                map[calendar.toString()] = calendar
            }
        }
        binding.calendarView.setSchemeDate(map)
    }

    /**
     * 获取选中的时间戳
     */
    fun getMills(): Long {
        val df = DecimalFormat("00")
        // Midnight of the selected day: 2024, 3 and 7 give 2024-03-07 00:00:00 before conversion
        // to milliseconds.
        val monthStr = df.format(month.toLong())
        val dayStr = df.format(day.toLong())
        val time = "$year-$monthStr-$dayStr 00:00:00"
        return DateUtil.toMillis(time)
    }

    /**
     * 设置时间
     */
    fun setDate(date: Date) {
        year = DateUtil.getYear(date)
        month = DateUtil.getMonth(date)
        day = DateUtil.getDay(date)
        currentSign = "$year$month"

        // Order matters: the list and layoutManager must exist before any scroll, and
        // initClickListeners captures todayText from the fields just set.
        setupRecyclerView()
        setupCalendarView()
        initClickListeners()
        updateTodayLabel()
        loadCountData()
    }

    /**
     * 更新日期标签
     */
    private fun updateTodayLabel() {
        binding.dateTv.text = getToday()
    }

    /**
     * 延迟滚动到当前月份
     */
    fun scrollToCurrentMonthDelayed() {
        // The 300 ms delay lets the list lay out, because findViewByPosition returns only views
        // that are attached; a null view skips the scroll, but the counts still reload.
        ThreadUtil.runOnUiThreadDelayed({
            val yearIndex = yearList.indexOf(year)
            // 每年占13项：1个年份标题 + 12个月
            val view = layoutManager.findViewByPosition(yearIndex * 13 + month)
            // Uses the cell's top inside the RecyclerView as the vertical offset for the enclosing
            // scroll view.
            view?.let { binding.scrollView.smoothScrollTo(0, view.top) }
            loadCountData()
        }, 300)
    }

    // 导航监听接口
    interface OnNavigateListener {
        /**
         * cancelIv calls onPrevious and confirmFv calls onNext.
         */
        fun onPrevious()
        fun onNext()
    }

}
