/*
 * Turns stored appointment data into display text, printer receipt jobs and inflated row views,
 * and filters appointment table statuses by day and business time slot. Table conversion and area
 * lookup go through RestaurantAppointmentManager.instance, products through ProductDao, and slots
 * through BusinessTimeDao, so each result depends on what those hold at call time. Slot checks
 * build a "yyyy-MM-dd" date, append a slot's beginTime or endTime, and parse the result as
 * "yyyy-MM-dd HH:mm:ss", so slot times must be stored as "HH:mm:ss". The object keeps no state of
 * its own, and its methods can be called in any order.
 */
package app.appointment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.database.ProductDao
import app.database.BusinessTimeDao
import app.call.RestaurantAppointmentManager
import app.startup.AppConfig2
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.printer.oject.AppointmentReceipt
import cn.valririo.www.mo.ApProduct
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.AppointmentTable
import cn.valririo.www.mo.Product
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtils
import app.cashier.login.AndroidUtils
import cn.valririo.www.vo.AppointmentTableStatus
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkRestaurantArea
import cn.valririo.www.vo.SdkRestaurantTable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

object AppointmentHelper {
  /**
   * Builds a receipt from the appointment, its products resolved through toProducts, its converted
   * tables and the customer, which may be null, and hands the receipt to the printer manager as a
   * job.
   */
  fun submitAppointment(appointment: Appointment, sdkCustomer: SdkCustomer?) {
    val appointmentReceipt = AppointmentReceipt(
        appointment,
        toProducts(appointment.products), RestaurantAppointmentManager.instance.convertToRestaurantTables(appointment.appointmentTables),
        sdkCustomer)
    AppConfig2.printerManager.addJob(appointmentReceipt)
  }

  /**
   * A null or empty input gives a new empty list. Otherwise it yields one Product per ApProduct,
   * in input order, pairing whatever findProductByUid returns with that entry's quantity.
   */
  fun toProducts(apProducts: List<ApProduct>?): List<Product> {
    if (CollectionUtil.isEmpty(apProducts)) {
      return ArrayList()
    }
    val products = ArrayList<Product>()
    for (apProduct in apProducts!!) {
      val sdkProduct = ProductDao.getInstance().findProductByUid(apProduct.productUid)
      products.add(Product(sdkProduct, apProduct.quantity))
    }

    return products
  }

  /**
   * An empty date gives the current time. With a slot, the slot's start is used: date D and a slot
   * beginning at 11:00:00 give 11:00 on D. Without a slot, today's clock time is moved onto D.
   */
  fun toMillis(appointmentData: String, timeSlot: SyncUserBusinessTime?): Long {
    if (TextUtils.isEmpty(appointmentData)) {
      return System.currentTimeMillis()
    }
    return if (timeSlot != null) {
      DateUtil.string2Millis("$appointmentData ${timeSlot.beginTime}", "yyyy-MM-dd HH:mm:ss")
    } else {
      val time = DateUtil.millis2String(System.currentTimeMillis(), "HH:mm:ss")
      DateUtil.string2Millis("$appointmentData $time", "yyyy-MM-dd HH:mm:ss")
    }
  }

  /**
   * Each table becomes "area table;", with "-" when no area is found. For example, A1 in Hall and
   * B2 with no area give "Hall A1;- B2". An empty list gives "".
   */
  fun formatTables(tables: ArrayList<SdkRestaurantTable>): String {
    val builder = StringBuilder()
    for (table in tables) {
      var sdkRestaurantArea = RestaurantAppointmentManager.instance.findAreaOfTable(table)
      if (sdkRestaurantArea == null) {
        sdkRestaurantArea = SdkRestaurantArea("-")
      }

      builder.append(sdkRestaurantArea.name).append(" ").append(table.name).append(";")
    }

    var tablesText = builder.toString()
    if (!TextUtils.isEmpty(tablesText)) {
      // Removes only the final ';'. Any non-empty result ends with one.
      tablesText = tablesText.substring(0, tablesText.length - 1)
    }

    return tablesText
  }

