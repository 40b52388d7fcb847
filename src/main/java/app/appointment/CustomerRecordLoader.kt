/*
 * Looks up everything known about a phone number from three sources in a fixed chain: a remote
 * customer search, then a remote appointment query, then a local call-record lookup run on a
 * background task. search stores the number and starts a chain, and reload starts a new chain with
 * the stored number. Each chain takes a new serial, so replies that belong to an older chain are
 * ignored. The last stage merges the three sources into one CustomerRecordModel per number, sorts
 * them into six groups on the main thread and passes the list to the single listener.
 */
package app.appointment

import android.text.TextUtils
import app.database.CallRecordDao
import api.ApiConfig
import api.ApiRequest
import cn.valririo.www.util.JsonUtil
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel
import cn.valririo.www.android_pad_booking.model.comparator.AppointmentComparator
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Appointment
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.SdkCallRecords
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch

class CustomerRecordLoader {

    /**
     * These three lists hold the current chain's results; loadCustomers, loadAppointments and
     * loadCallRecords each fill one, in that order.
     */
    private var customers = ArrayList<SdkCustomer>()
    private var appointments = ArrayList<Appointment>()
    private var callRecords = ArrayList<SdkCallRecords>()

    /** Counts the chains started; a reply of an older chain is dropped. */
    private var serial = 0

    /**
     * Set only by search, so reload repeats the last searched number; onPostExecute compares each
     * merged number against it when grouping.
     */
    var number = ""
        private set

    /**
     * Only one listener is kept; if none is set, onPostExecute builds the sorted list and discards
     * it.
     */
    private var listener: Listener? = null

    fun search(number: String) {
        this.number = number
        loadCustomers(number)
    }

    fun reload() {
        loadCustomers(number)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onLoaded(items: ArrayList<CustomerRecordModel>)
    }

    /**
     * Each stage starts its own list, so a new search or reload replaces results instead of
     * appending, and a chain still running in the background keeps the lists it read. A failed or
     * unsuccessful response still moves on to the next stage and leaves that source empty, so the
     * listener of the latest chain is always reached.
     */
    private fun loadCustomers(number: String) {
        // Every later callback compares this local copy to the field. For example, search starts
        // chain 1, and a reload before the reply starts chain 2. When chain 1's reply arrives, it
        // sees 1 != 2 and stops.
        val serial = ++this.serial
        customers = ArrayList()

        val customerUrl = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryCustomerPage")
        // Copying commonParams into a new HashMap keeps the added "number" entry out of the shared
        // map.
        val customerParams = HashMap(ApiConfig.commonParams)

        customerParams["number"] = number

        val request = ApiRequest(
            customerUrl,
            customerParams,
            SdkCustomerSearch::class.java,
            "pos/v1/customer/queryCustomerPage"
        )
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
        ManagerApp.getRequestQueue().add(request)
        request
            .setSuccessListener { data ->
                if (serial != this.serial) return@setSuccessListener
                if (data.isSuccess) {
                    // The result is cast to SdkCustomerSearch, the class this request was built
                    // with; customers gains entries only when that result lists some.
                    val sdkCustomerSearch = data.getResult() as SdkCustomerSearch
                    if (CollectionUtil.isNotEmpty(sdkCustomerSearch.sdkCustomers)) {
                        customers.addAll(sdkCustomerSearch.sdkCustomers)
                    }
                    loadAppointments(number, serial)
                } else {
                    loadAppointments(number, serial)
                }
            }
            .setErrorListener { volleyError ->
                if (serial == this.serial) loadAppointments(number, serial)
            }
    }

