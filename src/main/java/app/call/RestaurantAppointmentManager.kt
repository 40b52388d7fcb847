/*
 * Keeps the restaurant areas and tables for the booking screens in memory, together with the
 * tables the user has picked and the current booking choice. loadAreasWithAllOption reads the
 * areas on a background thread and puts a made-up "all" area at index 0 whose table list gathers
 * every table. It then sets each table's appointment status from the local database, fetching
 * appointments over the network first when the database has no rows. The uid lookups skip index 0,
 * while selectedTables and the other mutable fields hold the user's choice. Callers share one
 * instance through the companion's lazily created singleton.
 */
package app.call

import android.database.Cursor
import app.appointment.AppointmentApi
import app.appointment.AppointmentHelper
import app.cashier.login.AndroidUtils
import app.database.AppointmentDatabase
import app.database.AppointmentStatusTable
import app.event.BusinessTimeState
import cn.valririo.www.util.JsonUtil
import app.service.AppointmentService
import app.service.AppointmentServiceImpl
import app.session.ApiCallback
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.model.AppointmentTableModel
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.AppointmentTable
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.AppointmentTableStatus
import cn.valririo.www.vo.SdkRestaurantArea
import cn.valririo.www.vo.SdkRestaurantTable

class RestaurantAppointmentManager {
    /**
     * The service is built only on first use, through the service getter below.
     */
    private val serviceLazy = lazy { AppointmentServiceImpl() }

    fun loadAreasWithAllOption(onLoaded: Runnable?) {
        ThreadUtil.execute(object : ThreadUtil.ThreadTask<ArrayList<SdkRestaurantArea>>() {
            override fun doInBackground(): ArrayList<SdkRestaurantArea> {
                val tempAreas = ArrayList<SdkRestaurantArea>()
                // Copied into a new list so the "all" entry can be put at index 0 without changing
                // the list the service returned.
                val allArea = service.queryAreas()
                tempAreas.addAll(allArea)

                // With no areas no "all" entry is added, so areas stays empty and
                // updateTableStatuses returns at once.
                if (CollectionUtil.isNotEmpty(tempAreas)) {
                    // 添加全部区域
                    val all = SdkRestaurantArea()
                    all.setName(AndroidUtils.getString(R.string.change_save_all))
                    // Uid -1 marks the made-up entry; findAreaByUid and findAreaByTableUid reject
                    // uids ≤ 0 and start at index 1, so they never return it, but
                    // getTablesInArea(-1) does.
                    all.setUid(-1L)
                    all.setSdkRestaurantTables(ArrayList<SdkRestaurantTable?>())

                    val allTables = service.queryAllTables(tempAreas)
                    all.getSdkRestaurantTables().addAll(allTables)
                    // It must be first because updateTableStatuses reads only areas[0], so every
                    // table gets its status through this combined list.
                    tempAreas.add(0, all)
                }

                // Runs on the background thread against tempAreas, not the shared field, so
                // statuses are set on the same area objects that onResult later publishes.
                loadAreas(tempAreas)

                return tempAreas
            }

            // Replaces the contents of the shared list in place, so any code holding a reference
            // to areas sees the new data before onLoaded runs.
            override fun onResult(tempAreas: ArrayList<SdkRestaurantArea>) {
                areas.clear()
                areas.addAll(tempAreas)
                if (onLoaded != null) {
                    onLoaded.run()
                }
            }
        })
    }

    private fun loadAreas(areas: ArrayList<SdkRestaurantArea>) {
        // The query is used only to test whether any row exists, and the cursor is closed right
        // away.
        val cursor: Cursor? = AppointmentDatabase.getInstance().query(null, null)
        val noRows = cursor == null || cursor.count <= 0
        cursor?.close()

        // An empty local store triggers a network fetch; a null response or one that is not a
        // success returns without updating any status.
        if (noRows) {
            //查询网络
            AppointmentApi.queryAppointments(object : ApiCallback {
                override fun success(apiRespondData: ApiRespondData<*>?) {
                    if (apiRespondData == null) {
                        return
                    }
                    if (apiRespondData.isSuccess()) {
                        // Turns the "data" array of the raw JSON into Appointment objects.
                        val full = JsonUtil.parseList(
                            apiRespondData.getRaw(),
                            "data",
                            Appointment::class.java
                        )
                        // Appointments with no tables are not saved, since no table could show
                        // them.
                        if (CollectionUtil.isNotEmpty(full)) {
                            for (appointment in full) {
                                if (CollectionUtil.isNotEmpty(
                                        appointment.getAppointmentTables()
                                    )
                                ) {
                                    for (item in appointment.getAppointmentTables()) {
                                        AppointmentDatabase.getInstance().saveAppointment(appointment)
                                    }
                                }
                            }
                        }

                        // Here areas is the loadAreas parameter, which hides the field, so the
                        // list passed in is updated.
                        updateTableStatuses(areas)
                    }
                }

                override fun error(apiRespondData: ApiRespondData<*>?) {
                    // A failed request still refreshes statuses from whatever the database holds.
                    updateTableStatuses(areas)
                }
            })
        } else {
            updateTableStatuses(areas)
        }
    }

