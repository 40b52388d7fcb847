/*
 * Drives the two fragment stacks of the call screen as one shared singleton: a left stack for the
 * record list, record detail, appointment view, editor and search, and a right stack for the dial
 * pad and table page. setRootPages must run before any other member, because every navigation call
 * reads the lateinit roots. Opening an appointment first writes the selection into
 * RestaurantAppointmentManager, then shows the editor on the left and the table page on the right.
 * Back handling and refreshAll clear that selection before popping. The record list and the dial
 * pad are floors that the pop helpers never remove.
 */
package app.call

import android.text.TextUtils
import app.event.AppointmentRefreshEvent
import app.event.CountHolder
import app.event.NameHolder
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentEditFragment
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentFragment
import cn.valririo.www.android_pad_booking.activity.call.CallAppointmentsSearchFragment
import cn.valririo.www.android_pad_booking.activity.call.CallDialFragment
import cn.valririo.www.android_pad_booking.activity.call.CallRecordDetailFragment
import cn.valririo.www.android_pad_booking.activity.call.CallRecordFragment
import cn.valririo.www.android_pad_booking.activity.call.CallTableFragment
import cn.valririo.www.android_pad_booking.activity.call.root.CallRootLeftFragment
import cn.valririo.www.android_pad_booking.activity.call.root.CallRootRightFragment
import cn.valririo.www.android_pad_booking.base.BaseSupportFragment
import cn.valririo.www.android_pad_booking.model.AppointmentTableModel
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel
import cn.valririo.www.mo.Appointment
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.DateUtil
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import app.appointment.AppointmentHelper
import cn.valririo.www.android_pad_booking.view.fragmentation.SupportFragment

/**
 * 通话页面导航器，管理左右两个根页面之间的页面跳转
 * 
 * 右面板：拨号页 / 桌位页
 * 左面板：通话记录 / 记录详情 / 预订详情 / 编辑预订
 */
class CallPageNavigator private constructor() {
    /**
     * Lateinit: any navigation before setRootPages throws UninitializedPropertyAccessException.
     */
    private lateinit var rootLeftPage: CallRootLeftFragment
    private lateinit var rootRightPage: CallRootRightFragment
    /**
     * Stays -1 until an appointment is opened. openAppointment then sets it to 1 through the new,
     * table and existing entry points, and to -1 through rescheduleAppointment.
     */
    var source: Int = -1
        private set

    fun setRootPages(left: CallRootLeftFragment, right: CallRootRightFragment) {
        rootLeftPage = left
        rootRightPage = right
    }

    /**
     * Read fresh from the root on each access, so a check made just after a pop sees the new top.
     */
    val topLeftFragment: SupportFragment 
        get() = rootLeftPage.topChildFragment
    val topRightFragment: SupportFragment 
        get() = rootRightPage.topChildFragment

    /**
     * True only when the editor is on top and no appointment is selected. openNewAppointment and
     * openAppointmentForTable produce this state. openExistingAppointment with a non-null
     * appointment makes isEditingAppointment true but this false.
     */
    val isCreatingAppointment: Boolean
        get() = RestaurantAppointmentManager.instance.appointment == null && 
                instance.topLeftFragment is CallAppointmentEditFragment

    val isEditingAppointment: Boolean
        get() = instance.topLeftFragment is CallAppointmentEditFragment

    /**
     * Resets every piece of selection state so the next editor opens blank. handleBack and
     * refreshAll call it before leaving the editor.
     */
    private fun clearSelection() {
        RestaurantAppointmentManager.instance.appointment = null
        RestaurantAppointmentManager.instance.updateEndTime(null)
        RestaurantAppointmentManager.instance.appointmentTable = null
        RestaurantAppointmentManager.instance.timeSlot = null
        RestaurantAppointmentManager.instance.clearSelectedTables()
    }

