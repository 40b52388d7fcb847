package cn.valririo.www.android_pad_booking.activity.appointment

import cn.valririo.www.util.ThreadUtil
import java.util.TimerTask

/**
 * Timer task to refresh search results.
 * 用于刷新搜索结果的定时任务。
 */
class RefreshTask(private val fragment: AppointmentFragment) : TimerTask() {

    override fun run() {
        // Timer threads cannot touch views, so the search is posted to the main thread.
        ThreadUtil.runOnMainThread { fragment.submitSearchText() }
    }

}