    private val service: AppointmentService
        get() = serviceLazy.value

    /**
     * Recomputes statuses on the published list, for example after the database changes.
     */
    fun refreshTableStatuses() {
        updateTableStatuses(areas)
    }

    /**
     * Removes the status rows stored for this appointment uid, saves the appointment again for
     * each of its tables, then recomputes every table's status.
     */
    fun deleteAppointment(appointment: Appointment) {
        AppointmentDatabase.getInstance().deleteStatusesByAppointmentUid(appointment.getUid())
        if (CollectionUtil.isNotEmpty(appointment.getAppointmentTables())) {
            for (item in appointment.getAppointmentTables()) {
                AppointmentDatabase.getInstance().saveAppointment(appointment)
            }
        }

        refreshTableStatuses()
    }

    /**
     * Only the tables of areas[0] are visited, which relies on the "all" entry being first. Each
     * table's status is cleared and its status list is reloaded by tableUid. The status becomes
     * the first row in query order that is not completed and whose time is now or later. For
     * example, with now at 11:00, a completed 10:00 row and a pending 12:00 row, the 12:00 row is
     * picked; if every row is past or completed, the status stays null.
     */
    fun updateTableStatuses(areas: ArrayList<SdkRestaurantArea>) {
        if (CollectionUtil.isEmpty(areas)) {
            return
        }

        if (!CollectionUtil.isNotEmpty(areas.get(0).getSdkRestaurantTables())) {
            return
        }
        for (t in areas[0].getSdkRestaurantTables()) {
            t.setAppointmentTableStatus(null)
            val statuses =
                AppointmentDatabase.getInstance()
                    .queryStatuses("tableUid=?", arrayOf<String?>(t.getUid().toString()))
            t.setAppointmentTableStatusList(statuses)

            for (s in statuses) {
                // s!! throws if the database returns a null entry.
                val millis = DateUtil.parseMillis(s!!.getAppointmentTime())
                if (s.isCompleted == 0 && millis >= DateUtil.nowMillis()) {
                    t.setAppointmentTableStatus(s)
                    break
                }
            }
        }
    }

    /**
     * Filled only by onResult; when it is not empty, index 0 is the "all" entry.
     */
    val areas: ArrayList<SdkRestaurantArea> = ArrayList<SdkRestaurantArea>()
    /**
     * Membership uses contains, so it depends on how SdkRestaurantTable defines equals.
     */
    val selectedTables: ArrayList<SdkRestaurantTable> = ArrayList<SdkRestaurantTable>()

    fun clearSelectedTables() {
        selectedTables.clear()
    }

    fun toggleTableSelection(table: SdkRestaurantTable) {
        if (selectedTables.contains(table)) {
            selectedTables.remove(table)
        } else {
            selectedTables.add(table)
        }
    }

    fun isTableSelected(table: SdkRestaurantTable): Boolean {
        return selectedTables.contains(table)
    }

    /**
     * Returns a new list, so callers can change it without touching the area; with no matching uid
     * the list is empty.
     */
    fun getTablesInArea(areaUid: Long): ArrayList<SdkRestaurantTable> {
        val tables: ArrayList<SdkRestaurantTable> = ArrayList<SdkRestaurantTable>()

        if (CollectionUtil.isNotEmpty(areas)) {
            for (area in areas) {
                if (area.getUid() == areaUid) {
                    tables.addAll(area.getSdkRestaurantTables())
                    break
                }
            }
        }

        return tables
    }

