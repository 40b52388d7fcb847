/*
 * Shows one caller's detail page: the customer panel, their appointments and their call
 * recordings, all read from the CustomerRecordModel held by RestaurantAppointmentManager. initView
 * either binds at once when that record is already loaded, or searches by phone number with
 * CustomerRecordLoader, merges the result into the shared record and then binds. bindViews fills
 * the panel, starts network requests for appointment counts, the latest sale and customer tags,
 * and builds both lists. Otto bus events that carry the same phone number reload appointments from
 * the server or call records from the local database, then rebuild the matching list.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiConfig
import api.ApiRequest
import app.appointment.AppointmentApi
import app.appointment.CallRecordFormatter
import app.appointment.CustomerRecordLoader
import app.appointment.DateFormatter
import app.appointment.PhoneNumberFormatter
import app.call.CallPageNavigator
import app.call.RestaurantAppointmentManager
import app.database.AppointmentStatusTable
import app.database.CallRecordDao
import app.database.CustomerTagTable
import app.database.DatabaseManager
import app.event.BusinessTimeState
import app.event.CodeHolder
import app.event.LabeledName
import app.event.NameHolder
import app.startup.Constants
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallRecordDetailBinding
import cn.valririo.www.android_pad_booking.model.AppointmentStatusCount
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel
import cn.valririo.www.android_pad_booking.model.comparator.AppointmentComparator
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.BasePrinter
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtils
import cn.valririo.www.util.FileUtils
import cn.valririo.www.util.LunarDateUtil
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.SdkCallRecords
import cn.valririo.www.vo.SdkTicketAdd
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import cn.valririo.www.util.JsonUtil
import org.json.JSONObject
import com.squareup.otto.Subscribe
import java.util.Collections

/**
 * All three lateinit fields must be assigned before use: customerRecord in initView, and the
 * adapters in setupAppointmentList and setupCallRecordList, which bindViews calls.
 */
class CallRecordDetailFragment : BaseViewBindingFragment<FragmentCallRecordDetailBinding>() {

    /**
     * This is the same object RestaurantAppointmentManager holds, so setting isLoad, customer,
     * call records or appointments here changes what other readers of the manager see.
     */
    private lateinit var customerRecord: CustomerRecordModel
    /**
     * A new adapter is created on every setupCallRecordList call, so listeners are attached to
     * each new instance.
     */
    private lateinit var recordAdapter: RecordAdapter
    private lateinit var appointmentAdapter: AppointmentAdapter

    /**
     * Both counters are reset to "--" first, so numbers from an earlier customer or request never
     * stay visible while the new request runs or when the number is empty; an empty number stops
     * here without a request.
     */
    private fun loadAppointmentStats(number: String) {
        showAppointmentStats(null)
        if (TextUtils.isEmpty(number)) {
            return
        }
        AppointmentApi.countByCustomerTel(
            number,
            { data -> onAppointmentStatsLoaded(data) },
            { error -> onAppointmentStatsError(error) }
        )
    }

    /**
     * Whatever JsonUtil.getObject returns is passed on; a null result shows the same "--"
     * placeholders as an unsuccessful response.
     */
    private fun onAppointmentStatsLoaded(data: ApiRespondData<*>) {
        if (data.isSuccess) {
            showAppointmentStats(
                JsonUtil.getObject(data.raw, "data", AppointmentStatusCount::class.java)
            )
        } else {
            showAppointmentStats(null)
        }
    }

    /**
     * Network errors are not reported to the user; the counters just fall back to "--".
     */
    private fun onAppointmentStatsError(error: VolleyError) {
        showAppointmentStats(null)
    }

