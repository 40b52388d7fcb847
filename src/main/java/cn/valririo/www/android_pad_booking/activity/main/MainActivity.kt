/*
 * Hosts a three-tab main screen with call, appointment and setting fragments and reacts to events
 * posted on the Otto bus. setupFragments reuses fragments the fragment manager already holds, or
 * creates and loads new ones, and then wires the tab and icon clicks. selectTab keeps the three
 * tab highlights and currentPage in step with the fragment shown. Incoming-call events raise a
 * delayed popup over callIncoming, which call-end and key events withdraw, with calloutSeq
 * dropping stale ones. Table refresh events reload areas or statuses through
 * RestaurantAppointmentManager and post BusinessTimeState(true).
 */
package cn.valririo.www.android_pad_booking.activity.main

import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor
import android.content.Intent
import android.view.View
import app.calllog.VolumeUtils
import app.call.CallRecordManager
import app.call.RestaurantAppointmentManager
import cn.valririo.www.android_pad_booking.activity.appointment.AppointmentFragment
import cn.valririo.www.android_pad_booking.activity.call.CallFragment
import cn.valririo.www.android_pad_booking.activity.setting.SettingFragment
import debug.DebugFlags
import cn.valririo.www.android_pad_booking.databinding.ActivityMainBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.fragmentation.FragmentFinder
import cn.valririo.www.android_phone_pos.base.BaseViewBindingActivity
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.TableStatusRefreshEvent
import com.squareup.otto.Subscribe
import app.event.BusinessTimeState
import app.event.CallEndEvent
import app.event.CountHolder
import app.event.CustomerHolder
import app.event.HandoverEvent
import app.event.KeyHolder
import app.popup.PopupFactory
import startup.StartupTasks
import app.layer.CallIncomingView
import app.layer.DebugLayer

class MainActivity : BaseViewBindingActivity<ActivityMainBinding>() {

    companion object

    private lateinit var callFragment: CallFragment
    private lateinit var appointmentFragment: AppointmentFragment
    private lateinit var settingFragment: SettingFragment

    /**
     * Index of the shown tab: 0 is call, 1 is appointment and 2 is setting; only selectTab writes
     * it.
     */
    var currentPage: Int = 0
        private set

    override fun inflateBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun ensureCallConfig(): Boolean {
        // Raises the wireless call volume to at least 6 and the PSTN volume to at least 14,
        // leaving higher values as they are: for example, 9 stays 9 and 3 becomes 6.
        if (VolumeUtils.getVolume(cn.cyrelio.callmodule.Call2.CallType.WIRELESS) < 6) {
            VolumeUtils.setVolume(cn.cyrelio.callmodule.Call2.CallType.WIRELESS, 6)
        }

        val vol: Int = VolumeUtils.getVolume(cn.cyrelio.callmodule.Call2.CallType.PSTN)
        if (vol < 14)
            VolumeUtils.setVolume(cn.cyrelio.callmodule.Call2.CallType.PSTN, 14)

        return super.ensureCallConfig()
    }

    /**
     * Must run before any tab is selected, since selectTab reads the three lateinit fragment
     * fields.
     */
    override fun setupFragments() {
        createBackStackListener()

        val restaurantAppointmentManager = RestaurantAppointmentManager.instance
        // Passed null, so nothing runs after the areas load, unlike the type 25 refresh path,
        // which hides the loading dialog afterwards.
        restaurantAppointmentManager.loadAreasWithAllOption(null)
        // The launching intent is handled here; later intents reach the same handler through
        // onNewIntent.
        CallRecordManager.instance.handleCallIntent(intent)

        // If a CallFragment is already in the manager, the three existing fragments are reused
        // rather than added again. Otherwise fresh ones are loaded into container_fl with
        // currentPage shown.
        FragmentFinder.findFragment(supportFragmentManager, CallFragment::class.java)?.let {
            callFragment = it
            appointmentFragment = FragmentFinder.findFragment(supportFragmentManager, AppointmentFragment::class.java) as AppointmentFragment
            settingFragment = FragmentFinder.findFragment(supportFragmentManager, SettingFragment::class.java) as SettingFragment
        } ?: run {
            callFragment = CallFragment()
            appointmentFragment = AppointmentFragment()
            settingFragment = SettingFragment()
            loadFragments(
                R.id.container_fl, currentPage,
                callFragment,
                appointmentFragment,
                settingFragment
            )
        }
        // Only the call tab is highlighted here, whatever currentPage holds; it is 0 on a fresh
        // activity.
        binding.callFl.isSelected = true
        binding.callFl.setOnClickListener(this::onCallTabClick)
        binding.bookingFl.setOnClickListener(this::onAppointmentTabClick)
        binding.settingFl.setOnClickListener(this::onSettingTabClick)
        binding.iconIv.setOnClickListener(this::onIconClick)
        binding.iconIv.setOnLongClickListener(this::onIconLongClick)

    }

    private fun onCallTabClick(view: View) {
        selectTab(0)
    }

    private fun onAppointmentTabClick(view: View) {
        selectTab(1)
    }

    private fun onSettingTabClick(view: View) {
        selectTab(2)
    }

    private fun onIconClick(view: View) {
        // The debug popup opens only when the build is a debug build and the runtime debug flag is
        // on; a long press toggles that flag.
        if (AppUtils.isDebugBuild() && DebugFlags.enabled) {
            val debugLayer = DebugLayer(this)
            PopupFactory.create(binding.iconIv)
                .setAnchorPosition(
                    Direction.VERTICAL,
                    HorizontalAlign.ALIGN_RIGHT,
                    PopupAnchor.BELOW,
                    true
                )
                .C0(debugLayer)
                .B0(true)
                .A0(true)
                .W0(true)
                .Z()
        }
    }

