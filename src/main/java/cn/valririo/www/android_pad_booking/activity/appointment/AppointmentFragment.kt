/*
 * Drives the appointment page. The day strip or the calendar picks a date, and an optional
 * business time slot narrows it; each change calls loadAppointments, which queries the API and
 * refills the shared appointments list. The list adapter and the table grid both show that list,
 * the grid matching tables to appointments by table id, and updateTotals derives order and table
 * counts from it. Typing schedules a RefreshTask after 500 ms, and submitSearchText queries by
 * text whenever the box is not empty. Bus call events swap the floating dial and in-call buttons.
 */
package cn.valririo.www.android_pad_booking.activity.appointment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.appointment.AppointmentApi
import app.appointment.CallRecordCreateHelper
import app.appointment.DateFormatter
import app.appointment.DaySelector
import app.appointment.IncomingCallDialog
import app.call.CallPageNavigator
import app.call.CallRecordManager
import app.call.RestaurantAppointmentManager
import app.cashier.login.AndroidUtils
import app.database.BusinessTimeDao
import app.event.CallEndEvent
import app.event.CountHolder
import app.event.KeyHolder
import app.event.Placeholder
import app.layer.AppointmentLayer
import app.layer.AppointmentMoreLayer
import app.popup.PopupFactory
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentFragment
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentAppointmentBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.layer.AppointmentCalendarLayer
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.vo.SdkRestaurantTable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.squareup.otto.Subscribe
import per.goweii.anylayer.dialog.a_2
import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor
import java.util.Date
import java.util.Timer

/**
 * 预约页：近 7 天（含数量）与日历选日、时间段筛选、列表/桌台两种模式、搜索、汇总、更多菜单，
 * 点击预约弹出预约详情气泡，右下角为拨号/通话中悬浮按钮。
 */
class AppointmentFragment : BaseViewBindingFragment<FragmentAppointmentBinding>() {

    /**
     * Lateinit and set in initView; selectedDate reads it, so any query reached before initView
     * would fail on the uninitialized property.
     */
    private lateinit var daySelector: DaySelector
    /** 当前选中的时间段，null 为全天。 */
    private var businessTime: SyncUserBusinessTime? = null
    /** 日历选中的日期，选择项（position 7）使用。 */
    private var chooseMillis = System.currentTimeMillis()
    /**
     * Flipped by the mode button and mirrored in the two mode labels by setTableMode.
     */
    private var tableMode = false
    /** 搜索输入的延迟提交，每次输入重新计时。 */
    private var searchTimer: Timer? = null
    /**
     * Shared result of the last query: the list adapter holds a copy, while the table adapter and
     * updateTotals read this list live through findAppointment.
     */
    private val appointments = ArrayList<Appointment>()
    private val listAdapter = AppointmentsAdapter()
    private val tableAdapter = TableAdapter()
    private lateinit var dialHelper: IncomingCallDialog
    /**
     * Number of the call on show. It starts empty and is set from a connected record in onVisible
     * or from a KeyHolder event, then used to look up the record that callListener attaches to.
     */
    private var currentNumber = ""