    private fun loadAppointments(number: String, serial: Int) {
        appointments = ArrayList()

        AppointmentApi.queryAppointmentsByInput(
            number,
            { data ->
                if (serial != this.serial) return@queryAppointmentsByInput
                if (data.isSuccess) {
                    val apps: List<Appointment> =
                        JsonUtil.parseList(data.raw, "data", Appointment::class.java)
                    for (appointment in apps) {
                        // Only appointments of type 0 are kept; all others are dropped before
                        // sorting and grouping.
                        if (appointment.getAppointmentType() == 0) {
                            appointments.add(appointment)
                        }
                    }
                    if (CollectionUtil.isNotEmpty(appointments)) {
                        // Sorting with AppointmentComparator and then reversing leaves the list in
                        // the comparator's order backwards, and buildAppointmentMap keeps that
                        // order inside each number's list.
                        appointments.sortWith(AppointmentComparator())
                        appointments.reverse()
                    }
                    loadCallRecords(number, serial)
                } else {
                    loadCallRecords(number, serial)
                }
            },
            { volleyError ->
                if (serial == this.serial) loadCallRecords(number, serial)
            },
        )
    }

    private fun loadCallRecords(number: String, serial: Int) {
        callRecords = ArrayList()
        // The task reads this chain's lists; a newer chain starts new ones on the main thread.
        val customers = customers
        val appointments = appointments
        val callRecords = callRecords

        ThreadUtil.runTask(object : ThreadUtil.ThreadTask<ArrayList<CustomerRecordModel>>() {
            override fun doInBackground(): ArrayList<CustomerRecordModel> {
                // The DAO lookup runs inside doInBackground, off the main thread, and fills the
                // list captured above rather than the field.
                callRecords.addAll(CallRecordDao.getInstance().searchRecords(number))
                val callRecordsMap = buildCallRecordMap(callRecords)
                val appointmentsMap = buildAppointmentMap(appointments)
                return mergeRecords(number, customers, callRecordsMap, appointmentsMap)
            }

            override fun onPostExecute(result: ArrayList<CustomerRecordModel>) {
                // The serial is checked again here because a newer search may start while the
                // database task runs.
                if (serial != this@CustomerRecordLoader.serial) return
                val annexList: ArrayList<CustomerRecordModel> = ArrayList<CustomerRecordModel>()
                val bothList: ArrayList<CustomerRecordModel> = ArrayList<CustomerRecordModel>()
                val onlyCallList: ArrayList<CustomerRecordModel> = ArrayList<CustomerRecordModel>()
                val maybeAppointmentList: ArrayList<CustomerRecordModel> =
                    ArrayList<CustomerRecordModel>()
                val onlyAppointmentList: ArrayList<CustomerRecordModel> =
                    ArrayList<CustomerRecordModel>()
                val blankList: ArrayList<CustomerRecordModel> = ArrayList<CustomerRecordModel>()
                for (item in result) {
                    item.setLoad(true)
                    // The first matching test picks the group. Example, searching "1381": a model
                    // for "13812345678" with both calls and appointments goes to annexList, while
                    // the same data under exactly "1381" goes to bothList. A model with calls only
                    // goes to onlyCallList whatever its number, and a customer with neither goes
                    // to blankList.
                    if (CollectionUtil.isNotEmpty(item.getCallRecords()) && number != item.getNumber() && CollectionUtil.isNotEmpty(
                            item.getAppointments()
                        )
                    ) {
                        annexList.add(item)
                    } else if (CollectionUtil.isNotEmpty(item.getCallRecords()) && CollectionUtil.isNotEmpty(
                            item.getAppointments()
                        )
                    ) {
                        bothList.add(item)
                    } else if (CollectionUtil.isNotEmpty(item.getCallRecords())) {
                        onlyCallList.add(item)
                    } else if (CollectionUtil.isNotEmpty(item.getAppointments()) && number != item.getNumber()) {
                        maybeAppointmentList.add(item)
                    } else if (CollectionUtil.isNotEmpty(item.getAppointments())) {
                        onlyAppointmentList.add(item)
                    } else {
                        blankList.add(item)
                    }
                }

                // 排序：有通话和预约且号码不同、有通话和预约、仅有通话、有预约且号码不同、仅有预约、其他
                val records: ArrayList<CustomerRecordModel> = ArrayList<CustomerRecordModel>()
                records.addAll(annexList)
                records.addAll(bothList)
                records.addAll(onlyCallList)
                records.addAll(maybeAppointmentList)
                records.addAll(onlyAppointmentList)
                records.addAll(blankList)
                listener?.onLoaded(records)
            }
        })
    }