    private fun onIconLongClick(view: View): Boolean {
        if (DebugFlags.enabled) {
            DebugFlags.enabled = false
            toast("关闭调试！")
        } else {
            DebugFlags.enabled = true
            toast("开启调试！")
        }
        // Returning false leaves the long press unconsumed, so Android can still deliver the click
        // on release. In a debug build, that can open the debug popup right after the flag is
        // switched on.
        return false
    }

    /**
     * Latest incoming-call popup, or null before the first call.
     */
    private var calloutPopup: per.goweii.anylayer.dialog.a_2? = null

    /**
     * Volatile because it is bumped where events arrive and read inside the delayed UI runnable.
     */
    @Volatile
    private var calloutSeq = 0

    @Subscribe
    fun onCallInComing(event: CustomerHolder) {
        // The popup is built on the UI thread 300 ms after the event. It is kept in calloutPopup
        // so the CallEndEvent and KeyHolder handlers can reach it; those handlers also stop a
        // popup that is still pending from being shown.
        val seq = ++calloutSeq
        ThreadUtil.runOnUiDelayed(Runnable {
            // Example: a call that takes seq 3 and is followed within 300 ms by a call end moves
            // calloutSeq to 4, so this runnable returns without showing anything.
            if (seq != calloutSeq) return@Runnable
            val view = CallIncomingView(
                this,
            ).apply { bind(event.customerInfo) }
            calloutPopup?.l()
            calloutPopup = PopupFactory.create(binding.callIncoming)
                .setAnchorPosition(
                    Direction.VERTICAL,
                    HorizontalAlign.CENTER,
                    PopupAnchor.BELOW,
                    true
                )
                .C0(view)
                .B0(false)
                .A0(false)
                .W0(false)
            calloutPopup!!.Z()
        }, 300)

    }

    @Subscribe
    fun onCallInComingEnd(event: CallEndEvent) {
        calloutSeq++
        calloutPopup?.l()
    }

    @Subscribe
    fun onCalling(event: KeyHolder) {
        calloutSeq++
        calloutPopup?.l()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        CallRecordManager.instance.handleCallIntent(intent)
    }

    @Subscribe
    fun onRefreshTable(event: RefreshEvent) {
        // Moved to the UI thread because the type 25 path shows a loading dialog.
        ThreadUtil.runOnUi(Runnable { handleRefreshTable(event) })
    }

    private fun handleRefreshTable(event: RefreshEvent) {
        // 25：先同步主机桌台数据再刷新；54：直接刷新桌台状态
        if (event.type == 25) {
            // This dialog is hidden by refreshTableStatus once loadAreasWithAllOption runs its
            // callback. Any type other than 25 and 54 does nothing.
            showLoadingRes(R.string.sync_host_table_data_ing)
            RestaurantAppointmentManager.instance.loadAreasWithAllOption(Runnable { refreshTableStatus() })
        } else if (event.type == 54) {
            RestaurantAppointmentManager.instance.refreshTableStatuses()
            BusProvider.getInstance().post(BusinessTimeState(true))
        }
    }

    /**
     * Does the same status refresh and BusinessTimeState post as the type 54 branch, and also
     * hides the loading dialog.
     */
    private fun refreshTableStatus() {
        RestaurantAppointmentManager.instance.refreshTableStatuses()
        BusProvider.getInstance().post(BusinessTimeState(true))
        hideLoading()
    }

    @Subscribe
    fun onRefreshTableStatus(event: TableStatusRefreshEvent) {
        RestaurantAppointmentManager.instance.refreshTableStatuses()
        BusProvider.getInstance().post(BusinessTimeState(true))
    }

    @Subscribe
    fun onServiceInitedOK(event: InitEvent) {
        // Only type 0 starts StartupTasks; type 1 and any other type are ignored.
        when (event.type) {
            0 -> StartupTasks.run()
            1 -> {}
        }
    }

    @Subscribe
    fun onTabSelect(event: CountHolder) {
        // Skips reselecting the tab already shown, so a repeated CountHolder does not show it
        // again.
        if (currentPage != event.count) {
            selectTab(event.count)
        }
    }

    override fun onDelayedStart() {
        // Opens on the setting tab, then posts HandoverEvent on the UI thread 300 ms later.
        selectTab(2)
        ThreadUtil.runOnUiDelayed(Runnable { postRefreshEvent() }, 300)
    }

    private fun postRefreshEvent() {
        BusProvider.getInstance().post(HandoverEvent())
    }

    /**
     * All three highlights are cleared first, so at most one ends up selected. A page outside 0 to
     * 2 still becomes currentPage but leaves no tab highlighted and changes no fragment.
     */
    private fun selectTab(page: Int) {
        binding.callFl.isSelected = false
        binding.bookingFl.isSelected = false
        binding.settingFl.isSelected = false

        currentPage = page
        when (currentPage) {
            0 -> {
                binding.callFl.isSelected = true
                showFragment(callFragment)
            }
            1 -> {
                binding.bookingFl.isSelected = true
                showFragment(appointmentFragment)
            }
            2 -> {
                binding.settingFl.isSelected = true
                showFragment(settingFragment)
            }
        }
    }

}