    // Shows the amount of the customer's latest sale within the last 30 days
    private fun loadLatestSellTicket(customerUid: Long) {
        val url = ApiConfig.buildUrl(
            ApiConfig.baseUrl,
            "pos/v1/ticket/queryCustomerLatestSellTicketInTimeRange"
        )
        val params = HashMap<String, Any?>(ApiConfig.commonParams)
        // The window runs from 30 days before now up to now, both as produced by LunarDateUtil.
        val startTime = LunarDateUtil.getDateTimeByDayOffset(-30)
        val endTime = LunarDateUtil.getNowDateTime()
        params["customerUid"] = customerUid
        params["startTime"] = startTime
        params["endTime"] = endTime

        val request = ApiRequest(
            url,
            params,
            SdkTicketAdd::class.java,
            "pos/v1/ticket/queryCustomerLatestSellTicketInTimeRange"
        )
        ManagerApp.getRequestQueue().add(request)
        // No error listener is attached, so on failure the label keeps the currency symbol plus
        // 0.00 that bindCustomerInfo set before this call.
        request.setSuccessListener(
            { data: ApiRespondData<*> ->
                if (data.isSuccess && !TextUtils.isEmpty(data.raw)) {
                    val sellTicket = JsonUtil.getObject(data.raw, "data", SdkTicketAdd::class.java)
                    // A missing ticket or a null totalAmount also leaves that placeholder in
                    // place.
                    if (sellTicket != null && sellTicket.totalAmount != null) {
                        binding.infoBinding.lastConsumptionTv.text = (Constants.currencySymbol + DecimalUtils.format(
                            sellTicket.totalAmount
                        ))
                    }
                }
            }
        )
    }

    /**
     * Fills the customer panel synchronously and starts the async sale and tag lookups; the
     * appointment counters are reset here and filled later by loadAppointmentStats.
     */
    private fun bindCustomerInfo() {
        binding.infoBinding.numberTv.text = PhoneNumberFormatter.formatWithSpaces(customerRecord.number)
        showAppointmentStats(null)

        // Name and gender are shown or hidden together, depending only on whether the name text is
        // empty.
        if (!TextUtils.isEmpty(customerRecord.getNameText())) {
            binding.infoBinding.nameTv.text = customerRecord.getNameText()
            binding.infoBinding.genderTv.text = customerRecord.getGenderText()
        } else {
            binding.infoBinding.nameTv.visibility = View.GONE
            binding.infoBinding.genderTv.visibility = View.GONE
        }

        val customer = customerRecord.customer
        // Without a customer only the visitor badge is shown; the expand toggle, detail layout and
        // VIP badge are hidden and no sale or tag request is made.
        if (customer == null) {
            binding.infoBinding.expandInfo.visibility = View.GONE
            binding.infoBinding.vip.visibility = View.GONE
            binding.infoBinding.visitor.visibility = View.VISIBLE
            binding.infoBinding.infoLayout.visibility = View.GONE
        } else {
            binding.infoBinding.expandInfo.visibility = View.VISIBLE
            binding.infoBinding.infoLayout.visibility = View.VISIBLE

            val category = customerRecord.customer.sdkCustomerCategory
            // A non-null category shows the VIP badge and uses the category name as the level
            // text.
            if (category != null) {
                binding.infoBinding.vip.visibility = View.VISIBLE
                binding.infoBinding.levelTv.text = category.name
            } else {
                binding.infoBinding.vip.visibility = View.GONE
            }

            binding.infoBinding.balanceTv.text = Constants.currencySymbol + DecimalUtils.format(customerRecord.customer.money)
            binding.infoBinding.amountTv.text = Constants.currencySymbol + DecimalUtils.format(customerRecord.customer.totalTicketAmount)
            // Placeholder shown until loadLatestSellTicket replaces it with the real amount.
            binding.infoBinding.lastConsumptionTv.text = Constants.currencySymbol + "0.00"
            loadLatestSellTicket(customerRecord.customer.uid)
            // A null ticket count is shown as "0" rather than left blank.
            binding.infoBinding.countTv.text = if (customerRecord.customer.totalTicketNum != null) {
                customerRecord.customer.totalTicketNum.toString()
            } else {
                "0"
            }
            // Tags are only requested once customer tags exist locally
            if (DatabaseManager.queryCount("customertag", null, null) > 0) {
                // Tag uids from the server are turned into names through the local customertag
                // table, so with no local rows no name could be found.
                loadCustomerTags(customerRecord.customer.uid)
            }
        }
    }

    /**
     * Total is totalTimes; the second label sums cancelTimes and overdueTimes. For example,
     * totalTimes 7, cancelTimes 2 and overdueTimes 1 show "7" and "3"; a null count shows "--" in
     * both.
     */
    private fun showAppointmentStats(count: AppointmentStatusCount?) {
        val totalText = if (count != null) count.totalTimes.toString() else "--"
        val invalidText = if (count != null) {
            (count.cancelTimes + count.overdueTimes).toString()
        } else {
            "--"
        }
        binding.infoBinding.appointmentTotalTv.text = totalText
        binding.infoBinding.appointmentCancelOverdueTv.text = invalidText
    }

