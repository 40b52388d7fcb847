/*
 * Runs a form that creates a new restaurant appointment or edits an existing one, picking the mode
 * from CallPageNavigator.isCreatingAppointment. Its working state is split between local fields
 * and the shared RestaurantAppointmentManager singleton, which holds the selected tables, time
 * slot, end time, customer record and the appointment being edited. Click listeners, popups and
 * text watchers fill the fields, and updateSubmitButton dims or enables confirm after each change.
 * Confirm runs queryConflictingAppointments, which either shows a table-conflict dialog or calls
 * postSubmit. postSubmit then goes to prepareSubmit and createAppointment for a new booking, or to
 * updateAppointment for an edit. Otto bus events keep the table and time-slot display in step with
 * other screens.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.appointment.AppointmentApi
import app.appointment.AppointmentHelper
import app.appointment.DateFormatter
import app.appointment.DialogHelper
import app.appointment.NumberKeypad
import app.appointment.ToastHelper
import app.call.CallPageNavigator
import app.call.CallRecordManager
import app.call.RestaurantAppointmentManager
import app.cashier.login.AndroidUtils
import app.cashier.login.DensityUtil
import app.database.BusinessTimeDao
import app.database.CallRecordDao
import database.QuickPhraseDao
import app.database.AppointmentDatabase
import app.event.AppointmentRefreshEvent
import app.event.BusinessTimeState
import event.CallRefreshEvent
import app.event.CountHolder
import app.event.LabeledName
import event.TableChangedEvent
import app.layer.GuiderSelectorView
import app.layer.KeyboardView
import app.session.ApiCallback
import app.session.HttpRequest
import app.startup.AppConfig
import app.startup.GlobalState2

import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.AppointmentEditRemarksBinding
import cn.valririo.www.android_pad_booking.databinding.FragmentCallAppointmentEditBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.itemDecoration.LayoutMarginDecoration
import cn.valririo.www.android_pad_booking.view.layer.CalendarLayer
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.AppointmentTable
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtils
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch
import cn.valririo.www.vo.SdkGuider

import api.ApiConfig

import per.goweii.anylayer.dialog.a_2

import com.squareup.otto.Subscribe

import cn.valririo.www.util.JsonUtil

import customer.CustomerApi

import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor

import app.popup.PopupFactory

import java.util.ArrayList

class CallAppointmentEditFragment : BaseViewBindingFragment<FragmentCallAppointmentEditBinding>() {

    /**
     * Chosen date and time in "yyyy-MM-dd HH:mm" form. Empty means no date yet:
     * isTimeSlotAvailable then returns false, and updateSubmitButton keeps confirm dimmed.
     */
    private var selectedDateTime = ""
    /**
     * Party size as typed on the keypad, kept as text. Empty means unset. buildAppointment
     * converts it with toInt, and it can only be reached through confirm, which stays dimmed while
     * this is empty.
     */
    private var peopleCount = ""
    /**
     * Business-time slot the booking falls in. queryConflictingAppointments uses its begin and end
     * times as the search window. Null there means the whole day is searched.
     */
    private var selectedTimeSlot: SyncUserBusinessTime? = null
    /**
     * Uid of the chosen guider. Only values above 0 are shown in guiderTv or written to the
     * appointment, so -1 means none.
     */
    private var selectedGuiderUid = -1L
    /**
     * Customer matched to the phone number in prepareSubmit. createAppointment passes it to
     * AppointmentHelper.submitAppointment after a successful create.
     */
    private var selectedCustomer: SdkCustomer? = null
    private var timeSlotAdapter: CommonRecyclerViewAdapter<SyncUserBusinessTime>? = null
    /**
     * Built once by initCalendarPopup and cleared in onDestroyView, so a recreated view gets a
     * fresh popup anchored to the new dateLl.
     */
    private var calendarPopup: a_2? = null
    /**
     * Chooses between bindCreateView and bindEditView, and between prepareSubmit and
     * updateAppointment. It is re-read from the navigator in onViewCreated and onAppointmentReset.
     */
    private var isNewAppointment = false
    /**
     * Assigned only in bindEditView from the manager. updateAppointment reads it, so that path
     * depends on edit mode having been bound first.
     */
    private lateinit var appointment: Appointment

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCallAppointmentEditBinding {
        return FragmentCallAppointmentEditBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = CallPageNavigator.instance
        // Must be set before bindView runs, because bindView branches on it.
        isNewAppointment = navigator.isCreatingAppointment
        initCalendarPopup()

        // Toggles the clicked option and sets the other to its opposite, so after any click
        // exactly one of the two is selected. Clicking the selected one moves the choice to the
        // other.
        val gentlemenClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            binding.gentlemenTv.isSelected = !binding.gentlemenTv.isSelected
            binding.missTv.isSelected = !binding.gentlemenTv.isSelected
        }
        val missClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            binding.missTv.isSelected = !binding.missTv.isSelected
            binding.gentlemenTv.isSelected = !binding.missTv.isSelected
        }
        val dateClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            showCalendarPopup()
        }
        val peopleClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            showPeoplePopup()
        }
        val guiderClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            showGuiderPopup()
        }
        // Posts CountHolder(1) first when the call page was opened from source 1, then leaves
        // navigation to the navigator. The cancel button and onBackPressed do the same.
        val backClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            val nav = CallPageNavigator.instance
            if (nav.source == 1) {
                BusProvider.getInstance().post(CountHolder(1))
            }
            nav.handleBack()
        }
        val confirmClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            // Alpha doubles as the enabled flag: updateSubmitButton sets 1.0 only when every
            // required field is filled, and 0.4 otherwise.
            if (binding.confirm.alpha == 1.0f) {
                queryConflictingAppointments(buildAppointment())
            }
        }
        val cancelClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            val nav = CallPageNavigator.instance
            if (nav.source == 1) {
                BusProvider.getInstance().post(CountHolder(1))
            }
            nav.handleBack()
        }
        val sendClick = View.OnClickListener {
            AppUtils.hideKeyboard(activity)
            binding.send.isSelected = !binding.send.isSelected
        }

        binding.gentlemenTv.setOnClickListener(gentlemenClick)
        binding.missTv.setOnClickListener(missClick)
        binding.dateLl.setOnClickListener(dateClick)
        binding.peopleLl.setOnClickListener(peopleClick)
        binding.guiderLl.setOnClickListener(guiderClick)
        binding.backIv.setOnClickListener(backClick)
        binding.confirm.setOnClickListener(confirmClick)
        binding.cancel.setOnClickListener(cancelClick)
        binding.send.setOnClickListener(sendClick)
        // Both fields share one watcher, so typing in either re-checks whether confirm can be
        // enabled.
        binding.phoneTv.addTextChangedListener(timeWatcher)
        binding.nameTv.addTextChangedListener(timeWatcher)

        val restaurantManager = RestaurantAppointmentManager.instance
        // Restores the slot held by the manager before the adapter is built, because convert reads
        // selectedTimeSlot to decide which chip to highlight.
        selectedTimeSlot = restaurantManager.timeSlot
        setTimeSlotView()
        bindRemarkPhrases()

        // A table handed over by the manager is toggled after a 500 ms delay. The refresh events
        // that follow reach onAppointmentTable here and other subscribers.
        val pendingTable = restaurantManager.appointmentTable
        if (pendingTable != null) {
            val table = pendingTable.table
            if (table != null) {
                ThreadUtil.postDelayed({
                    RestaurantAppointmentManager.instance.toggleTableSelection(table)
                    BusProvider.getInstance().post(CallRefreshEvent())
                    BusProvider.getInstance().post(TableChangedEvent())
                }, 500L)
            }
        }
    }

    override fun initView() {
        // Registering on the bus is what lets the @Subscribe handlers below receive refresh and
        // table events.
        registerBus()
        bindView()
    }

    override fun onDestroyView() {
        calendarPopup?.l()
        calendarPopup = null
        super.onDestroyView()
    }

    private fun bindView() {
        if (isNewAppointment) {
            bindCreateView()
        } else {
            bindEditView()
        }
    }

    /**
     * Loads every stored business time with no filter. The slot row and its adapter are built only
     * when at least one exists, and the row is hidden otherwise.
     */
    private fun setTimeSlotView() {
        val businessTimes = BusinessTimeDao.instance.query(null, null)
        if (CollectionUtil.isNotEmpty(businessTimes)) {
            binding.timeSlotLl.visibility = View.VISIBLE
            binding.timeSlotList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.timeSlotList.addItemDecoration(
                LayoutMarginDecoration(DensityUtil.dpToPx(2f))
            )
            timeSlotAdapter = object : CommonRecyclerViewAdapter<SyncUserBusinessTime>(
                activity, businessTimes, R.layout.adapter_time_slot
            ) {
                override fun convert(
                    holder: ViewHolder,
                    item: SyncUserBusinessTime,
                    position: Int
                ) {
                    // convert both draws a chip and can change state. When nothing is selected
                    // yet, the first available slot it binds becomes selectedTimeSlot and is
                    // announced on the bus.
                    val nameTv = holder.getView(R.id.name_tv) as TextView
                    nameTv.text = item.name
                    nameTv.isEnabled = true
                    val current = selectedTimeSlot
                    // With a selection, only the matching chip is bold. It is drawn disabled and
                    // unselected when a date is set that falls outside it. All other chips are
                    // plain.
                    if (current != null) {
                        if (current.uid == item.uid) {
                            val hasDate = selectedDateTime.isNotEmpty()
                            if (hasDate && !isTimeSlotAvailable(current)) {
                                nameTv.isEnabled = false
                                nameTv.isSelected = false
                                nameTv.typeface = Typeface.DEFAULT_BOLD
                            } else {
                                nameTv.isSelected = true
                                nameTv.typeface = Typeface.DEFAULT_BOLD
                            }
                        } else {
                            nameTv.isSelected = false
                            nameTv.typeface = Typeface.DEFAULT
                        }
                    } else {
                        // No selection: any slot containing the chosen time is drawn selected.
                        // Since selectedTimeSlot is set on the first one, later chips in the same
                        // pass take the branch above.
                        if (isTimeSlotAvailable(item)) {
                            nameTv.isSelected = true
                            nameTv.typeface = Typeface.DEFAULT_BOLD
                            if (selectedTimeSlot == null) {
                                selectedTimeSlot = item
                                val event = BusinessTimeState(true)
                                event.businessTime = selectedTimeSlot
                                BusProvider.getInstance().post(event)
                            }
                        } else {
                            nameTv.isSelected = false
                            nameTv.typeface = Typeface.DEFAULT
                        }
                    }
                }
            }
            binding.timeSlotList.adapter = timeSlotAdapter
            // Clicking another slot selects it. Clicking the current slot does nothing unless the
            // chosen time lies outside it. Either way the list is redrawn and BusinessTimeState is
            // posted with the new slot, which may be null.
            timeSlotAdapter!!.setOnItemClickListener { _, _, position ->
                val adapter = timeSlotAdapter ?: return@setOnItemClickListener
                if (position < 0 || position >= adapter.datas.size) return@setOnItemClickListener
                val clicked = adapter.datas[position]
                var newSelection: SyncUserBusinessTime? = clicked
                val current = selectedTimeSlot
                // Clicking the selected slot clears it only when the chosen time lies outside it
                if (current != null && current.uid == clicked.uid
                    && selectedDateTime.isNotEmpty() && !isTimeSlotAvailable(current)
                ) {
                    newSelection = null
                } else if (current != null && current.uid == clicked.uid) {
                    return@setOnItemClickListener
                }
                selectedTimeSlot = newSelection
                adapter.notifyDataSetChanged()
                val slot = selectedTimeSlot
                // The warning names the slot only when a slot and a date are both set and the date
                // lies outside the slot. Otherwise it is hidden.
                if (slot != null && selectedDateTime.isNotEmpty()) {
                    if (!isTimeSlotAvailable(slot)) {
                        binding.timeSlotWarnTv.setText("这是【" + slot.name + "】")
                        binding.timeSlotWarnTv.visibility = View.VISIBLE
                    } else {
                        binding.timeSlotWarnTv.visibility = View.GONE
                    }
                } else {
                    binding.timeSlotWarnTv.visibility = View.GONE
                }
                val event = BusinessTimeState(true)
                event.businessTime = selectedTimeSlot
                BusProvider.getInstance().post(event)
            }
        } else {
            binding.timeSlotLl.visibility = View.GONE
        }
    }

    private fun bindCreateView() {
        binding.titleTv.setText(R.string.appointment_title_create)
        // bindView calls this only when isNewAppointment is true, so a new form always starts with
        // confirm dimmed at 0.4.
        binding.confirm.alpha = if (isNewAppointment) 0.4f else 1.0f

        // The date is prefilled from the manager's endTimeMillis, in the same minute pattern that
        // isTimeSlotAvailable and buildAppointment expect.
        val endTimeMillis = RestaurantAppointmentManager.instance.endTimeMillis
        selectedDateTime = DateUtil.millis2String(endTimeMillis, "yyyy-MM-dd HH:mm")
        binding.dateTv.text = DateFormatter.formatDate(endTimeMillis)

        // From source 1 the phone comes from the first call record. From any other source it comes
        // from the manager's customer record, when one exists.
        if (CallPageNavigator.instance.source != 1) {
            val customerRecord = RestaurantAppointmentManager.instance.customerRecord
            if (customerRecord != null) {
                binding.phoneTv.setText(customerRecord.number)
            }
        } else {
            val number = CallRecordManager.instance.getFirstRecordNumber()
            if (!TextUtils.isEmpty(number)) {
                binding.phoneTv.setText(number)
            }
        }
        // Only gentlemenTv is set here. missTv keeps whatever state it already has.
        binding.gentlemenTv.isSelected = true
    }

    private fun bindEditView() {
        binding.titleTv.setText(R.string.appointment_title_edit)
        // Edit mode requires the manager to hold the appointment being edited.
        appointment = RestaurantAppointmentManager.instance.appointment!!
        binding.phoneTv.setText(appointment.getCustomerTel())
        binding.nameTv.setText(appointment.getAppointmentCustomerName())
        // Sex 2 goes to missTv; every other value goes to gentlemenTv. Exactly one of them is
        // selected, whatever the views' current selection.
        if (appointment.getServiceObjectSex() == 2) {
            binding.missTv.isSelected = true
            binding.gentlemenTv.isSelected = false
        } else {
            binding.gentlemenTv.isSelected = true
            binding.missTv.isSelected = false
        }

        // The stored end date-time becomes the selected time. buildAppointment later writes it
        // back as both begin and end.
        val endTimeMillis = DateUtil.parseToMillis(appointment.getEndDateTime())
        selectedDateTime = DateUtil.millis2String(endTimeMillis, "yyyy-MM-dd HH:mm")
        binding.dateTv.text = DateFormatter.formatDate(endTimeMillis)
        // Redraws the slot chips so availability is judged against the loaded date.
        timeSlotAdapter?.notifyDataSetChanged()

        peopleCount = appointment.getNumberOfPeople().toString()
        binding.peopleTv.text = getString(R.string.appointment_people, peopleCount)
        selectedGuiderUid = appointment.getBeReservedorUid()
        refreshGuiderText()

        val tables = RestaurantAppointmentManager.instance.selectedTables
        // One table is shown as "area table" with the list hidden, and findAreaOfTable must find
        // its area. Several tables show a count plus the rendered list. None clears the text.
        if (CollectionUtil.isNotEmpty(tables) && tables.size == 1) {
            val area = RestaurantAppointmentManager.instance.findAreaOfTable(tables[0])
            binding.tableTv.text = area!!.name + " " + tables[0].name
            binding.tableListLl.visibility = View.GONE
        } else if (CollectionUtil.isNotEmpty(tables)) {
            refreshTableText()
        } else {
            binding.tableTv.text = ""
            binding.tableListLl.visibility = View.GONE
        }

        binding.remarkTv.setText(appointment.getRemarks())
        // The notice toggle is hidden when editing, and updateAppointment never reads it.
        binding.send.visibility = View.GONE
        updateSubmitButton()
    }

    private fun initCalendarPopup() {
        // Returns early so repeated calls reuse one popup until onDestroyView clears the field.
        if (calendarPopup != null) return
        val layer = CalendarLayer(requireContext())
        calendarPopup = PopupFactory.create(binding.dateLl)
            .setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_LEFT, PopupAnchor.BELOW, true)
            .C0(layer)
            .B0(true)
            .A0(true)
            .W0(true)
        layer.setOnClickListener(object : CalendarLayer.CalendarClickListener {
            override fun onClose() {
                calendarPopup?.l()
                // Takes the date from the calendar, stores it in the manager as millis, and looks
                // up the slot that contains it. The warning and the event follow the same rules as
                // a chip click.
                selectedDateTime = layer.getDateString()
                val millis = DateUtil.string2Millis(selectedDateTime, "yyyy-MM-dd HH:mm")
                RestaurantAppointmentManager.instance.endTimeMillis = millis
                binding.dateTv.text = DateFormatter.formatDate(millis)
                timeSlotAdapter?.notifyDataSetChanged()
                updateSubmitButton()
                selectedTimeSlot = AppointmentHelper.findTimeSlot(selectedDateTime)
                val slot = selectedTimeSlot
                if (slot != null) {
                    if (!isTimeSlotAvailable(slot)) {
                        binding.timeSlotWarnTv.setText("这是【" + slot.name + "】")
                        binding.timeSlotWarnTv.visibility = View.VISIBLE
                    } else {
                        binding.timeSlotWarnTv.visibility = View.GONE
                    }
                } else {
                    binding.timeSlotWarnTv.visibility = View.GONE
                }
                val event = BusinessTimeState(true)
                event.businessTime = selectedTimeSlot
                BusProvider.getInstance().post(event)
                // Redraws a second time because the first redraw ran before selectedTimeSlot was
                // replaced.
                timeSlotAdapter?.notifyDataSetChanged()
            }

            override fun onConfirm() {
                calendarPopup?.l()
            }
        })
    }

    private fun showCalendarPopup() {
        calendarPopup?.Z()
    }

    private fun showGuiderPopup() {
        // A fresh selector is built on each show and seeded with the current uid. The b override
        // copies the layer's choice back and refreshes the guider text.
        val layer = GuiderSelectorView(requireContext())
        val popup = PopupFactory.create(binding.guiderLl)
        popup.setAnchorPosition(
            Direction.HORIZONTAL, HorizontalAlign.TO_RIGHT, PopupAnchor.CENTER, true
        )
            .C0(layer)
            .B0(true)
            .A0(true)
            .W0(true)
            .y0(a_2.e_2.LEFT)
            .R(object : per.goweii.anylayer.d_2.o_2 {
                override fun b(popupLayer: per.goweii.anylayer.d_2) {
                    selectedGuiderUid = layer.selectGuiderUid
                    refreshGuiderText()
                }
                override fun a(popupLayer: per.goweii.anylayer.d_2) {}
            })
        layer.selectGuiderUid = selectedGuiderUid
        layer.setOnSelectedListener(object : GuiderSelectorView.OnGuiderSelectedListener {
            override fun onGuiderSelected(uid: Long) {
                popup.l()
            }
        })
        popup.Z()
    }

    private fun refreshGuiderText() {
        // Finds the guider by building a probe SdkGuider from the uid. The text is cleared when
        // the index is missing or the uid is 0 or below.
        val index = GlobalState2.guiders.indexOf(SdkGuider(selectedGuiderUid))
        if (index >= 0 && selectedGuiderUid > 0L) {
            val guider = GlobalState2.guiders[index]
            binding.guiderTv.text = guider.name + " " + guider.jobNumber
        } else {
            binding.guiderTv.text = ""
        }
        // Runs the required-field check again even though a guider is not one of the required
        // fields.
        updateSubmitButton()
    }

    private fun showPeoplePopup() {
        val keyboard = KeyboardView(requireContext())
        val popup = PopupFactory.create(binding.peopleLl)
        popup.setAnchorPosition(
            Direction.VERTICAL, HorizontalAlign.CENTER, PopupAnchor.BELOW, true
        )
            .C0(keyboard)
            .B0(true)
            .A0(true)
            .W0(true)
            .R(object : per.goweii.anylayer.d_2.o_2 {
                override fun b(layer: per.goweii.anylayer.d_2) {
                    updateSubmitButton()
                }
                override fun a(layer: per.goweii.anylayer.d_2) {}
            })
        // The keypad starts from the current count. Its third row is shown only while the content
        // is non-empty. Each change rewrites peopleCount and the label, and an empty count clears
        // the label.
        val adapter = NumberKeypad(keyboard)
        adapter.setText(peopleCount)
        keyboard.setThirdRowVisible(!TextUtils.isEmpty(peopleCount))
        adapter.setListener(object : NumberKeypad.ContentListener {
            override fun onContentChanged(content: String) {
                peopleCount = content
                if (TextUtils.isEmpty(peopleCount)) {
                    binding.peopleTv.text = ""
                } else {
                    binding.peopleTv.text = getString(R.string.appointment_people, content)
                }
                keyboard.setThirdRowVisible(!TextUtils.isEmpty(content))
            }
        })
        // del2_iv is wired to remove the last digit through the keypad adapter.
        popup.E(
            { _, _ -> adapter.backspace() },
            R.id.del2_iv
        )
        popup.Z()
    }

    private fun refreshTableText() {
        val tables = RestaurantAppointmentManager.instance.selectedTables
        // Shows the number of tables and renders each one into tablesLl.
        binding.tableTv.text = getString(R.string.appointment_table, tables.size)
        AppointmentHelper.renderTables(tables, binding.tablesLl)
        binding.tableListLl.visibility = View.VISIBLE
    }

    // Dims the confirm button until every required field is filled
    private fun updateSubmitButton() {
        // Checks in order: phone, name, date, party size, and at least one selected table. Guider,
        // remarks and time slot are optional.
        if (TextUtils.isEmpty(binding.phoneTv.text.toString())) {
            binding.confirm.alpha = 0.4f
            return
        }
        if (TextUtils.isEmpty(binding.nameTv.text.toString())) {
            binding.confirm.alpha = 0.4f
            return
        }
        if (TextUtils.isEmpty(selectedDateTime)) {
            binding.confirm.alpha = 0.4f
            return
        }
        if (TextUtils.isEmpty(peopleCount)) {
            binding.confirm.alpha = 0.4f
            return
        }
        if (CollectionUtil.isEmpty(RestaurantAppointmentManager.instance.selectedTables)) {
            binding.confirm.alpha = 0.4f
            return
        }
        binding.confirm.alpha = 1.0f
    }

    private fun buildAppointment(): Appointment {
        val appt = Appointment()
        // The sex code is 1 only when gentlemenTv is selected, so any other state gives 2.
        val sex: Int = if (binding.gentlemenTv.isSelected) 1 else 2
        // The stored customer name is the typed name followed by the title that DateFormatter
        // returns for the sex code.
        appt.customerName = binding.nameTv.text.toString() + DateFormatter.getChineseGenderTitle(sex)
        appt.customerTel = binding.phoneTv.text.toString()
        appt.serviceObjectSex = sex
        appt.numberOfPeople = peopleCount.toInt()
        // Adds seconds to the minute value, so "… 18:30" becomes "… 18:30:00". Begin and end are
        // the same instant.
        appt.beginDateTime = "$selectedDateTime:00"
        appt.endDateTime = "$selectedDateTime:00"
        if (selectedGuiderUid > 0L) {
            appt.beReservedorUid = selectedGuiderUid
        }
        val remarks = binding.remarkTv.text.toString()
        if (!TextUtils.isEmpty(remarks)) {
            appt.remarks = remarks
        }
        val manager = RestaurantAppointmentManager.instance
        // Booked and prepared table counts both equal the number of selected tables. Each selected
        // table is copied into an AppointmentTable with its uid, name and number.
        val bookedTables = manager.selectedTables.size
        appt.bookTables = bookedTables
        appt.preparationTables = bookedTables
        val appointmentTables = ArrayList<AppointmentTable>()
        for (table in RestaurantAppointmentManager.instance.selectedTables) {
            val at = AppointmentTable()
            at.restauranttableId = table.uid
            at.restauranttableName = table.name
            at.restauranttableNumber = table.number
            appointmentTables.add(at)
        }
        appt.appointmentTables = appointmentTables
        return appt
    }

    private fun queryConflictingAppointments(appt: Appointment) {
        showLoading()
        // Fetches existing appointments on the chosen day within the selected slot's begin and end
        // times, or over the whole day when no slot is chosen. This is checked before anything is
        // saved.
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/appointment/queryappointment")
        val params = HashMap(ApiConfig.commonParams)
        val condition = HashMap<String, Any>(3)
        val datePrefix = DateUtil.formatDateString(appt.beginDateTime, "yyyy-MM-dd")
        val beginTime = selectedTimeSlot?.beginTime ?: "00:00:00"
        condition["beginDateTime"] = "$datePrefix $beginTime"
        val endTime = selectedTimeSlot?.endTime ?: "23:59:59"
        condition["endDateTime"] = "$datePrefix $endTime"
        condition["timeType"] = 1
        params["condition"] = condition

        HttpRequest.postRequest(url, ManagerApp.getContext(), params, null, 0, object : ApiCallback {
            override fun success(result: ApiRespondData<*>) {
                val raw = result.raw
                if (result.isSuccess) {
                    val list = JsonUtil.parseList(raw, "data", Appointment::class.java)
                    if (CollectionUtil.isNotEmpty(list)) {
                        val bookedTableIds = HashSet<Long>()
                        // The appointment being edited is skipped by uid. Others with status 0 and
                        // tables add their table ids to the booked set and are saved locally.
                        // Every other one has its local statuses deleted.
                        for (existing in list) {
                            val current = RestaurantAppointmentManager.instance.appointment
                            val isSame = current != null && existing.uid == current.uid
                            if (isSame) continue
                            if (existing.status == 0 && CollectionUtil.isNotEmpty(existing.appointmentTables)) {
                                val tableIds = existing.appointmentTables.map { it.restauranttableId }
                                bookedTableIds.addAll(tableIds)
                                AppointmentDatabase.getInstance().saveAppointment(existing)
                            } else {
                                AppointmentDatabase.getInstance().deleteStatusesByAppointmentUid(existing.uid)
                            }
                        }
                        // A conflict is any chosen table whose id is in the booked set. For
                        // example, if tables A1 (id 5) and A2 (id 6) are chosen and a status-0
                        // booking holds id 6, the result is "A2". Names are joined with a
                        // full-width comma.
                        val conflictTables = appt.appointmentTables
                            .filter { bookedTableIds.contains(it.restauranttableId) }
                            .map { it.restauranttableName }
                            .joinToString("，")
                        val hasConflict = !TextUtils.isEmpty(conflictTables)
                        // Local table statuses are refreshed from the saved results before either
                        // branch runs.
                        RestaurantAppointmentManager.instance.refreshTableStatuses()
                        if (hasConflict) {
                            hideLoading()
                            showConflictWarning(appt, conflictTables)
                        } else {
                            // The loading state stays up here, and the submit methods show it
                            // again.
                            postSubmit(appt)
                        }
                    } else {
                        postSubmit(appt)
                    }
                } else {
                    // A non-success response goes through the same handler as a transport error:
                    // loading is hidden and the first message, if any, is shown as a toast.
                    error(result)
                }
            }

            override fun error(apiRespondData: ApiRespondData<*>?) {
                hideLoading()
                if (apiRespondData != null) {
                    val msgs = apiRespondData.messages
                    if (msgs != null && msgs.isNotEmpty()) {
                        showToast(msgs[0])
                    }
                }
            }
        })
    }

    private fun showConflictWarning(appt: Appointment, tableNames: String) {
        val slot = selectedTimeSlot
        val msg: String
        // With banSameSession the message gives the tables, the MM-dd date and the slot name (or
        // "--"), and confirming does not submit. Without it, confirming submits despite the
        // conflict.
        if (AppConfig.banSameSession) {
            val shortDate = DateUtil.formatDateString(appt.beginDateTime, "MM-dd")
            val name = slot?.name ?: "--"
            msg = AndroidUtils.getString(
                R.string.appointment_ban_same_session_warn, tableNames, shortDate, name
            )
        } else {
            msg = tableNames + " " + AndroidUtils.getString(
                R.string.appointment_time_warn, ""
            )
        }
        DialogHelper.showMessageDialog(requireContext(), msg, object : DialogHelper.NoOpCallback() {
            override fun onConfirm(content: String?) {
                if (AppConfig.banSameSession) {
                    BusProvider.getInstance().post(BusinessTimeState(true))
                } else {
                    postSubmit(appt)
                }
            }

            override fun onCancel() {
                // Both dismissal paths post BusinessTimeState(true) with no slot attached.
                BusProvider.getInstance().post(BusinessTimeState(true))
            }
        })
    }

    private fun postSubmit(appt: Appointment) {
        // Posts the work through ThreadUtil, then routes it by mode.
        ThreadUtil.post {
            if (isNewAppointment) {
                prepareSubmit(appt)
            } else {
                updateAppointment(appt)
            }
        }
    }

    private fun prepareSubmit(appt: Appointment) {
        showLoading()
        // A new booking gets its uid here, so createAppointment always sends one.
        appt.uid = DecimalUtils.nextUid()
        val record = RestaurantAppointmentManager.instance.customerRecord
        // When the manager's customer record has the same phone, its customer is reused without a
        // network call, and its uid is applied only when above 0. Otherwise the customer is
        // searched by phone.
        if (record != null && TextUtils.equals(record.number, appt.customerTel)) {
            selectedCustomer = record.customer
            val customer = record.customer
            if (customer != null && customer.uid > 0L) {
                appt.customerUid = customer.uid
            }
            createAppointment(appt)
            return
        }
        CustomerApi.searchByTel(context, appt.customerTel, object : ApiCallback {
            override fun success(result: ApiRespondData<*>?) {
                val data = result!!.result
                val customer = data as? SdkCustomerSearch
                // The first match supplies the customer uid. With no match, or on a search error,
                // the booking is still created without one.
                if (customer != null && CollectionUtil.isNotEmpty(customer.sdkCustomers)) {
                    selectedCustomer = customer.sdkCustomers[0]
                    appt.customerUid = customer.sdkCustomers[0].uid
                }
                createAppointment(appt)
            }

            override fun error(apiRespondData: ApiRespondData<*>?) {
                createAppointment(appt)
            }
        })
    }

    private fun createAppointment(appt: Appointment) {
        // The flag is inverted: a selected send toggle passes 0 and an unselected one passes 1.
        val sendNotice = if (binding.send.isSelected) 0 else 1
        AppointmentApi.addAppointment(activity, appt, sendNotice, object : ApiCallback {
            override fun success(result: ApiRespondData<*>?) {
                // Only a non-null result is handled.
                if (result != null) {
                    hideLoading()
                    if (result.isSuccess) {
                        val msg = getString(R.string.toast_appointment_create)
                        ToastHelper.showAlert(requireContext(), msg)
                        // On success the draft is removed from the manager, and the call record is
                        // updated with the customer's name, sex and uid. The bus events refresh
                        // labels and counts, the navigator refreshes and pops the page, and the
                        // booking is handed to AppointmentHelper along with the matched customer.
                        RestaurantAppointmentManager.instance.deleteAppointment(appt)
                        val callRecordDao = CallRecordDao.getInstance()
                        callRecordDao.updateCustomerInfo(
                            appt.customerTel, appt.appointmentCustomerName,
                            appt.serviceObjectSex, appt.customerUid
                        )
                        BusProvider.getInstance().post(LabeledName(appt.getCustomerTel()))
                        BusProvider.getInstance().post(CountHolder(1))
                        val nav = CallPageNavigator.instance
                        nav.refreshAll()
                        nav.popRightPage()
                        AppointmentHelper.submitAppointment(appt, selectedCustomer)
                    } else {
                        showToast(result.volleyErrorMessage)
                    }
                }
            }

            override fun error(apiRespondData: ApiRespondData<*>?) {
                if (apiRespondData != null) {
                    hideLoading()
                    showToast(apiRespondData.volleyErrorMessage)
                }
            }
        })
    }

    private fun updateAppointment(appt: Appointment) {
        showLoading()
        // Copies the uid, customer uid and products from the loaded appointment, so the update
        // targets the same record and keeps its products.
        appt.uid = appointment.getUid()
        appt.customerUid = appointment.getCustomerUid()
        appt.setProducts(appointment.getProducts())
        AppointmentApi.updateAppointment(activity, appt, object : ApiCallback {
            override fun success(result: ApiRespondData<*>?) {
                if (result != null) {
                    hideLoading()
                    if (result.isSuccess) {
                        val msg = getString(R.string.toast_appointment_edit)
                        ToastHelper.showAlert(requireContext(), msg)
                        RestaurantAppointmentManager.instance.deleteAppointment(appt)
                        val callRecordDao = CallRecordDao.getInstance()
                        callRecordDao.updateCustomerInfo(
                            appt.customerTel, appt.appointmentCustomerName,
                            appt.serviceObjectSex, appt.customerUid
                        )
                        // Unlike the create path, the edited appointment is stored back in the
                        // manager so other views see the new values.
                        RestaurantAppointmentManager.instance.appointment = appt
                        BusProvider.getInstance().post(LabeledName(appt.getCustomerTel()))
                        BusProvider.getInstance().post(CountHolder(1))
                        val nav = CallPageNavigator.instance
                        nav.refreshAll()
                        nav.popRightPage()
                    } else {
                        showToast(result.volleyErrorMessage)
                    }
                }
            }

            override fun error(apiRespondData: ApiRespondData<*>?) {
                if (apiRespondData != null) {
                    hideLoading()
                    showToast(apiRespondData.volleyErrorMessage)
                }
            }
        })
    }

    /**
     * Builds the slot's start and end on the chosen day and tests whether the chosen minute lies
     * between them, inclusive. For a slot from 11:00:00 to 14:00:00, 14:00 is inside and 14:01 is
     * not. An empty date returns false.
     */
    fun isTimeSlotAvailable(slot: SyncUserBusinessTime): Boolean {
        if (selectedDateTime.length == 0) return false
        val datePrefix = DateUtil.convertPattern(
            selectedDateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
        )
        val selectedMillis = DateUtil.string2Millis(selectedDateTime, "yyyy-MM-dd HH:mm")
        val slotStart = DateUtil.string2Millis("$datePrefix ${slot.beginTime}", "yyyy-MM-dd HH:mm:ss")
        val slotEnd = DateUtil.string2Millis("$datePrefix ${slot.endTime}", "yyyy-MM-dd HH:mm:ss")
        return !(slotStart > selectedMillis || selectedMillis > slotEnd)
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it to the phone
     * and name fields.
     */
    private val timeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }
    }

    private fun bindRemarkPhrases() {
        // Loads the quick phrases with contentType 6 and turns each one into a tappable tag. The
        // tag row is hidden when there are none.
        val phrases = QuickPhraseDao.getInstance().queryRecords("contentType=?", arrayOf("6"))
        val contents = ArrayList<String>(phrases.size)
        for (phrase in phrases) {
            contents.add(phrase.content)
        }
        if (CollectionUtil.isNotEmpty(contents)) {
            binding.remarkPl.removeAllViews()
            val clickListener = View.OnClickListener { view ->
                val content = view.tag as? String ?: return@OnClickListener
                val current = binding.remarkTv.text.toString()
                // Appends the tapped phrase, adding a full-width comma unless the text is empty or
                // already ends with one. For example, "A" then tag "B" gives "A，B". The cursor
                // then moves to the end.
                val updated = if (TextUtils.isEmpty(current) || current.endsWith("，")) {
                    current + content
                } else {
                    "$current，$content"
                }
                binding.remarkTv.setText(updated)
                binding.remarkTv.setSelection(binding.remarkTv.length())
            }
            for (content in contents) {
                val tagBinding = AppointmentEditRemarksBinding.inflate(layoutInflater, null, false)
                tagBinding.tagTv.text = content
                tagBinding.tagTv.tag = content
                tagBinding.tagTv.setOnClickListener(clickListener)
                binding.remarkPl.addView(tagBinding.root)
            }
            binding.remarkPl.visibility = View.VISIBLE
        } else {
            binding.remarkPl.visibility = View.GONE
        }
    }

    @[Subscribe]
    fun onAppointmentReset(event: AppointmentRefreshEvent) {
        isNewAppointment = CallPageNavigator.instance.isCreatingAppointment
        bindView()
    }

    @[Subscribe]
    fun onAppointmentTable(event: TableChangedEvent) {
        val tables = RestaurantAppointmentManager.instance.selectedTables
        if (CollectionUtil.isNotEmpty(tables) && tables.size == 1) {
            val area = RestaurantAppointmentManager.instance.findAreaOfTable(tables[0])
            binding.tableTv.text = area!!.name + " " + tables[0].name
            binding.tableListLl.visibility = View.GONE
        } else if (CollectionUtil.isNotEmpty(tables)) {
            refreshTableText()
        } else {
            binding.tableTv.text = ""
            binding.tableListLl.visibility = View.GONE
        }
        updateSubmitButton()
    }

    override fun onBackPressed(): Boolean {
        val nav = CallPageNavigator.instance
        if (nav.source == 1) {
            BusProvider.getInstance().post(CountHolder(1))
        }
        // Returns true when the navigator handled the back press. Otherwise it falls through to
        // the base fragment's handling.
        return if (nav.handleBack()) true else super.onBackPressed()
    }
}