    /**
     * 统一的预订处理入口：设置状态、推送页面
     */
    private fun openAppointment(
        appointment: Appointment?,
        table: AppointmentTableModel?,
        timeSlot: SyncUserBusinessTime?,
        appointmentDateMills: Long,
        from: Int
    ) {
        source = from

        // 设置预订和桌位
        RestaurantAppointmentManager.instance.appointment = appointment
        RestaurantAppointmentManager.instance.appointmentTable = table
        // The passed slot is only provisional: the branches below replace it for an existing
        // appointment or a past date.
        RestaurantAppointmentManager.instance.timeSlot = timeSlot

        // 设置时间
        if (appointment != null) {
            // End time is chosen in order: an existing appointment's endDateTime, otherwise now if
            // the requested date is already past, otherwise the requested date. For example, a
            // null appointment with yesterday's millis gets now as its end time, and the slot is
            // looked up from the current time instead of the passed one.
            val endTimeMillis = DateUtil.parseToMillis(appointment.endDateTime)
            RestaurantAppointmentManager.instance.endTimeMillis = endTimeMillis
            val endTimeText = DateUtil.formatMillis(endTimeMillis, "yyyy-MM-dd HH:mm")
            // The slot is matched on a minute-precision text of the end time, not on the raw
            // millis.
            RestaurantAppointmentManager.instance.timeSlot = AppointmentHelper.findTimeSlot(endTimeText)
        } else if (appointmentDateMills < System.currentTimeMillis()) {
            RestaurantAppointmentManager.instance.endTimeMillis = System.currentTimeMillis()
            val nowText = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
            RestaurantAppointmentManager.instance.timeSlot = AppointmentHelper.findTimeSlot(nowText)
        } else {
            RestaurantAppointmentManager.instance.endTimeMillis = appointmentDateMills
        }

        // 预选桌位
        if (appointment != null) {
            // An existing appointment preselects its own tables. A new one starts with no tables
            // selected, even when a table argument was given.
            RestaurantAppointmentManager.instance.selectTables(appointment.appointmentTables)
        } else {
            RestaurantAppointmentManager.instance.clearSelectedTables()
        }

        // 左面板：如果当前已经在编辑页面，强制刷新数据
        if (rootLeftPage.topChildFragment is CallAppointmentEditFragment) {
            // If the editor is already on top, the refresh event makes it reread the new state, so
            // a second editor is never stacked.
            BusProvider.getInstance().post(AppointmentRefreshEvent())
        } else {
            pushLeftPage(CallAppointmentEditFragment())
        }

        // 右面板：显示桌位页
        showTablePage()
    }

    /** 拨号：同时显示通话记录页和拨号页 */
    fun openDial(number: String) {
        // Brings the left stack back to the record list and the right stack back to the dial pad,
        // skipping the pop when each is already on top.
        val isShowingRecords = topLeftFragment is CallRecordFragment
        
        if (!isShowingRecords) {
            rootLeftPage.popToChild(CallRecordFragment::class.java, false)
        }
        if (topRightFragment !is CallDialFragment) {
            rootRightPage.popToChild(CallDialFragment::class.java, false)
        }
        
        // The count reset is posted on every call. The name is posted only for a non-empty number.
        BusProvider.getInstance().post(CountHolder(0))
        if (!TextUtils.isEmpty(number)) {
            BusProvider.getInstance().post(NameHolder(number))
        }
    }

    /** 关闭记录详情页，若右侧为桌位页则一并关闭 */
    fun closeRecordDetail() {
        // Does nothing unless a record detail is on top. The right table page is closed only
        // together with it.
        if (topLeftFragment is CallRecordDetailFragment) {
            popLeftPage()
            if (topRightFragment is CallTableFragment) {
                popRightPage()
            }
        }
    }