    /**
     * Each tick writes the formatted duration to the floating button and passes it to the dial
     * dialog; attached in showCallingLayout and detached in onInvisible.
     */
    private val callListener = object : CallRecordCreateHelper.DurationListener {
        override fun onTick(duration: Long) {
            binding.durationTv.text = DateFormatter.formatDuration(duration)
            dialHelper.updateDuration(duration)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAppointmentBinding {
        return FragmentAppointmentBinding.inflate(inflater, container, false)
    }

    fun getBusinessTime(): SyncUserBusinessTime? = businessTime

    override fun initView() {
        registerBus()
        daySelector = DaySelector(binding.root)
        daySelector.setListener(object : DaySelector.DayListener {
            override fun onDaySelected(day: String) {
                loadAppointments()
            }
        })
        binding.chooseLl.setOnClickListener { showCalendar() }
        binding.timeSlotList.visibility = View.GONE
        binding.timeSlotSpaceV.visibility = View.GONE
        binding.timeSlotFl.setOnClickListener { toggleTimeSlots() }
        binding.timeSlotSpaceV.setOnClickListener { toggleTimeSlots() }
        binding.modeFl.setOnClickListener { setTableMode(!tableMode) }
        binding.moreFl.setOnClickListener { showMore() }
        binding.appointmentFv.setOnClickListener {
            // 切到通话页，按当前日期与时间段新建预约
            BusProvider.getInstance().post(CountHolder(0))
            // The selected date string goes in as millis, and the slot is passed as is, null
            // meaning the whole day.
            CallPageNavigator.instance.openNewAppointment(businessTime, DateUtil.string2Millis(selectedDate()))
        }
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Cancelling the previous Timer restarts the 500 ms wait, so during quick typing
                // only the task scheduled after the last keystroke runs.
                searchTimer?.cancel()
                searchTimer = Timer().apply { schedule(RefreshTask(this@AppointmentFragment), 500) }
            }
        })

        // While the dialog is up the call button area is INVISIBLE rather than GONE, so it keeps
        // its place in the layout and reappears there on dismiss.
        dialHelper = IncomingCallDialog(requireContext()).apply {
            setListener(object : IncomingCallDialog.Listener {
                override fun onShown() {
                    binding.callFl.visibility = View.INVISIBLE
                }

                override fun onDismiss() {
                    binding.callFl.visibility = View.VISIBLE
                }
            })
        }
        // Both buttons open the same dialog; only one of them is visible at a time, as
        // showIdleLayout and showCallingLayout switch them.
        binding.dialFv.setOnClickListener { dialHelper.showLayer() }
        binding.callingFv.setOnClickListener { dialHelper.showLayer() }