    /**
     * A null or non-positive uid gives null; the first real area holding the table is returned.
     */
    fun findAreaByTableUid(tableUid: Long?): SdkRestaurantArea? {
        if (tableUid != null && tableUid > 0) {
            // 从第二个开始搜索（跳过全部区域）
            for (i in 1..<areas.size) {
                val area = areas.get(i)
                if (CollectionUtil.isNotEmpty(area.getSdkRestaurantTables())) {
                    for (t in area.getSdkRestaurantTables()) {
                        if (t.getUid() == tableUid) {
                            return area
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Finds the owning area first, then scans that area's tables again for the same uid.
     */
    fun findTableByUid(tableUid: Long): SdkRestaurantTable? {
        val area = findAreaByTableUid(tableUid)

        if (area != null) {
            for (t in area.getSdkRestaurantTables()) {
                if (t.getUid() == tableUid) {
                    return t
                }
            }
        }

        return null
    }

    /**
     * Matches on the table's area uid across every entry, including index 0.
     */
    fun findAreaOfTable(table: SdkRestaurantTable?): SdkRestaurantArea? {
        if (table == null) {
            return null
        }

        for (area in areas) {
            if (area.getUid() == table.getRestaurantAreaUid()) {
                return area
            }
        }

        return null
    }

    fun hasSelectedTableInArea(areaUid: Long): Boolean {
        for (table in selectedTables) {
            if (table.getRestaurantAreaUid() == areaUid) {
                return true
            }
        }
        return false
    }

    var appointment: Appointment? = null
    /**
     * Starts at the time the manager was created until updateEndTime sets it.
     */
    var endTimeMillis: Long = System.currentTimeMillis()

    /**
     * With no appointment the end time resets to now; otherwise it is parsed from the
     * appointment's end date and time.
     */
    fun updateEndTime(appointment: Appointment?) {
        if (appointment == null) {
            this.endTimeMillis = System.currentTimeMillis()
        } else {
            this.endTimeMillis = DateUtil.parseMillis(appointment.getEndDateTime())
        }
    }

    var customerRecord: CustomerRecordModel? = null
    var appointmentTable: AppointmentTableModel? = null
    var timeSlot: SyncUserBusinessTime? = null

    /**
     * A null or empty input keeps the current selection. Otherwise the selection is replaced, and
     * uids that match no known table are dropped.
     */
    fun selectTables(appointmentTables: List<AppointmentTable>?) {
        if (CollectionUtil.isEmpty<AppointmentTable?>(appointmentTables)) {
            return
        }
        this.selectedTables.clear()

        for (t in appointmentTables!!) {
            val st = findTableByUid(t.getRestauranttableId())
            if (st != null) {
                this.selectedTables.add(st)
            }
        }
    }

    /**
     * Output keeps the input's length and order. An unknown uid gives a placeholder table carrying
     * only the name, so 3 entries with 1 unknown still give 3 tables.
     */
    fun convertToRestaurantTables(appointmentTables: List<AppointmentTable>?): ArrayList<SdkRestaurantTable> {
        if (CollectionUtil.isEmpty<AppointmentTable?>(appointmentTables)) {
            return ArrayList()
        }

        val rList = ArrayList<SdkRestaurantTable>()
        rList.clear()
        for (t in appointmentTables!!) {
            val st = findTableByUid(t.getRestauranttableId())
            if (st != null) {
                rList.add(st)
            } else {
                val t1 = SdkRestaurantTable()
                t1.setName(t.getRestauranttableName())
                rList.add(t1)
            }
        }

        return rList
    }

    /**
     * Counts the tables in the area that have status rows and for which
     * AppointmentHelper.upcomingStatusesInSlot returns a non-empty list for the slot. Tables
     * without statuses are never counted, and any uid ≤ 0, including -1, gives 0.
     */
    fun countAvailableTables(areaUid: Long, timeSlot: SyncUserBusinessTime?): Int {
        var available = 0

        val area = findAreaByUid(areaUid)
        if (area == null || CollectionUtil.isEmpty<SdkRestaurantTable?>(area.getSdkRestaurantTables())) {
            return 0
        }

        for (t in area.getSdkRestaurantTables()) {
            if (CollectionUtil.isNotEmpty<AppointmentTableStatus?>(t.getAppointmentTableStatusList())) {
                if (CollectionUtil.isNotEmpty<AppointmentTableStatus?>(
                        AppointmentHelper.upcomingStatusesInSlot(
                            t.getAppointmentTableStatusList(),
                            timeSlot
                        )
                    )
                ) {
                    available++
                }
            }
        }

        return available
    }

    /**
     * Same search rules as findAreaByTableUid: uids ≤ 0 give null and index 0 is skipped.
     */
    fun findAreaByUid(areaUid: Long?): SdkRestaurantArea? {
        if (areaUid != null && areaUid > 0) {
            // 从第二个开始搜索（跳过全部区域）
            for (i in 1..<areas.size) {
                val area = areas.get(i)
                if (area.getUid() == areaUid) {
                    return area
                }
            }
        }

        return null
    }

    /**
     * Removes the statuses from both stores before recomputing, then posts BusinessTimeState(true)
     * so subscribers react only after the tables show the change.
     */
    fun cancelAppointment(appointment: Appointment) {
        AppointmentDatabase.getInstance().deleteStatusesByAppointmentUid(appointment.getUid())
        AppointmentStatusTable.getInstance()
            .deleteByAppointmentUid(appointment.getUid()) // 根据预约UID删除状态
        refreshTableStatuses()
        BusProvider.getInstance().post(BusinessTimeState(true))
    }

    companion object {
        /**
         * SYNCHRONIZED makes sure only one instance is created, even when several threads first
         * ask for it at once.
         */
        val instance: RestaurantAppointmentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RestaurantAppointmentManager()
        }
    }
}