    /**
     * Returns true when the back press was consumed and false so the caller can handle it. Branch
     * order matters: with detail on the left and table on the right, the first back pops only the
     * table, and the second back then pops the detail.
     */
    fun handleBack(): Boolean {
        // 搜索页面 → 直接弹出
        if (topLeftFragment is CallAppointmentsSearchFragment) {
            popLeftPage()
            return true
        }

        // 记录详情 + 桌位页 → 弹出右侧桌位页
        if (topLeftFragment is CallRecordDetailFragment && topRightFragment is CallTableFragment) {
            popRightPage()
            return true
        }

        // 预订详情/编辑 → 清除选择并弹出左右两侧页面
        if (topLeftFragment is CallAppointmentFragment || 
            topLeftFragment is CallAppointmentEditFragment) {
            // Selection is cleared before popping. popRightPage is a no-op if only the dial pad
            // remains.
            clearSelection()
            popLeftPage()
            popRightPage()
            return true
        }

        // 记录详情 → 弹出左侧页面，右侧为桌位页时一并弹出
        if (topLeftFragment is CallRecordDetailFragment) {
            popLeftPage()
            if (topRightFragment is CallTableFragment) {
                popRightPage()
            }
            return true
        }

        return false
    }

    /**
     * Unlike openAppointment, this leaves end time, slot and source untouched. It always pushes,
     * even if a view is already on top.
     */
    fun viewAppointment(appointment: Appointment) {
        RestaurantAppointmentManager.instance.appointment = appointment
        RestaurantAppointmentManager.instance.selectTables(appointment.appointmentTables)
        pushLeftPage(CallAppointmentFragment())
        showTablePage()
    }

    /**
     * The record is stored on the shared manager before the push. Nothing checks for an existing
     * detail page, so repeated calls stack several.
     */
    fun showCustomerRecord(customerRecord: CustomerRecordModel) {
        RestaurantAppointmentManager.instance.customerRecord = customerRecord
        rootLeftPage.startChild(CallRecordDetailFragment())
    }

    /**
     * Idempotent. Table statuses are reloaded only when a new table page is actually pushed.
     */
    fun showTablePage() {
        if (rootRightPage.topChildFragment is CallTableFragment) {
            return
        }
        RestaurantAppointmentManager.instance.refreshTableStatuses()
        rootRightPage.startChild(CallTableFragment())
    }

    /** After an appointment is saved: clears the selection, leaves the editor and reloads table statuses. */
    fun refreshAll() {
        clearSelection()
        // Only the left editor is popped. The right table page stays and gets its statuses
        // reloaded by the next line.
        popLeftPage()
        RestaurantAppointmentManager.instance.refreshTableStatuses()
    }

    /**
     * Guards the floor: the record list is never popped.
     */
    fun popLeftPage() {
        if (topLeftFragment !is CallRecordFragment) {
            rootLeftPage.popChild()
        }
    }

    /**
     * Guards the floor: the dial pad is never popped.
     */
    fun popRightPage() {
        if (topRightFragment !is CallDialFragment) {
            rootRightPage.popChild()
        }
    }

    fun pushLeftPage(fragment: BaseSupportFragment) {
        rootLeftPage.startChild(fragment)
    }

    fun openNewAppointment(timeSlot: SyncUserBusinessTime?, appointmentDateMills: Long) {
        openAppointment(null, null, timeSlot, appointmentDateMills, 1)
    }

    fun openAppointmentForTable(table: AppointmentTableModel?, timeSlot: SyncUserBusinessTime?, appointmentDateMills: Long) {
        openAppointment(null, table, timeSlot, appointmentDateMills, 1)
    }

    fun openExistingAppointment(appointment: Appointment?, timeSlot: SyncUserBusinessTime?, appointmentDateMills: Long) {
        openAppointment(appointment, null, timeSlot, appointmentDateMills, 1)
    }

    /**
     * Passes now as the date and -1 as source, the only entry point that marks source differently.
     * A non-null appointment still supplies its own end time and tables.
     */
    fun rescheduleAppointment(appointment: Appointment?) {
        openAppointment(appointment, null, null, System.currentTimeMillis(), -1)
    }

    companion object {
        /**
         * Created on first access under a lock, so all callers share one navigator and one pair of
         * roots.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallPageNavigator() }
        val instance: CallPageNavigator get() = instanceLazy.value
    }
}