  // 有多少桌显示多少桌
  fun formatAppointmentTables(appointmentTables: List<AppointmentTable>?): String {
    // A null or empty list returns "" before the manager is consulted.
    if (CollectionUtil.isEmpty(appointmentTables)) {
      return ""
    }

    val appointmentManager = RestaurantAppointmentManager.instance
    val sdkRestaurantTables = appointmentManager.convertToRestaurantTables(appointmentTables!!)
    return formatTables(sdkRestaurantTables)
  }

  // 只显示第一张桌
  fun formatFirstTable(tables: ArrayList<SdkRestaurantTable>): String {
    val builder = StringBuilder()
    for (table in tables) {
      val sdkRestaurantArea = RestaurantAppointmentManager.instance.findAreaOfTable(table)
      builder.append((if (sdkRestaurantArea != null) sdkRestaurantArea else SdkRestaurantArea("-")).name)
      builder.append(" ").append(table.name)
      // The loop body runs at most once. An empty list therefore gives "" and never reads an
      // index.
      break
    }

    return builder.toString()
  }

  // 只显示第一张桌
  fun formatFirstAppointmentTable(appointmentTables: List<AppointmentTable>?): String {
    if (CollectionUtil.isEmpty(appointmentTables)) {
      return ""
    }

    val appointmentManager = RestaurantAppointmentManager.instance
    val areas = appointmentManager.convertToRestaurantTables(appointmentTables!!)
    return formatFirstTable(areas)
  }

  /**
   * Groups tables by area uid and writes one line per group. A group of two or more becomes
   * "Hall(2) : " and a newline, then "A1;A2". A single table becomes "Hall A1". Group order
   * follows HashMap iteration, not input order.
   */
  fun formatTablesByArea(appointmentTables: List<AppointmentTable>?): String {
    if (CollectionUtil.isEmpty(appointmentTables)) {
      return ""
    }

    val appointmentManager = RestaurantAppointmentManager.instance
    val sdkRestaurantTables = appointmentManager.convertToRestaurantTables(appointmentTables!!)
    val tableMap = HashMap<Long, ArrayList<SdkRestaurantTable>>()
    for (table in sdkRestaurantTables) {
      var tmpArea = RestaurantAppointmentManager.instance.findAreaOfTable(table)
      // Tables with no known area are keyed by the uid of a fresh "-" area.
      if (tmpArea == null) {
        tmpArea = SdkRestaurantArea("-")
      }
      if (tableMap.containsKey(tmpArea.uid)) {
        tableMap[tmpArea.uid]?.add(table)
      } else {
        val list = ArrayList<SdkRestaurantTable>()
        list.add(table)
        tableMap[tmpArea.uid] = list
      }
    }

    val builder = StringBuilder()
    for ((_, list) in tableMap) {
      // The area name is looked up again from the group's first table, with the same "-" fallback.
      var area = RestaurantAppointmentManager.instance.findAreaOfTable(list[0])
      if (area == null) {
        area = SdkRestaurantArea("-")
      }

      if (list.size > 1) {
        builder.append(area.name).append("(").append(list.size).append(")").append(" : ").append("\n")
        for (i in list.indices) {
          if (i == list.size - 1) {
            builder.append(list[i].name)
          } else {
            builder.append(list[i].name).append(";")
          }
        }
      } else {
        builder.append(area.name).append(" ").append(list[0].name)
      }

      builder.append("\n")
    }

    var tablesText = builder.toString()
    if (!TextUtils.isEmpty(tablesText)) {
      // Drops the newline added after the last group.
      tablesText = tablesText.substring(0, tablesText.length - 1)
    }

    return tablesText
  }

  /**
   * Orders statuses by parsed appointment time, earliest first.
   */
  private fun compareByTime(appointment1: AppointmentTableStatus, appointment2: AppointmentTableStatus)
      : Int {
    val time1 = DateUtil.parseMillis(appointment1.appointmentTime)
    val time2 = DateUtil.parseMillis(appointment2.appointmentTime)

    return time1.compareTo(time2)
  }

  fun upcomingStatuses(items: List<AppointmentTableStatus>): List<AppointmentTableStatus> {
    return upcomingStatusesInSlot(items, null)
  }