    /**
     * Called from bindViews and again after onAppointmentsLoaded, each time with a fresh adapter
     * and click listener.
     */
    private fun setupAppointmentList() {
        binding.appointmentBinding.appointmentList.layoutManager = LinearLayoutManager(context)
        appointmentAdapter = AppointmentAdapter()
        binding.appointmentBinding.appointmentList.adapter = appointmentAdapter

        // An empty list shows the empty text and hides both the list and its expand toggle.
        if (CollectionUtil.isEmpty(customerRecord.appointments)) {
            binding.appointmentBinding.emptyTv.visibility = View.VISIBLE
            binding.appointmentBinding.appointmentList.visibility = View.GONE
            binding.appointmentBinding.expandAppointment.visibility = View.GONE
        } else {
            binding.appointmentBinding.emptyTv.visibility = View.GONE
            binding.appointmentBinding.appointmentList.visibility = View.VISIBLE
            binding.appointmentBinding.expandAppointment.visibility = View.VISIBLE
            // Only the first five are shown; with 8 appointments the adapter gets items 0 to 4 as
            // a subList view of the record's list.
            if (customerRecord.appointments.size > 5) {
                appointmentAdapter.setList(customerRecord.appointments.subList(0, 5))
            } else {
                appointmentAdapter.setList(customerRecord.appointments)
            }
        }

        appointmentAdapter.setOnItemClickListener { adapter, _, position ->
            val appointment = adapter.getItem(position) as Appointment
            // The top-right page is read before viewAppointment runs, so the refresh decision
            // reflects the page shown at click time.
            val shouldRefresh = CallPageNavigator.instance.topRightFragment is CallTableFragment
            CallPageNavigator.instance.viewAppointment(appointment)
            if (shouldRefresh) {
                // The BusinessTimeState post is deferred through ThreadUtil.post rather than sent
                // inline from the click handler.
                ThreadUtil.post { notifyCallTableRefresh() }
            }
        }
    }

