/*
 * Shows one area's tables as a four-column grid and lets the user toggle table selection while
 * CallPageNavigator reports that an appointment is being edited. The area id comes from
 * newInstance's arguments. The table list and the selection both live in
 * RestaurantAppointmentManager, which this fragment reads and toggles. A click first checks the
 * table's appointments in the current slot and may go through a warning dialog. Each toggle posts
 * TableSelectEvent and TableChangedEvent on the Otto bus, and the subscribers here redraw the
 * grid, which relies on registerBus in initView.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallTableItemBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.itemDecoration.HFMarginDecoration
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.vo.AppointmentTableStatus
import cn.valririo.www.vo.SdkRestaurantTable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import app.cashier.login.AndroidUtils
import app.cashier.login.DensityUtil
import app.startup.AppConfig
import event.TableChangedEvent
import app.event.BusinessTimeState
import event.TableSelectEvent
import app.appointment.AppointmentHelper
import app.appointment.DateFormatter
import app.appointment.DialogHelper
import java.util.Collections
import app.call.CallPageNavigator
import app.call.RestaurantAppointmentManager
import com.squareup.otto.Subscribe

class CallTableItemFragment : BaseViewBindingFragment<FragmentCallTableItemBinding>() {

    private lateinit var adapter: TableAdapter
    /**
     * Holds -2 until initView reads the "args" argument. In onTableSelect, a value of -1 redraws
     * on every selection event.
     */
    private var areaUid: Long = -2

    /**
     * Records that this area held a selected table at the last TableSelectEvent, so one more
     * redraw happens when that selection leaves. Example: selecting a table here sets the flag and
     * redraws. Deselecting it clears the flag and redraws once. Later events with nothing selected
     * here skip the redraw.
     */
    private var hasPendingSelection = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallTableItemBinding {
        return FragmentCallTableItemBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        registerBus()
        // requireArguments throws if the fragment was created without newInstance's bundle.
        areaUid = requireArguments().getLong("args")
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 4)
        val decoration = HFMarginDecoration(4, DensityUtil.dpToPx(12f))
        binding.recyclerView.addItemDecoration(decoration)
        adapter = TableAdapter().apply {
            binding.recyclerView.adapter = this
            addHeaderView(View.inflate(activity, R.layout.view_space16, null))
            addFooterView(View.inflate(activity, R.layout.view_space16, null))
            setOnItemClickListener { adapter, _, position -> onTableItemClick(adapter, position) }
        }
        val tables = RestaurantAppointmentManager.instance.getTablesInArea(areaUid)
        adapter.setList(tables)
    }

    override fun refreshAdapter() {
        // Redraws only when some table is selected or this area has one, and otherwise keeps the
        // current drawing.
        if (CollectionUtil.isNotEmpty(RestaurantAppointmentManager.instance.selectedTables) || RestaurantAppointmentManager.instance.hasSelectedTableInArea(areaUid)) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun onTableItemClick(_adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Clicks do nothing unless an appointment is being edited.
        if (!CallPageNavigator.instance.isEditingAppointment) {
            return
        }

        val table = _adapter.getItem(position) as SdkRestaurantTable
        val appointments = filterAppointments(table.appointmentTableStatusList)
        // The warning applies only to a table that is not yet selected, so deselecting a table
        // with slot appointments toggles it directly.
        if (CollectionUtil.isNotEmpty(appointments) && !RestaurantAppointmentManager.instance.isTableSelected(table)) {
            showConflictWarning(table, appointments)
            return
        }

        RestaurantAppointmentManager.instance.toggleTableSelection(table)
        BusProvider.getInstance().post(TableSelectEvent())
        BusProvider.getInstance().post(TableChangedEvent())
    }

    @Subscribe
    fun onRefreshTableStatus(event: BusinessTimeState) {
        // When enabled, the list is replaced from the manager. Otherwise the existing items are
        // rebound, which reruns filterAppointments against the current time.
        if (event.enabled) {
            adapter.setList(RestaurantAppointmentManager.instance.getTablesInArea(areaUid))
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onTableSelect(event: TableSelectEvent) {
        if (areaUid == -1L) {
            adapter.notifyDataSetChanged()
            return
        }
        if (RestaurantAppointmentManager.instance.hasSelectedTableInArea(areaUid)) {
            hasPendingSelection = true
            adapter.notifyDataSetChanged()
        } else if (hasPendingSelection) {
            hasPendingSelection = false
            adapter.notifyDataSetChanged()
        }
    }

    // Keeps upcoming, unfinished appointments that fall in the current time slot, sorted by time.
    private fun filterAppointments(appointments: List<AppointmentTableStatus>): List<AppointmentTableStatus> {
        // An empty input gives a new empty list.
        if (CollectionUtil.isEmpty(appointments)) {
            return ArrayList()
        }

        val result = ArrayList<AppointmentTableStatus>()
        for (appointment in appointments) {
            val appointmentTimeMillis = DateUtil.string2Millis(appointment.getAppointmentTime())
            // Past appointments and any whose getIsCompleted is not 0 are dropped. The current
            // time is read per item.
            if (appointmentTimeMillis < DateUtil.currentMillis() || appointment.getIsCompleted() != 0) {
                continue
            }
            // Only appointments on the same day as endTimeMillis are compared, after both are cut
            // to minute text. For example, a stored 18:30:00 becomes 18:30 and is checked by
            // isSameTimeSlot against endTimeMillis in the same format.
            if (DateUtil.isSameDay(appointmentTimeMillis, RestaurantAppointmentManager.instance.endTimeMillis)) {
                val appointmentSlot = DateUtil.getString(appointment.getAppointmentTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
                val currentSlot = DateUtil.millis2String(RestaurantAppointmentManager.instance.endTimeMillis, "yyyy-MM-dd HH:mm")
                if (AppointmentHelper.isSameTimeSlot(appointmentSlot, currentSlot)) {
                    result.add(appointment)
                }
            }
        }
        // Ascending order makes index 0 the earliest, which showConflictWarning uses.
        Collections.sort(result) { a, b ->
            DateUtil.string2Millis(a.getAppointmentTime()).compareTo(DateUtil.string2Millis(b.getAppointmentTime()))
        }
        return result
    }

    private fun showConflictWarning(table: SdkRestaurantTable, appointments: List<AppointmentTableStatus>) {
        val allAppointmentTimeString = StringBuilder()
        for (ats in appointments) {
            allAppointmentTimeString.append(DateFormatter.formatDate(DateUtil.string2Millis(ats.getAppointmentTime())))
                .append(" ")
        }
        // Under AppConfig.banSameSession, the message names the earliest appointment's date and
        // slot, with an empty slot name when none is found. Otherwise every time is listed,
        // separated by spaces.
        val message = if (AppConfig.banSameSession) {
            // The list is non-empty here because the click handler calls this only with
            // appointments.
            val dateMillis = DateUtil.string2Millis(appointments[0].getAppointmentTime())
            val dateText = DateUtil.millis2String(dateMillis, "MM-dd")
            val timeSlotText = DateUtil.millis2String(dateMillis, "yyyy-MM-dd HH:mm")
            val timeSlot = AppointmentHelper.findTimeSlot(timeSlotText)
            AndroidUtils.getString(R.string.appointment_ban_same_session_warn, table.getName(), dateText, timeSlot?.getName() ?: "")
        } else {
            table.getName() + " " + AndroidUtils.getString(R.string.appointment_time_warn, allAppointmentTimeString.toString())
        }
        DialogHelper.showMessageDialog(requireContext(), message, SessionWarnCallback(table))
    }

    /**
     * Not an inner class, so it holds only the table. Under banSameSession, confirming does
     * nothing and the dialog is only a notice. Otherwise confirming selects the table and posts
     * the same two events as a normal click.
     */
    private class SessionWarnCallback(private val table: SdkRestaurantTable) : DialogHelper.NoOpCallback() {
        override fun onConfirm(content: String?) {
            if (!AppConfig.banSameSession) {
                RestaurantAppointmentManager.instance.toggleTableSelection(table)
                BusProvider.getInstance().post(TableSelectEvent())
                BusProvider.getInstance().post(TableChangedEvent())
            }
        }
    }

    inner class TableAdapter : BaseQuickAdapter<SdkRestaurantTable, BaseViewHolder>(R.layout.adapter_call_table, null) {
        override fun convert(holder: BaseViewHolder, item: SdkRestaurantTable) {
            holder.setText(R.id.name_tv, item.name)

            val seatingQuantity = item.seatingQuantity
            // Seat text is set only for a positive count. Null or zero-or-less clears the field so
            // a recycled row shows no old text.
            if (seatingQuantity != null) {
                if (seatingQuantity.toInt() > 0) {
                    holder.setText(R.id.people_tv, getString(R.string.table_seat, item.seatingQuantity))
                } else {
                    holder.setText(R.id.people_tv, "")
                }
            } else {
                holder.setText(R.id.people_tv, "")
            }

            // Filtered on each bind, so the appointment line and orange state follow the current
            // time.
            val appointmentList = filterAppointments(item.appointmentTableStatusList)
            if (CollectionUtil.isNotEmpty(appointmentList)) {
                holder.setVisible(R.id.divider, true)
                holder.setVisible(R.id.appointment_tv, true)
                holder.setText(R.id.appointment_tv, buildAppointmentText(appointmentList))
            } else {
                holder.setGone(R.id.divider, true)
                holder.setGone(R.id.appointment_tv, true)
            }

            val rootFl = holder.getView<ShadowLayout>(R.id.root_fl)
                // A selected table gets a blue shadow and a tick. An unselected table with slot
                // appointments gets an orange shadow and the selected view state without a tick.
                // Any other table is unselected with no tick.
                if (RestaurantAppointmentManager.instance.isTableSelected(item)) {
                    rootFl.setShadowColor(AndroidUtils.getColor(R.color.color_0088FF))
                    holder.itemView.isSelected = true
                    holder.setVisible(R.id.tick_fv, true)
                } else {
                    if (CollectionUtil.isNotEmpty(appointmentList)) {
                        rootFl.setShadowColor(AndroidUtils.getColor(R.color.color_FF9900))
                        holder.itemView.isSelected = true
                        holder.setVisible(R.id.tick_fv, false)
                    } else {
                    holder.itemView.isSelected = false
                    holder.setVisible(R.id.tick_fv, false)
                }
            }
        }

        private fun buildAppointmentText(appointmentTableStatusList: List<AppointmentTableStatus>): String {
            // Returns an empty string for an empty list, although convert calls this only with
            // appointments.
            if (CollectionUtil.isEmpty(appointmentTableStatusList)) {
                return ""
            }
            val allAppointmentTimeString = StringBuilder()
            for (ats in appointmentTableStatusList) {
                // Each time is formatted by DateFormatter and followed by a space, and the whole
                // run fills table_appointment.
                allAppointmentTimeString.append(DateFormatter.formatDate(DateUtil.string2Millis(ats.getAppointmentTime()))).append(" ")
            }
            return getString(R.string.table_appointment, allAppointmentTimeString.toString())
        }
    }

    companion object {
        /**
         * Stores areaUid under "args", the key initView reads back.
         */
        fun newInstance(areaUid: Long): CallTableItemFragment {
            return CallTableItemFragment().apply {
                arguments = Bundle().apply {
                    putLong("args", areaUid)
                }
            }
        }
    }
}
