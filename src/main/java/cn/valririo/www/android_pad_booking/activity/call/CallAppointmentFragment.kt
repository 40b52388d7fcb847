/*
 * Shows the phone-call module's appointment held by RestaurantAppointmentManager: date,
 * prepayment, party size, tables, dishes, time slot, arrival or timeout status, guider, remarks
 * and timestamps. onViewCreated takes the manager's appointment, which bindAppointment reads.
 * initView registers on the bus and binds, and each LabeledName event rebinds from the manager
 * unless its alias is the one the delete flow posts. The companion's print and delete flows take a
 * BaseSupportFragment and a lambda that yields the appointment at each step, so a refresh during a
 * request is picked up.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.appointment.AppointmentApi
import app.appointment.AppointmentHelper
import app.appointment.DateFormatter
import app.appointment.DialogHelper
import app.call.CallPageNavigator
import app.call.RestaurantAppointmentManager
import app.cashier.login.AndroidUtils
import customer.CustomerApi
import app.database.AppointmentStatusTable
import app.event.CountHolder
import app.event.LabeledName
import app.session.ApiCallback
import app.startup.Constants
import app.startup.GlobalState2
import cn.valririo.www.android_pad_booking.base.BaseSupportFragment
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallAppointmentBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtils
import cn.valririo.www.vo.SdkGuider

import com.squareup.otto.Subscribe

/**
 * Reservation page for the phone-call module.
 * 来电模式下的预约页面。
 */
class CallAppointmentFragment : BaseViewBindingFragment<FragmentCallAppointmentBinding>() {

