/*
 * Lists business time slots as adapter_appointment_time_slot rows showing each slot's name. The
 * row whose uid matches the fragment's current business time is marked selected and bold.
 */
package cn.valririo.www.android_pad_booking.activity.appointment

import android.graphics.Typeface
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

/**
 * Time slot adapter.
 * 时间段列表适配器。
 */
class TimeSlotAdapter(
    businessTimes: List<SyncUserBusinessTime>,
    private val fragment: AppointmentFragment,
    context: FragmentActivity
) : CommonRecyclerViewAdapter<SyncUserBusinessTime>(
    context, businessTimes, R.layout.adapter_appointment_time_slot
) {

    /**
     * Both branches set isSelected and typeface, since a recycled holder keeps the styling of the
     * item it showed before. With no business time selected, every row is drawn unselected.
     */
    override fun convert(holder: ViewHolder, item: SyncUserBusinessTime, position: Int) {
        val nameTv = holder.getView(R.id.name_tv) as TextView
        nameTv.text = item.name

        // 选中态：与 fragment 当前选择对比 uid
        // Selected state: compare uid with fragment's current selection
        if (fragment.getBusinessTime() != null && fragment.getBusinessTime()!!.uid == item.uid) {
            nameTv.isSelected = true
            nameTv.typeface = Typeface.DEFAULT_BOLD
        } else {
            nameTv.isSelected = false
            nameTv.typeface = Typeface.DEFAULT
        }
    }
}