        // Indexing appointments by position holds because the list adapter was given a copy of
        // this list in the same order.
        listAdapter.setOnItemClickListener { _, view, position -> showAppointment(view, appointments[position]) }
        // A table with no appointment for the current day or slot opens nothing.
        tableAdapter.setOnItemClickListener { _, view, position ->
            val appointment = findAppointment(tableAdapter.getItem(position))
            if (appointment != null) showAppointment(view, appointment)
        }
        setTableMode(false)
        showIdleLayout()
    }

    /** 每次回到本页都重新查询，并恢复进行中的通话状态。 */
    override fun onVisible() {
        super.onVisible()
        submitSearchText()
        // Only a connected record brings back the in-call layout; otherwise the buttons stay as
        // the last call event left them.
        val record = CallRecordManager.instance.findConnectedRecord()
        if (record != null) {
            currentNumber = record.getNumber()
            showCallingLayout()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Detaching keeps callListener from writing to the view while the page is hidden;
        // showCallingLayout attaches it again when a connected call is found on return.
        CallRecordManager.instance.findRecord(currentNumber).removeListener(callListener)
    }

    override fun onDestroyView() {
        // A pending search Timer is cancelled so it cannot fire after the view is gone.
        searchTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * The result is compared in showCalendar with a yyyy-MM-dd string and has times appended in
     * loadAppointments, so it is expected in that form.
     */
    private fun selectedDate(): String = daySelector.getSelectedDate(chooseMillis)

    /** 搜索框有内容时按内容查询，否则按所选日期与时间段查询。 */
    fun submitSearchText() {
        // Whitespace-only input is trimmed to empty and falls back to the date query.
        val text = binding.searchEdit.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            loadAppointments()
            return
        }
        // Search results pass byDate false, so the day badge keeps the count from the last date
        // query; a failure shows an empty list.
        AppointmentApi.queryAppointmentsByInput(text, { showAppointments(it, false) }, { showAppointments(null, false) })
    }

    private fun loadAppointments() {
        val date = selectedDate()
        val slot = businessTime
        // For day D with no slot the range is D 00:00:00 to D 23:59:59; a slot of 11:00:00 to
        // 14:00:00 gives D 11:00:00 to D 14:00:00.
        val start = date + " " + (slot?.beginTime ?: "00:00:00")
        val end = date + " " + (slot?.endTime ?: "23:59:59")
        AppointmentApi.queryAppointmentsByTime(start, end, { showAppointments(it, true) }, { showAppointments(null, true) })
    }

    /** 失败时清空列表；按日期查询的结果数写到所选日期的角标。 */
    private fun showAppointments(response: ApiRespondData<*>?, byDate: Boolean) {
        // Cleared first, so a failed or null response leaves an empty list instead of the previous
        // results.
        appointments.clear()
        // A result that is not an array becomes null here and so gives an empty list; from an
        // array only the Appointment elements are kept.
        val result = response?.result as? Array<*>
        if (response != null && response.isSuccess && result != null) {
            result.filterIsInstanceTo(appointments)
        }
        // The list adapter gets its own copy, while the grid is only redrawn because its cells
        // look appointments up live.
        listAdapter.setList(ArrayList(appointments))
        tableAdapter.notifyDataSetChanged()
        if (byDate) {
            daySelector.setCount(appointments.size)
        }
        updateTotals()
    }

    private fun storeTables(): List<SdkRestaurantTable> {
        // An empty area list gives no tables, so the grid is empty and the totals read 0 booked
        // and 0 left.
        val areas = RestaurantAppointmentManager.instance.areas
        // 第 0 项为“全部”区域，含全部桌台
        return if (CollectionUtil.isEmpty(areas)) ArrayList() else areas[0].getSdkRestaurantTables().filterNotNull()
    }

    private fun findAppointment(table: SdkRestaurantTable): Appointment? {
        // An appointment matches when any of its booked tables has this table's uid as its
        // restaurant table id; a null table list never matches. If two appointments share a table,
        // the first in result order wins.
        return appointments.firstOrNull { a -> a.appointmentTables?.any { it.getRestauranttableId() == table.uid } == true }
    }

    private fun updateTotals() {
        // Example: 10 tables of which 3 match an appointment show 已订 3 桌 and 剩余 7 桌. The order
        // count comes from appointments.size and can differ from the booked count when one
        // appointment books several tables or none.
        val total = storeTables().size
        val reserved = storeTables().count { findAppointment(it) != null }
        binding.totalTv.text = "共 " + appointments.size + " 单"
        binding.reservedTv.text = "已订 " + reserved + " 桌"
        binding.remainingTv.text = "剩余 " + (total - reserved) + " 桌"
    }

    private fun setTableMode(table: Boolean) {
        // Entering table mode reloads the table list from the areas, so new tables show after a
        // mode switch; list mode keeps its adapter's current data.
        tableMode = table
        binding.modeListTv.isSelected = !table
        binding.modeTableTv.isSelected = table
        if (table) {
            binding.appointmentRecyclerView.layoutManager = GridLayoutManager(context, 4)
            binding.appointmentRecyclerView.adapter = tableAdapter
            tableAdapter.setList(storeTables())
        } else {
            binding.appointmentRecyclerView.layoutManager = LinearLayoutManager(context)
            binding.appointmentRecyclerView.adapter = listAdapter
        }
    }

    private fun toggleTimeSlots() {
        // When the list is open, a tap on the slot button or the space view only closes it and
        // leaves the slot as it was.
        if (binding.timeSlotList.visibility == View.VISIBLE) {
            binding.timeSlotList.visibility = View.GONE
            binding.timeSlotSpaceV.visibility = View.GONE
            return
        }
        // A new adapter is built each time the list opens, so the slots are read fresh from
        // BusinessTimeDao every time.
        val adapter = TimeSlotAdapter(BusinessTimeDao.instance.query(null, null), this, requireActivity())
        adapter.setOnItemClickListener { _, _, position ->
            val clicked = adapter.datas[position]
            // 再次点击已选时间段则取消，回到全天
            businessTime = if (businessTime?.uid == clicked.uid) null else clicked
            // The list is visible at this point, so this call closes it before the reload.
            toggleTimeSlots()
            loadAppointments()
        }
        binding.timeSlotList.layoutManager = LinearLayoutManager(context)
        binding.timeSlotList.adapter = adapter
        binding.timeSlotList.visibility = View.VISIBLE
        binding.timeSlotSpaceV.visibility = View.VISIBLE
    }

    private fun showCalendar() {
        val layer = AppointmentCalendarLayer(requireContext())
        val popup: a_2 = PopupFactory.create(binding.chooseLl)
            .setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_LEFT, PopupAnchor.BELOW, true)
            .C0(layer)
            .B0(true)
            .A0(true)
            .W0(true)
        // The calendar opens on the last chosen day, which need not be the day selected in the
        // strip.
        layer.setDate(Date(chooseMillis))
        layer.setOnClickListener(object : AppointmentCalendarLayer.OnNavigateListener {
            override fun onPrevious() {
                popup.l()
            }

            override fun onNext() {
                popup.l()
                // Updated before the check below. When the strip already shows this date, for
                // example today picked while today is selected, the page only reloads and stays on
                // that strip day.
                chooseMillis = layer.getMills()
                binding.chooseTv.text = DateUtil.millis2String(chooseMillis, "yyyy/MM/dd")
                // 已在选择项时 selectDay 不会再通知，直接重新查询
                if (selectedDate() == DateUtil.millis2String(chooseMillis, "yyyy-MM-dd")) loadAppointments()
                else daySelector.selectDay(7)
            }
        })
        popup.Z()
        layer.scrollToCurrentMonthDelayed()
    }

    private fun showMore() {
        val layer = AppointmentMoreLayer(requireContext())
        val popup: a_2 = PopupFactory.create(binding.moreFl)
            .setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_RIGHT, PopupAnchor.BELOW, true)
            .C0(layer)
            .B0(true)
            .A0(true)
            .W0(true)
        layer.setOnActionClickListener(object : AppointmentMoreLayer.ActionClickListener {
            override fun onClear() {
                popup.l()
                // Emptying the text also fires the search watcher and starts its 500 ms timer.
                // businessTime is cleared before reset, so any query that follows covers the whole
                // day.
                binding.searchEdit.setText("")
                businessTime = null
                daySelector.reset()
            }

            override fun onHistory() {
                popup.l()
                showCalendar()
            }

            override fun onRefresh() {
                popup.l()
                // The query reruns in the callback once the areas are loaded, so the totals count
                // the fresh tables.
                RestaurantAppointmentManager.instance.loadAreasWithAllOption { submitSearchText() }
            }
        })
        popup.Z()
    }

    /** 预约详情气泡，贴在被点击项右侧；取消、修改、打印与预约详情页相同。 */
    private fun showAppointment(view: View, appointment: Appointment) {
        val layer = AppointmentLayer(requireContext())
        layer.setData(appointment)
        layer.setSidePosition(true, 0.5f)
        val popup: a_2 = PopupFactory.create(view)
            .setAnchorPosition(Direction.HORIZONTAL, HorizontalAlign.TO_RIGHT, PopupAnchor.CENTER, true)
            .C0(layer)
            .B0(true)
            .A0(true)
            .W0(true)
        layer.setOnActionClickListener(object : AppointmentLayer.ActionClickListener {
            override fun onCancel() {
                // The trailing block reruns the current search or date query, which rebuilds the
                // list, grid and totals.
                CallAppointmentFragment.showDeleteConfirm(this@AppointmentFragment, { appointment }) {
                    popup.l()
                    submitSearchText()
                }
            }

            override fun onEdit() {
                if (AppUtils.isFastClick()) return  // 防连点
                popup.l()
                // 切到通话页修改预约
                BusProvider.getInstance().post(CountHolder(0))
                CallPageNavigator.instance.rescheduleAppointment(appointment)
            }

            override fun onPrint() {
                CallAppointmentFragment.printAppointment(this@AppointmentFragment) { appointment }
            }

            override fun onClose() {
                popup.l()
            }
        })
        popup.Z()
    }

    private fun showIdleLayout() {
        binding.dialFv.visibility = View.VISIBLE
        binding.callingFv.visibility = View.GONE
    }

    private fun showCallingLayout() {
        binding.dialFv.visibility = View.GONE
        binding.callingFv.visibility = View.VISIBLE
        val record = CallRecordManager.instance.findRecord(currentNumber)
        // The duration shows only for a call that has started and been answered. Otherwise the
        // in-call button appears with its duration text unchanged and no listener attached.
        if (record.startTime > 0L && record.isAnswered()) {
            binding.durationTv.text = DateFormatter.formatDuration(record.duration)
            record.addListener(callListener)
        }
    }

    /**
     * Bus handlers rely on registerBus from initView; the event's key is taken as the number of
     * the call now in progress.
     */
    @Subscribe
    fun onCalling(event: KeyHolder) {
        currentNumber = event.getKey()
        showCallingLayout()
    }

    @Subscribe
    fun onCallInComingEnd(event: CallEndEvent) {
        // Incoming and outgoing call ends are handled alike: the dial button comes back and the
        // dialog is released.
        showIdleLayout()
        dialHelper.release()
    }

    @Subscribe
    fun onCallOutGoingEnd(event: Placeholder) {
        showIdleLayout()
        dialHelper.release()
    }

    inner class AppointmentsAdapter : BaseQuickAdapter<Appointment, BaseViewHolder>(R.layout.adapter_call_order) {
        override fun convert(holder: BaseViewHolder, item: Appointment) {
            holder.setText(R.id.name_tv, item.getAppointmentCustomerName())
            holder.setText(R.id.gender_tv, DateFormatter.getGenderTitle(item.getServiceObjectSex()))
            holder.setText(R.id.table_tv, AndroidUtils.getString(R.string.appointment_table, item.getBookTables()))
            holder.setText(R.id.people_tv, AndroidUtils.getString(R.string.appointment_people, item.getNumberOfPeople().toString()))
            holder.setText(R.id.date_tv, DateFormatter.formatDate(DateUtil.toMillis(item.getEndDateTime())))
            // Prepay status depends only on whether the amount is null, so a zero amount still
            // reads as prepaid.
            holder.setText(R.id.prepay_status_tv, if (item.getPrepayAount() == null) R.string.appointment_not_prepay else R.string.appointment_prepay)
            holder.setVisible(R.id.money_tv, false)
            holder.setText(R.id.menu_tv, if (CollectionUtil.isNotEmpty(item.getProducts())) R.string.appointment_menu else R.string.appointment_not_menu)
        }
    }

    /** 桌台模式：每张桌一格，当日（时间段）有预约的桌显示预约人和人数。 */
    inner class TableAdapter : BaseQuickAdapter<SdkRestaurantTable, BaseViewHolder>(R.layout.adapter_call_table_table) {
        override fun convert(holder: BaseViewHolder, item: SdkRestaurantTable) {
            holder.setText(R.id.name_tv, item.name)
            val appointment = findAppointment(item)
            // Booked tables are marked selected and get the FF9900 shadow; free tables get colour
            // 0, which as an ARGB int is fully transparent.
            holder.itemView.isSelected = appointment != null
            holder.setVisible(R.id.tick_fv, false)
            holder.setText(R.id.appointment_tv, appointment?.getAppointmentCustomerName() ?: "")
            holder.setText(R.id.people_tv, if (appointment == null) "" else appointment.getNumberOfPeople().toString())
            holder.getView<ShadowLayout>(R.id.root_fl).setShadowColor(
                if (appointment != null) AndroidUtils.getColor(R.color.color_FF9900) else 0)
        }
    }
}