    /**
     * Set from RestaurantAppointmentManager in onViewCreated and on refresh events. Reading it
     * before the first assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var appointment: Appointment

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCallAppointmentBinding {
        return FragmentCallAppointmentBinding.inflate(inflater, container, false)
    }

    override fun onBackPressed(): Boolean {
        // The navigator gets the first chance to consume back; only if it declines does the base
        // fragment handle it.
        return if (CallPageNavigator.instance.handleBack()) true else super.onBackPressed()
    }
    override fun initView() {

        registerBus()
        bindAppointment()
    }

    /**
     * Otto delivers each posted LabeledName here while this fragment is registered on the bus.
     */
    @Subscribe
    fun onAppointmentRefresh(event: LabeledName) {
        // removeAppointment posts this alias after a delete, so such events cause no rebind here.
        if (TextUtils.equals(event.alias, "page_appointment_detail")) return

        val currentAppointment = RestaurantAppointmentManager.instance.appointment
        // A null appointment in the manager leaves the current binding untouched.
        if (currentAppointment != null) {
            appointment = currentAppointment
            bindAppointment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! throws if the manager holds no appointment when the view is created.
        appointment = RestaurantAppointmentManager.instance.appointment!!
    }

    /**
     * Bind appointment data to views.
     * 绑定数据与 UI。
     */
    private fun bindAppointment() {
        // endDateTime is parsed to epoch millis; both the date label and this first timeout
        // visibility use it.
        val startMs = DateUtil.parseMillis(appointment.endDateTime)
        binding.dateTv.text = DateFormatter.formatDate(startMs)
        val isTimeout = startMs < System.currentTimeMillis()
        // This visibility is provisional: the status block below sets statusTv again from the same
        // time plus arrival state.
        binding.statusTv.visibility = if (isTimeout) View.VISIBLE else View.INVISIBLE

        if (appointment.prepayAount == null) {
            binding.moneyTv.text = Constants.currencySymbol + "0.00"
        } else {
            binding.moneyTv.text = Constants.currencySymbol + DecimalUtils.formatAmount(appointment.prepayAount)
        }

        binding.peopleTv.text = getString(
            R.string.appointment_people,
            appointment.numberOfPeople.toString() + ""
        )

        val manager = RestaurantAppointmentManager.instance
        // One table shows as area-table with the list hidden, e.g. area Hall and table 3 give
        // Hall-3. Several tables show the bookTables summary and render each table. None clears
        // the text and hides the list.
        if (manager.selectedTables.size == 1) {
            val table = manager.selectedTables.first()
            val area = manager.findAreaOfTable(table)
            if (area != null) {
                binding.tableTv.text = area.name + "-" + table.name
            } else {
                binding.tableTv.text = table.name
            }
            binding.tableListLl.visibility = View.GONE
        } else if (manager.selectedTables.size > 1) {
            binding.tableListLl.visibility = View.VISIBLE
            binding.tableTv.text = getString(R.string.appointment_table, appointment.bookTables)
            AppointmentHelper.renderTables(manager.selectedTables, binding.tablesLl)
        } else {
            binding.tableTv.text = ""
            binding.tableListLl.visibility = View.GONE
        }

        // An empty or missing product list shows the no-menu label. Otherwise each product is
        // rendered into menusLl.
        if (CollectionUtil.isEmpty(appointment.products)) {
            binding.menuTv.text = getString(R.string.appointment_not_menu)
            binding.menuListLl.visibility = View.GONE
        } else {
            binding.menuTv.text = getString(R.string.appointment_menu)
            binding.menuListLl.visibility = View.VISIBLE
            AppointmentHelper.renderProducts(appointment.products, binding.menusLl)
        }

        // The time-slot label is hidden when no slot matches endDateTime.
        val slot = AppointmentHelper.findTimeSlot(appointment.endDateTime)
        if (slot != null) {
            binding.timeSlotTv.visibility = View.VISIBLE
            binding.timeSlotTv.text = slot.name
        } else {
            binding.timeSlotTv.visibility = View.GONE
        }

        val timeMillis = DateUtil.parseMillis(appointment.endDateTime)
        // Looks up the locally stored status row for this appointment by uid. A row marked arrived
        // counts as arrived even when the appointment's own status is not 1.
        val appointmentStatus = AppointmentStatusTable.getInstance()
            .queryFirst("appointmentUid=?", arrayOf(appointment.uid.toString() + ""))
        // Arrival outranks timeout: an arrived appointment whose time has passed still shows the
        // selected arrive label. A past, unarrived one shows timeout unselected. Otherwise the
        // label keeps its space but is invisible.
        if (appointment.status == 1 || (appointmentStatus != null && appointmentStatus.isArrive)) {
            binding.statusTv.visibility = View.VISIBLE
            binding.statusTv.text = AndroidUtils.getString(R.string.appointment_status_arrive)
            binding.statusTv.isSelected = true
        } else if (timeMillis < System.currentTimeMillis()) {
            binding.statusTv.visibility = View.VISIBLE
            binding.statusTv.text = AndroidUtils.getString(R.string.appointment_status_timeout)
            binding.statusTv.isSelected = false
        } else {
            binding.statusTv.visibility = View.INVISIBLE
        }

        // The name is shown only when GlobalState2.guiders holds an entry equal to this uid-only
        // SdkGuider and the uid is positive. Every other case shows null_str.
        val guider = SdkGuider(appointment.beReservedorUid)
        val guiderIndex = GlobalState2.guiders.indexOf(guider)
        if (guiderIndex >= 0) {
            if (appointment.beReservedorUid > 0) {
                val sdkGuider = GlobalState2.guiders[guiderIndex]
                binding.guiderTv.text = sdkGuider.name + " " + sdkGuider.jobNumber
            } else {
                binding.guiderTv.text = AndroidUtils.getString(R.string.null_str)
            }
        } else {
            binding.guiderTv.text = AndroidUtils.getString(R.string.null_str)
        }

        binding.remarkTv.text = appointment.remarks
        binding.appointmentIdTv.text = appointment.uid.toString() + ""
        binding.createTimeTv.text = DateUtil.format(appointment.createdDatetime, "yyyy/MM/dd HH:mm:ss")
        binding.updateTimeTv.text = DateUtil.format(appointment.updateDateTime, "yyyy/MM/dd HH:mm:ss")

        // Listeners are set again on each bind; setOnClickListener replaces the previous one, so
        // rebinding does not stack handlers.
        binding.backIv.setOnClickListener {
            CallPageNavigator.instance.handleBack()
        }
        binding.editTv.setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener  // 防连点
            CallPageNavigator.instance.rescheduleAppointment(appointment)
        }
        // The lambda reads the field when each delete step runs, so a refresh before the server
        // replies deletes the newer appointment. After a successful delete the navigator goes
        // back.
        binding.cancel.setOnClickListener { showDeleteConfirm(this, { appointment }) { CallPageNavigator.instance.handleBack() } }
        binding.print.setOnClickListener { printAppointment(this) { appointment } }
    }