  // 正在进行的（时间对上的，且未结束即未到来的）
  fun upcomingStatusesInSlot(items: List<AppointmentTableStatus>, slot: SyncUserBusinessTime?)
      : List<AppointmentTableStatus> {
    if (CollectionUtil.isEmpty(items)) {
      return ArrayList()
    }

    val statuses = ArrayList<AppointmentTableStatus>()
    for (status in items) {
      val isSameTimeSlot: Boolean
      // With a slot, the appointment time, cut to minutes, must fall inside that slot's window.
      // Without one, it must resolve to the same configured slot as the manager's endTimeMillis.
      if (slot != null) {
        val appointmentTime = DateUtil.getString(status.appointmentTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
        isSameTimeSlot = isInTimeSlot(appointmentTime, slot)
      } else {
        val appointmentTime = DateUtil.getString(status.appointmentTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
        val currentTime =
          DateUtil.millis2String(RestaurantAppointmentManager.instance.endTimeMillis, "yyyy-MM-dd HH:mm")
        isSameTimeSlot = isSameTimeSlot(appointmentTime, currentTime)
      }

      val appointmentTime2 = DateUtil.parseMillis(status.appointmentTime)
      // A status is kept only when isCompleted is 0, it falls on the same day as endTimeMillis,
      // and the slot test passed.
      if (status.isCompleted == 0
        && DateUtil.isSameDay(
          appointmentTime2,
          RestaurantAppointmentManager.instance.endTimeMillis
        )
        && isSameTimeSlot
      ) {
        statuses.add(status)
      }
    }

    // The result is sorted by appointment time, earliest first.
    Collections.sort(statuses) { o1, o2 -> compareByTime(o1, o2) }
    return statuses
  }

  /**
   * Keeps statuses that are not completed (isCompleted == 0) and fall on the same day as
   * timestamp. It keeps input order and ignores slots.
   */
  fun pendingStatusesAt(items: List<AppointmentTableStatus>?, timestamp: Long)
      : List<AppointmentTableStatus> {
    if (CollectionUtil.isEmpty(items)) {
      return ArrayList()
    }

    val result = ArrayList<AppointmentTableStatus>()
    for (status in items!!) {
      val time = DateUtil.parseMillis(status.appointmentTime)
      if (status.isCompleted == 0 && DateUtil.isSameDay(time, timestamp)) {
        result.add(status)
      }
    }
    return result
  }

  /**
   * Returns false for an empty time. It also returns false when BusinessTimeDao holds no slots,
   * even though the slot to test is passed in. Both bounds are inclusive. With a slot from
   * 11:00:00 to 14:00:00, "D 14:00" matches and "D 14:01" does not.
   */
  fun isInTimeSlot(appointmentTime: String, item: SyncUserBusinessTime): Boolean {
    if (TextUtils.isEmpty(appointmentTime)) {
      return false
    }

    val timeSlots = BusinessTimeDao.instance.query(null, null)
    if (timeSlots.isEmpty()) {
      return false
    }

    val date = DateUtil.getString(appointmentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
    val time = DateUtil.string2Millis(appointmentTime, "yyyy-MM-dd HH:mm")
    val beginTime = DateUtil.string2Millis(date + " " + item.beginTime, "yyyy-MM-dd HH:mm:ss")
    val endTime = DateUtil.string2Millis(date + " " + item.endTime, "yyyy-MM-dd HH:mm:ss")
    return beginTime <= time && time <= endTime
  }

  /**
   * True only when both times resolve to a slot and both slots have the same uid. A time outside
   * every slot makes the result false.
   */
  fun isSameTimeSlot(appointmentTime1: String, appointmentTime2: String): Boolean {
    val timeSlot = findTimeSlot(appointmentTime1)
    val other = findTimeSlot(appointmentTime2)
    return timeSlot != null && other != null && timeSlot.uid == other.uid
  }

  /**
   * Returns the first slot, in query order, whose inclusive window on the appointment's own date
   * contains the time. Where slots overlap, the earlier one wins. An empty time or no slots gives
   * null.
   */
  fun findTimeSlot(appointmentTime: String): SyncUserBusinessTime? {
    if (TextUtils.isEmpty(appointmentTime)) {
      return null
    }

    val timeSlots = BusinessTimeDao.instance.query(null, null)
    if (timeSlots.isEmpty()) {
      return null
    }

    for (item in timeSlots) {
      val date = DateUtil.getString(appointmentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
      val time = DateUtil.string2Millis(appointmentTime, "yyyy-MM-dd HH:mm")
      val beginTime = DateUtil.string2Millis(date + " " + item.beginTime, "yyyy-MM-dd HH:mm:ss")
      val endTime = DateUtil.string2Millis(date + " " + item.endTime, "yyyy-MM-dd HH:mm:ss")
      val isInTimeSlot = beginTime <= time && time <= endTime
      if (isInTimeSlot) {
        return item
      }
    }

    return null
  }

  /**
   * Clears the container and then inflates one row per area line from buildAreaTableNames. The
   * last row's space_v divider is hidden, so only the gaps between rows show it.
   */
  fun renderTables(tables: List<SdkRestaurantTable>, viewGroup: LinearLayout) {
    viewGroup.removeAllViews()

    val tableNames = buildAreaTableNames(tables)
    for (i in tableNames.indices) {
      val tableItemView = View.inflate(ManagerApp.getContext(), R.layout.view_appointment_table_item, null)
      tableItemView.findViewById<TextView>(R.id.tableItem_tv).text = tableNames[i]
      if (i == tableNames.size - 1) {
        val line_v = tableItemView.findViewById<View>(R.id.space_v)
        line_v.visibility = View.GONE
      }

      viewGroup.addView(tableItemView)
    }
  }

  private fun buildAreaTableNames(tables: List<SdkRestaurantTable>): ArrayList<String> {
    val tableMap = HashMap<Long, ArrayList<SdkRestaurantTable>>()
    for (table in tables) {
      // Every table must resolve to an area. Here the !! throws when one does not, unlike the "-"
      // fallback in formatTablesByArea.
      val area = RestaurantAppointmentManager.instance.findAreaOfTable(table)!!
      if (tableMap.containsKey(area.uid)) {
        tableMap[area.uid]?.add(table)
      } else {
        val list = ArrayList<SdkRestaurantTable>()
        list.add(table)
        tableMap[area.uid] = list
      }
    }

    val areaTables = ArrayList<String>()
    for ((_, list) in tableMap) {
      var area = RestaurantAppointmentManager.instance.findAreaOfTable(list[0]) ?: continue
      val tableBuilder = StringBuilder()
      tableBuilder.append(area.name)
      // Every group, even a single table, gets the localized appointment_table count in
      // parentheses, followed by " : " and the names joined by ';'.
      tableBuilder.append("(").append(AndroidUtils.getString(R.string.appointment_table, list.size)).append(")")
      tableBuilder.append(" : ")

      for (i in list.indices) {
        if (i == list.size - 1) {
          tableBuilder.append(list[i].name)
        } else {
          tableBuilder.append(list[i].name).append(";")
        }
      }

      areaTables.add(tableBuilder.toString())
    }

    return areaTables
  }

  /**
   * Clears the container and then adds one row per item in order. An unknown product uid shows the
   * product_not_exist text. The quantity is shown as "x" plus the DecimalUtils-formatted number,
   * and the divider is hidden on the last row.
   */
  fun renderProducts(items: List<ApProduct>, viewGroup: LinearLayout) {
    viewGroup.removeAllViews()

    for (i in items.indices) {
      val product = ProductDao.getInstance().findProductByUid(items[i].productUid)
      val menuItemView = View.inflate(ManagerApp.getContext(), R.layout.view_appointment_menu_item, null)
      if (product == null) {
        menuItemView.findViewById<TextView>(R.id.menuItem_tv).text = AndroidUtils.getString(R.string.product_not_exist)
      } else {
        menuItemView.findViewById<TextView>(R.id.menuItem_tv).text = product.name
      }

      val quantity = DecimalUtils.formatNumber(items[i].quantity)
      menuItemView.findViewById<TextView>(R.id.menuItemCount_tv).text = "x$quantity"

      if (i == items.size - 1) {
        val line_v = menuItemView.findViewById<View>(R.id.space_v)
        line_v.visibility = View.GONE
      }

      viewGroup.addView(menuItemView)
    }
  }
}