    private fun setupCallRecordList() {
        binding.recordBinding.recordList.layoutManager = LinearLayoutManager(context)
        recordAdapter = RecordAdapter()
        binding.recordBinding.recordList.adapter = recordAdapter
        // Registering recording_fl as a child click id is what makes the child click listener
        // below fire for that view.
        recordAdapter.addChildClickViewIds(R.id.recording_fl)
        recordAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.recording_fl && !view.isSelected) {
                BasePrinter.play(
                    recordAdapter.getItem(position).absolutePath
                )
            }
        }

        if (CollectionUtil.isEmpty(customerRecord.callRecords)) {
            binding.recordBinding.recordEmptyTv.visibility = View.VISIBLE
            binding.recordBinding.recordList.visibility = View.GONE
            binding.recordBinding.expandRecord.visibility = View.GONE
        } else {
            binding.recordBinding.recordEmptyTv.visibility = View.GONE
            binding.recordBinding.recordList.visibility = View.VISIBLE
            binding.recordBinding.expandRecord.visibility = View.VISIBLE
            // Unlike appointments, every call record is listed, with no five-item cap.
            recordAdapter.setList(customerRecord.callRecords)
        }
    }

    /**
     * Order matters: bindCustomerInfo resets the counters before loadAppointmentStats requests
     * them, and both list setups create the adapters that later bus refreshes reuse.
     */
    private fun bindViews() {
        bindCustomerInfo()
        val number = customerRecord.number
        loadAppointmentStats(number)
        setupAppointmentList()
        setupCallRecordList()

        binding.backIcon.setOnClickListener { goBack(it) }
        // Selected means collapsed: the first tap selects the toggle and hides the detail layout,
        // the next tap shows it again.
        binding.infoBinding.expandInfo.setOnClickListener {
            val selected = !binding.infoBinding.expandInfo.isSelected
            binding.infoBinding.expandInfo.isSelected = selected
            binding.infoBinding.infoLayout.visibility = if (selected) View.GONE else View.VISIBLE
        }
        binding.appointmentBinding.expandAppointment.setOnClickListener {
            val selected = !binding.appointmentBinding.expandAppointment.isSelected
            binding.appointmentBinding.expandAppointment.isSelected = selected
            // The toggle hides whichever view currently stands for the section, the empty text
            // when there are no appointments, otherwise the list.
            val target = if (CollectionUtil.isEmpty(customerRecord.appointments)) {
                binding.appointmentBinding.emptyTv
            } else {
                binding.appointmentBinding.appointmentList
            }
            target.visibility = if (selected) View.GONE else View.VISIBLE
        }
        binding.recordBinding.expandRecord.setOnClickListener {
            val selected = !binding.recordBinding.expandRecord.isSelected
            binding.recordBinding.expandRecord.isSelected = selected
            val target = if (CollectionUtil.isEmpty(customerRecord.callRecords)) {
                binding.recordBinding.recordEmptyTv
            } else {
                binding.recordBinding.recordList
            }
            target.visibility = if (selected) View.GONE else View.VISIBLE
        }
        binding.openTableText.setOnClickListener { openCallTable(it) }
        binding.createOrderText.setOnClickListener { openNewOrder(it) }
        binding.appointmentBinding.searchTv.setOnClickListener { openAppointmentSearch(it) }
        // A NameHolder carrying the phone number is posted only when the number is non-empty.
        if (!TextUtils.isEmpty(customerRecord.number)) {
            BusProvider.getInstance().post(NameHolder(customerRecord.number))
        }
    }

    /**
     * Asks the server for the customer's attached info with tags included, maps each tag uid to a
     * name from the local CustomerTagTable and shows the names as labels.
     */
    private fun loadCustomerTags(customerUid: Long) {
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryAttachedInfo")
        val request = HashMap<String, Any?>(ApiConfig.commonParams)
        request["customerUid"] = customerUid
        request["needCustomerTag"] = 1

        val customerAttachedInfoRequest = ApiRequest(
            url,
            request,
            CustomerAttachedInfo::class.java,
            "customerAttachedInfo"
        )
        ManagerApp.getRequestQueue().add(customerAttachedInfoRequest)
        customerAttachedInfoRequest
            .setSuccessListener(
                { data: ApiRespondData<*> ->
                    if (data.isSuccess) {
                        // The data field is read as text, so a JSON null arriving as the string
                        // null, in any of the three spellings checked, is skipped before parsing.
                        val customerAttachInfoStr = JSONObject(data.raw).getString("data")
                        if (!TextUtils.isEmpty(customerAttachInfoStr) &&
                            !TextUtils.equals(customerAttachInfoStr, "null") &&
                            !TextUtils.equals(customerAttachInfoStr, "NULL") &&
                            !TextUtils.equals(customerAttachInfoStr, "Null")
                        ) {
                            val attachedInfo = JsonUtil.fromJson(
                                customerAttachInfoStr,
                                CustomerAttachedInfo::class.java
                            )
                            if (CollectionUtil.isNotEmpty(attachedInfo.getCustomerTagMappings())) {
                                val customerTags = ArrayList<String>()
                                for (mapping in attachedInfo.getCustomerTagMappings()) {
                                    // One local query per mapping; tags unknown locally are
                                    // skipped, and only the first matching row's name is used.
                                    val querySyncCustomerTags =
                                        CustomerTagTable.getInstance().query(
                                            "uid=?",
                                            arrayOf(mapping.getCustomerTagUid().toString() + "")
                                        )
                                    if (CollectionUtil.isNotEmpty(querySyncCustomerTags)) {
                                        customerTags.add(querySyncCustomerTags[0].getName())
                                    }
                                }

                                // If no name resolved, the labels view keeps whatever visibility
                                // it already had; the label function returns each tag string
                                // itself as its text.
                                if (CollectionUtil.isNotEmpty(customerTags)) {
                                    binding.infoBinding.labels.setTags(customerTags) { _, _, tag -> tag }
                                    binding.infoBinding.labels.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                },
            )
            .setErrorListener(
                { _ -> },
            )
    }

    /**
     * Keeps only appointments whose type is 0, sorts them with AppointmentComparator and then
     * reverses, so whatever the comparator puts last comes first; an unsuccessful response leaves
     * the list as it was.
     */
    private fun onAppointmentsLoaded(data: ApiRespondData<*>) {
        if (data.isSuccess) {
            val list: List<Appointment> = JsonUtil.getList(
                data.raw, "data",
                Appointment::class.java
            )
            val appointments = ArrayList<Appointment>()
            for (appointment in list) {
                if (appointment.getAppointmentType() == 0) {
                    appointments.add(appointment)
                }
            }
            if (CollectionUtil.isNotEmpty(appointments)) {
                Collections.sort(appointments, AppointmentComparator())
                Collections.reverse(appointments)
            }
            // A non-empty list is cleared and refilled in place so the shared record keeps the
            // same list object; an empty or missing one is replaced by a new list.
            if (CollectionUtil.isNotEmpty(customerRecord.appointments)) {
                customerRecord.appointments.clear()
                customerRecord.appointments.addAll(appointments)
            } else {
                customerRecord.appointments = ArrayList<Appointment>()
                customerRecord.appointments.addAll(appointments)
            }
            // Rebuilds the adapter from the updated record, applying the five-item cap again.
            setupAppointmentList()
        }
    }

    /**
     * Appointment reload errors are ignored and the current list stays on screen.
     */
    private fun onAppointmentsError(error: VolleyError) {}

    override fun onBackPressed(): Boolean {
        // The navigator gets the first chance to consume back, and only when it returns false does
        // the base fragment handle it.
        if (CallPageNavigator.instance.handleBack()) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * The view is inflated without attaching to the container; the fragment framework adds it.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCallRecordDetailBinding = FragmentCallRecordDetailBinding.inflate(inflater, container, false)

    override fun initView() {
        // The bus is registered before the record is read, so subscriptions are active from the
        // start of this call.
        registerBus()
        // The !! throws if the manager holds no record, so a record must be set before this page
        // is shown.
        customerRecord = RestaurantAppointmentManager.instance.customerRecord!!

        // A record already marked loaded is bound at once, with no search.
        if (customerRecord.isLoad) {
            bindViews()
        } else {
            showLoading()
            val customerRecordLoader = CustomerRecordLoader()
            customerRecordLoader.setListener(object : CustomerRecordLoader.Listener {
                override fun onLoaded(customerRecords: ArrayList<CustomerRecordModel>) {
                    hideLoading()
                    if (CollectionUtil.isNotEmpty(customerRecords)) {
                        // Only the first search result is used.
                        val model = customerRecords[0]
                        // Marked loaded so the next initView binds directly without searching.
                        customerRecord.isLoad = true
                        // Each field is copied only when the loaded model has a non-empty value,
                        // so existing data in the shared record is kept otherwise.
                        if (model.customer != null) {
                            customerRecord.setCustomer(model.customer)
                        }
                        if (CollectionUtil.isNotEmpty(model.callRecords)) {
                            customerRecord.setCallRecords(model.callRecords)
                        }
                        if (CollectionUtil.isNotEmpty(model.appointments)) {
                            customerRecord.setAppointments(model.appointments)
                        }
                        // With an empty search result the loading view is hidden and bindViews is
                        // not called.
                        bindViews()
                    }
                }
            })
            customerRecordLoader.search(customerRecord.number)
        }
    }

    /**
     * Events with alias page_record are ignored; others refresh only when their name equals this
     * record's phone number, re-fetching both the counts and the appointment list.
     */
    @Subscribe
    fun onAppointmentRefresh(event: LabeledName) {
        if (TextUtils.equals(event.alias, "page_record")) {
            return
        }
        if (TextUtils.equals(customerRecord.number, event.name)) {
            loadAppointmentStats(event.name)
            AppointmentApi.queryAppointmentsByInput(
                event.name,
                { data -> onAppointmentsLoaded(data) },
                { error -> onAppointmentsError(error) }
            )
        }
    }

    /**
     * Call records are reloaded from the local CallRecordDao, not the server, when the event code
     * matches this record's phone number.
     */
    @Subscribe
    fun onCallRecordRefresh(event: CodeHolder) {
        if (TextUtils.equals(customerRecord.number, event.code)) {
            val callRecords = CallRecordDao.getInstance().searchRecords(event.code)
            // The same in-place refill as in onAppointmentsLoaded keeps the shared record's list
            // object when it already has items.
            if (CollectionUtil.isNotEmpty(customerRecord.callRecords)) {
                customerRecord.callRecords.clear()
                customerRecord.callRecords.addAll(callRecords)
            } else {
                customerRecord.callRecords = ArrayList<SdkCallRecords>()
                customerRecord.callRecords.addAll(callRecords)
            }
            setupCallRecordList()
        }
    }

    /**
     * Posts an empty BusinessTimeState; it is used only after an appointment click made while the
     * table page was on top.
     */
    private fun notifyCallTableRefresh() {
        BusProvider.getInstance().post(BusinessTimeState())
    }

    private fun goBack(view: View) {
        CallPageNavigator.instance.closeRecordDetail()
    }

    private fun openCallTable(view: View) {
        CallPageNavigator.instance.showTablePage()
    }

    private fun openNewOrder(view: View) {
        CallPageNavigator.instance.rescheduleAppointment(null)
    }

    private fun openAppointmentSearch(view: View) {
        // A new search fragment instance is pushed on every tap.
        CallPageNavigator.instance.pushLeftPage(CallAppointmentsSearchFragment())
    }

    /**
     * Inner class so it can reach fragment members; each row shows the call date and status
     * formatted by CallRecordFormatter.
     */
    inner class RecordAdapter : BaseQuickAdapter<SdkCallRecords, BaseViewHolder>(
        R.layout.adapter_call_record_detail_record, null
    ) {
        override fun convert(
            holder: BaseViewHolder,
            item: SdkCallRecords,
        ) {
            holder.setText(R.id.date_tv, CallRecordFormatter.formatCallDate(item))
            holder.setText(R.id.state_tv, CallRecordFormatter.formatCallStatus(item))
            // Selected means no playable recording file
            holder.getView<View>(R.id.recording_fl).isSelected =
                TextUtils.isEmpty(item.absolutePath) || !FileUtils.exists(
                    item.absolutePath
                )
        }
    }

    /**
     * Inner class because it needs getString and requireContext from the fragment to fill table,
     * people, prepay and status texts.
     */
    inner class AppointmentAdapter : BaseQuickAdapter<Appointment, BaseViewHolder>(
        R.layout.adapter_call_record_detail_appointment, null
    ) {
        override fun convert(
            holder: BaseViewHolder,
            item: Appointment,
        ) {
            // The end time, not the start, decides whether the appointment counts as past.
            val date = DateUtil.parseToMillis(item.endDateTime)
            holder.setText(R.id.date_tv, DateFormatter.formatDate(date))
            holder.setVisible(R.id.status_tv, date < System.currentTimeMillis())
            holder.setText(R.id.table_tv, getString(R.string.appointment_table, item.getBookTables()))
            holder.setText(R.id.people_tv, getString(R.string.appointment_people, item.getNumberOfPeople().toString()))

            // Only a null amount counts as not prepaid; a zero amount still shows the prepaid text
            // and a formatted amount.
            if (item.getPrepayAount() == null) {
                holder.setText(R.id.prepay_status_tv, R.string.appointment_not_prepay)
                holder.setVisible(R.id.money_tv, false)
            } else {
                holder.setText(R.id.prepay_status_tv, R.string.appointment_prepay)
                holder.setVisible(R.id.money_tv, true)
                holder.setText(
                    R.id.money_tv,
                    Constants.currencySymbol + DecimalUtils.format(item.getPrepayAount())
                )
            }

            // Any non-empty product list marks the appointment as having a menu.
            if (CollectionUtil.isNotEmpty(item.getProducts())) {
                holder.setText(R.id.menu_tv, R.string.appointment_menu)
            } else {
                holder.setText(R.id.menu_tv, R.string.appointment_not_menu)
            }

            // One local database lookup per bound row, keyed by the appointment uid.
            val appointmentStatus =
                AppointmentStatusTable.getInstance().queryFirst(
                    "appointmentUid=?",
                    arrayOf(item.getUid().toString())
                )
            // Arrival wins over timeout: status 1 or a local arrive flag shows the blue arrived
            // label even if the end time has passed; otherwise a past end time shows the red
            // timeout label, and a future one hides the label.
            if (item.getStatus() == 1 || appointmentStatus != null && appointmentStatus.isArrive) {
                holder.setVisible(R.id.status_tv, true)
                holder.setText(R.id.status_tv, R.string.appointment_status_arrive_brackets)
                holder.setTextColor(
                    R.id.status_tv,
                    ContextCompat.getColor(requireContext(), R.color.color_0088FF)
                )
            } else if (date < System.currentTimeMillis()) {
                holder.setVisible(R.id.status_tv, true)
                holder.setText(R.id.status_tv, R.string.appointment_status_timeout_brackets)
                holder.setTextColor(
                    R.id.status_tv,
                    ContextCompat.getColor(requireContext(), R.color.color_FF1133)
                )
            } else {
                holder.setVisible(R.id.status_tv, false)
            }
        }
    }
}