    /**
     * The print and the cancel, shared with the appointment tab's booking bubble: page shows the
     * loading state, dialog and messages, and appointment is read when each step runs.
     */
    companion object {
        /**
         * Print the appointment slip, with the customer looked up by phone.
         * 打印预约单。
         */
        fun printAppointment(page: BaseSupportFragment, appointment: () -> Appointment) {
            // Returns before showing loading when isFastClick reports a repeated tap, so no lookup
            // starts.
            if (AppUtils.isFastClick()) return  // 防连点
            // CallCustomerLookupCallback hides the loading state on both success and error.
            page.showLoading()
            // Look up customer by phone
            // 按电话查客户
            CustomerApi.searchByTel(page.context, appointment().customerTel, CallCustomerLookupCallback(page, appointment))
        }

        /**
         * Show delete confirmation dialog.
         * 显示删除确认弹窗。
         * onDeleted runs once the server has deleted it, before the local statuses are dropped.
         */
        fun showDeleteConfirm(page: BaseSupportFragment, appointment: () -> Appointment, onDeleted: () -> Unit) {
            // With no customer name the simple warning is used. Otherwise the name plus the gender
            // title for serviceObjectSex fills the detailed warning.
            val msg = if (TextUtils.isEmpty(appointment().appointmentCustomerName)) {
                page.getString(R.string.warn_appointment_del_simple)
            } else {
                page.getString(
                    R.string.warn_appointment_del,
                    appointment().appointmentCustomerName + DateFormatter.getGenderTitle(appointment().serviceObjectSex)
                )
            }
            // Only onConfirm is overridden, so only a confirmation starts the delete.
            DialogHelper.showMessageDialog(page.requireContext(), msg, object : DialogHelper.NoOpCallback() {
                override fun onConfirm(content: String?) {
                    removeAppointment(page, appointment, onDeleted)
                }
            })
        }

        /**
         * Delete appointment via API.
         * 通过API删除预约。
         */
        private fun removeAppointment(page: BaseSupportFragment, appointment: () -> Appointment, onDeleted: () -> Unit) {
            // Both callbacks below hide the loading state, whatever the outcome.
            page.showLoading()
            val ctx = page.requireContext()
            AppointmentApi.deleteAppointment(ctx, appointment(), object : ApiCallback {
                override fun error(response: ApiRespondData<*>?) {
                    page.hideLoading()
                    // A null error response hides loading but shows no toast.
                    response?.let { page.showToast(it.volleyErrorMessage) }
                }

                override fun success(response: ApiRespondData<*>?) {
                    page.hideLoading()
                    // A null success response likewise only hides the loading state.
                    response?.let { rp ->
                        if (rp.isSuccess) {
                            // The bus events go out and onDeleted runs before the manager cancels
                            // the appointment, so whatever they trigger happens first. This alias
                            // makes onAppointmentRefresh skip the event.
                            BusProvider.getInstance().post(LabeledName(appointment().customerTel, "page_appointment_detail"))
                            BusProvider.getInstance().post(CountHolder(1))
                            onDeleted()
                            RestaurantAppointmentManager.instance.cancelAppointment(appointment())
                        } else {
                            // A reply that is not isSuccess is handled like an error, and its
                            // volleyErrorMessage is shown as a toast.
                            page.hideLoading()
                            page.showToast(rp.volleyErrorMessage)
                        }
                    }
                }


            })
        }
    }
}