    /**
     * The merged list is built in three passes: customers come first, then numbers from call
     * records not yet listed, then numbers from appointments not yet listed.
     */
    private fun mergeRecords(
        number: String,
        customers: List<SdkCustomer>,
        callRecordsMap: HashMap<String, ArrayList<SdkCallRecords>>,
        appointmentsMap: HashMap<String, ArrayList<Appointment>>,
    ): ArrayList<CustomerRecordModel> {
        val records = ArrayList<CustomerRecordModel>()

        if (CollectionUtil.isNotEmpty(customers)) {
            for (customer in customers) {
                // Customers without a tel are skipped, and a tel qualifies when it contains the
                // searched number anywhere, e.g. "1381" inside "13812345678". This pass makes no
                // duplicate check, so two customers with the same tel each get their own model.
                if (!TextUtils.isEmpty(customer.tel)) {
                    if (customer.tel.contains(number)) {
                        val call = CustomerRecordModel()
                        call.number = customer.tel
                        call.customer = customer
                        if (callRecordsMap.containsKey(call.number)) {
                            call.callRecords = callRecordsMap[call.number]
                        }
                        if (appointmentsMap.containsKey(call.number)) {
                            call.appointments = appointmentsMap[call.number]
                        }
                        records.add(call)
                    }
                }
            }
        }

        if (callRecordsMap.size > 0) {
            // HashMap entry order is unspecified, so call-only numbers here, and appointment-only
            // numbers below, come out in no fixed order among themselves.
            val callSet = callRecordsMap.entries
            for (pair in callSet) {
                val call = CustomerRecordModel()
                call.number = pair.key
                // The probe carries only the number and is looked up with contains, which goes
                // through CustomerRecordModel.equals; on a match, the model added earlier is left
                // as it is.
                if (!records.contains(call)) {
                    call.callRecords = pair.value
                    if (appointmentsMap.containsKey(call.number)) {
                        call.appointments = appointmentsMap[call.number]
                    }
                    records.add(call)
                }
            }
        }

        // Numbers found in neither earlier pass get a model that holds appointments alone.
        if (appointmentsMap.size > 0) {
            val appointmentSet = appointmentsMap.entries
            for (pair in appointmentSet) {
                val appointment = CustomerRecordModel()
                appointment.number = pair.key
                if (!records.contains(appointment)) {
                    appointment.appointments = pair.value
                    records.add(appointment)
                }
            }
        }

        return records
    }

    /**
     * Groups call records by their number, keeping the DAO's order within each group; a repeated
     * number is appended to the existing list.
     */
    private fun buildCallRecordMap(callRecords: List<SdkCallRecords>): HashMap<String, ArrayList<SdkCallRecords>> {
        val callRecordsMap = HashMap<String, ArrayList<SdkCallRecords>>()
        for (call in callRecords) {
            if (callRecordsMap.containsKey(call.number)) {
                callRecordsMap[call.number]?.add(call)
            } else {
                val callRecords = ArrayList<SdkCallRecords>()
                callRecords.add(call)
                callRecordsMap[call.number] = callRecords
            }
        }
        return callRecordsMap
    }

    /**
     * Groups appointments the same way, keyed by customerTel, so the reversed sort order survives
     * inside each list.
     */
    private fun buildAppointmentMap(appointments: List<Appointment>): HashMap<String, ArrayList<Appointment>> {
        val appointmentsMap = HashMap<String, ArrayList<Appointment>>()
        for (appointment in appointments) {
            if (appointmentsMap.containsKey(appointment.customerTel)) {
                appointmentsMap[appointment.customerTel]?.add(appointment)
            } else {
                val appointments = ArrayList<Appointment>()
                appointments.add(appointment)
                appointmentsMap[appointment.customerTel] = appointments
            }
        }
        return appointmentsMap
    }
}
