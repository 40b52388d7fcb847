/*
 * Custom FrameLayout that renders one appointment inside a bubble view and passes the bubble's
 * button clicks on to a listener. The binding is inflated in init. setData then fills every field
 * from the Appointment. It takes table and area names from RestaurantAppointmentManager, the
 * arrival record from AppointmentStatusTable and guider details from GlobalState2.guiders, so what
 * it shows depends on that shared state being loaded. setSidePosition places the bubble and pads
 * the content on the chosen side. setOnActionClickListener wires the four action views.
 */
package app.layer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.appointment.AppointmentHelper
import app.appointment.DateFormatter
import app.appointment.PhoneNumberFormatter
import app.database.AppointmentStatusTable
import app.call.RestaurantAppointmentManager
import app.startup.Constants
import app.startup.GlobalState2
import app.cashier.login.AndroidUtils
import cn.valririo.www.android_pad_booking.databinding.LayerAppointmentBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.mo.Appointment
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtils
import cn.valririo.www.vo.SdkGuider

/**
 * 预约信息的视图，显示以下内容
 * <p>
 * 客户的手机号，如果有预约客户姓名，则显示客户的姓名和性别，否则不显示客户信息
 * 预约的日期
 * 预约的定金，有则显示，没有则是 0.00
 * 所预定的餐台
 * 预约的菜品
 * 预约的消费时间段
 * 预约的服务员
 * 预约的留言
 */
class AppointmentLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set once by initView during construction; every other method reads its child views.
     */
    private lateinit var binding: LayerAppointmentBinding

    /** The bubble's Cancel, Edit and Print buttons and its close icon. */
    interface ActionClickListener {
        fun onCancel()
        fun onEdit()
        fun onPrint()
        fun onClose()
    }

    init {
        initView()
    }

    /**
     * The left flag picks the bubble position and puts 12 pixels of padding on the matching side
     * of the content. The percent is passed unchanged to setPositionPer.
     */
    fun setSidePosition(left: Boolean, percent: Float) {
        if (left) {
            binding.bubbleView.setPosition(3)
            binding.contentLl.setPadding(12, 0, 0, 0)
        } else {
            binding.bubbleView.setPosition(4)
            binding.contentLl.setPadding(0, 0, 12, 0)
        }

        binding.bubbleView.setPositionPer(percent)
    }

    /**
     * Each branch below sets both text and visibility, so calling this again with another
     * appointment leaves nothing from the previous one.
     */
    fun setData(appointment: Appointment) {
        binding.numberTv.text = PhoneNumberFormatter.formatWithSpaces(appointment.customerTel)

        if (!TextUtils.isEmpty(appointment.appointmentCustomerName)) {
            binding.customerLl.visibility = View.VISIBLE
            binding.nameTv.text = appointment.appointmentCustomerName
            binding.genderTv.text = DateFormatter.getGenderTitle(appointment.serviceObjectSex)
        } else {
            binding.customerLl.visibility = View.GONE
        }

        // The end time in milliseconds drives the displayed date and a first overdue check. The
        // status block further down sets statusTv again and decides its final state.
        val dateTime = DateUtil.toMillis(appointment.endDateTime)
        binding.dateTv.text = DateFormatter.formatDate(dateTime)
        binding.statusTv.visibility = if(dateTime < System.currentTimeMillis()) View.VISIBLE else View.INVISIBLE

        // A missing prepayment is shown as the currency symbol followed by 0.00 rather than left
        // blank.
        if (appointment.prepayAount == null) {
            binding.moneyTv.text = "${Constants.currencySymbol}0.00"
        } else {
            binding.moneyTv.text = "${Constants.currencySymbol}${DecimalUtils.format(appointment.prepayAount)}"
        }

        //人数
        binding.peopleTv.text = AndroidUtils.getString(R.string.appointment_people, appointment.numberOfPeople.toString())
        //如果是多餐台的情况，这里需要显示汇总的餐桌
        val tables = RestaurantAppointmentManager.instance.convertToRestaurantTables(appointment.appointmentTables)
        // For one table, the area name is joined with a dash when an area is found: area Hall and
        // table A1 give "Hall-A1". With no tables the label is blanked and the list hidden.
        if (tables.size == 1) {
            //查找餐台所属的区域，有则在餐台名前显示区域名
            val table = tables.first()
            val restaurantArea = RestaurantAppointmentManager.instance.findAreaOfTable(table)
            if (restaurantArea != null) {
                binding.tableTv.text = "${restaurantArea.name}-${table.name}"
            } else {
                binding.tableTv.text = table.name
            }

            //这里需要区分一下，如果是单桌的情况，则使用一个餐台标题，再下面设置一个隐藏的，如果有多个餐台，则显示这个餐台列表，使用另外一块
            binding.tableListLl.visibility = View.GONE
        } else if (tables.size > 1) {
            // With several tables the heading is built from bookTables, and AppointmentHelper
            // renders one row per table into tablesLl.
            binding.tableListLl.visibility = View.VISIBLE
            //如果餐台的数量大于1，则这里需要显示餐台的列表
            binding.tableTv.text =
                AndroidUtils.getString(R.string.appointment_table, appointment.bookTables)
            val tablesLl = binding.tablesLl
            AppointmentHelper.renderTables(tables, tablesLl)
        } else {
            binding.tableTv.text = ""
            binding.tableListLl.visibility = View.GONE
        }

        // An empty product list shows the no-menu text and hides the list; otherwise the products
        // are rendered into menusLl.
        if (CollectionUtil.isEmpty(appointment.products)) {
            //如果预约的数据里面，没有附带菜品信息，则这里只要显示没有菜品就行
            binding.menuTv.text = AndroidUtils.getString(R.string.appointment_not_menu)
            binding.menuListLl.visibility = View.GONE
        } else {
            binding.menuTv.text = AndroidUtils.getString(R.string.appointment_menu)
            binding.menuListLl.visibility = View.VISIBLE

            val products = appointment.products
            val menusLl = binding.menusLl
            AppointmentHelper.renderProducts(products, menusLl)
        }

        // The time slot is looked up from endDateTime; when none matches, the label is hidden so
        // it takes no space.
        val timeSlot = AppointmentHelper.findTimeSlot(appointment.endDateTime)
        if (timeSlot != null) {
            binding.timeSlotTv.visibility = View.VISIBLE
            binding.timeSlotTv.text = timeSlot.name
        } else {
            binding.timeSlotTv.visibility = View.GONE
        }

        val endDateTime = DateUtil.toMillis(appointment.endDateTime)

        // The local status row is found by the appointment uid, passed as a string selection
        // argument.
        val appointmentStatus = AppointmentStatusTable.getInstance().queryFirst("appointmentUid=?", arrayOf(appointment.uid.toString()))
        // Arrival takes priority over lateness. A status of 1 or a local arrival record shows the
        // arrived text with the view selected. Otherwise a past end time shows the timeout text
        // unselected. Any other case uses INVISIBLE, so the view keeps its layout space.
        if(appointment.status == 1 || (appointmentStatus != null && appointmentStatus.isArrive)){
            binding.statusTv.visibility = View.VISIBLE
            binding.statusTv.text = AndroidUtils.getString(R.string.appointment_status_arrive)
            binding.statusTv.isSelected = true
        }else{
            if(endDateTime < System.currentTimeMillis()){
                //当前时间已经超过了预约时间，则这里显示已超时
                binding.statusTv.visibility = View.VISIBLE
                binding.statusTv.text = AndroidUtils.getString(R.string.appointment_status_timeout)
                binding.statusTv.isSelected = false
            }else{
                binding.statusTv.visibility = View.INVISIBLE
            }
        }

        //服务员，根据 ID 查找预约中的服务员信息
        val key = SdkGuider(appointment.beReservedorUid)
        // A throwaway SdkGuider built from the uid serves as the search key, so a match depends on
        // how SdkGuider defines equals.
        val guiderIndex = GlobalState2.guiders.indexOf(key)
        // The uid must be positive as well as found; a zero or negative uid always shows the
        // null_str text.
        if (guiderIndex >= 0 && appointment.beReservedorUid > 0) {
            val find = GlobalState2.guiders[guiderIndex]
            binding.guiderTv.text = find.name + " " + find.jobNumber
        } else {
            binding.guiderTv.text = AndroidUtils.getString(R.string.null_str)
        }

        binding.remarkTv.text = appointment.remarks

        binding.appointmentIdTv.text = appointment.uid.toString()
        // Both timestamps use the pattern yyyy/MM/dd HH:mm:ss, for example 2023/05/01 18:30:00.
        binding.createTimeTv.text = DateUtil.format(appointment.createdDatetime, "yyyy/MM/dd HH:mm:ss")
        binding.updateTimeTv.text = DateUtil.format(appointment.updateDateTime, "yyyy/MM/dd HH:mm:ss")
    }

    /**
     * Each call replaces the click listeners on the four views, so only the latest listener
     * receives events.
     */
    fun setOnActionClickListener(listener: ActionClickListener) {
        binding.cancelTv.setOnClickListener { listener.onCancel() }
        binding.editTv.setOnClickListener { listener.onEdit() }
        binding.printTv.setOnClickListener { listener.onPrint() }
        binding.closeIv.setOnClickListener { listener.onClose() }
    }

    private fun initView() {
        // Attaching to this view makes the inflated layout a child of the FrameLayout itself.
        binding = LayerAppointmentBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
