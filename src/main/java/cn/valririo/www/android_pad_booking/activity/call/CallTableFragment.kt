/*
 * Lists the restaurant's tables by area in a four-column grid for the call page, keeps a pinned
 * area header and a tab strip in step with the scroll position, and switches between idle and
 * in-call layouts. buildTableList flattens the areas from RestaurantAppointmentManager into
 * listData, with each area row followed by its table rows, and records each area row's index in
 * areaPositionMap. setupRecyclerView hands that list to TableAdapter and attaches the scroll
 * listener that drives updateHeaderForPosition. Tabs omit the manager's first area, so tab index
 * and area index differ by one in every mapping. Event-bus callbacks move the page between idle
 * and calling states and rebuild the list when business time changes; table selections live in the
 * shared manager.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.otto.Subscribe
import cn.leapad.valririo.sync.entity.SyncUserBusinessTime
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallTableBinding
import cn.valririo.www.android_pad_booking.model.TableModel
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.itemDecoration.CallTableMarginDecoration
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.AppointmentTableStatus
import cn.valririo.www.vo.SdkRestaurantTable
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import app.startup.AppConfig
import app.event.CustomerSummary
import app.event.CallEndEvent
import app.event.TextHolder
import app.event.Placeholder
import app.event.KeyHolder
import app.event.CountHolder
import app.event.BusinessTimeState
import event.TableChangedEvent
import event.TableSelectEvent
import app.appointment.AppointmentHelper
import app.appointment.CallRecordCreateHelper
import app.appointment.DateFormatter
import app.appointment.DialogHelper
import app.appointment.IncomingCallDialog
import indicator.PagerHelper
import app.call.CallPageNavigator
import app.call.CallRecordManager
import app.call.RestaurantAppointmentManager
import navigation.TabNavigator
import app.settings.AppSettings
import app.cashier.login.AndroidUtils
import tabs.TabIndicator
import tabs.TabNavigatorAdapter
import tabs.TabTitleView
import titles.ColorTabTitleView

/**
 * 通话页的桌台选择页面：展示各区域桌台列表及通话状态。
 */
class CallTableFragment : BaseViewBindingFragment<FragmentCallTableBinding>() {

    /** 当前用户业务时间段 */
    private var businessTime: SyncUserBusinessTime? = null

    /** 门店区域表格列表适配器 */
    private lateinit var listAdapter: TableAdapter

    /** 网格布局管理器 */
    private lateinit var gridLayoutManager: GridLayoutManager
    /** 首个可见列表位置，区域头固定文案依据该位置刷新。 */
    private var firstVisiblePosition = 0
    /** 当前生效的区域联动滚动监听。 */
    private var linkageScrollListener: RecyclerView.OnScrollListener? = null

    /** 通话计时器监听 */
    private val callListener = object : CallRecordCreateHelper.DurationListener {
        // The call record calls this with the elapsed duration; the page label and the dialog are
        // both updated so they show the same value.
        override fun onTick(duration: Long) {
            binding.durationText.text = DateFormatter.formatDuration(duration)
            dialHelper.updateDuration(duration)
        }
    }

    /** 表格列表显示数据源 */
    private val listData = arrayListOf<TableModel>()

    /** 区域位置映射 */
    private val areaPositionMap = hashMapOf<Long, Int>()

    /** 当前通话对方号码，用于查找对应的通话记录。 */
    private var currentNumber: String = ""

    /** 切换为通话中态，并立即同步已接通会话的通话时长。 */
    private fun showCallingLayout() {
        // The timer is only attached when the record is answered, so an unanswered call shows this
        // layout with the duration label left unchanged.
        binding.dialLayout.visibility = View.GONE
        binding.callingLayout.visibility = View.VISIBLE
        registerCallTimer()
    }

    /**
     * 初始化 Tab 指示器和适配器。
     * 配置 ViewPager 的缓存策略和页面切换逻辑。
     */
    private fun setupIndicator() {
        // Page count is areas.size - 1, the same as the navigator's tab count; the pages are empty
        // placeholders and the pager only carries the selected index.
        val adapter = TableIndicatorPageAdapter()
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 2
        // With state saving off, a recreated view starts from page 0 set on the next line instead
        // of a restored index.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.setCurrentItem(0, false) // 默认显示第一个 Tab
        // 创建并设置导航器
        binding.tabIndicator.navigator = createNavigator()
        // 绑定指示器和 ViewPager，使它们联动
        PagerHelper.bind(binding.tabIndicator, binding.viewPager)
    }

    /**
     * 创建标签导航器。
     * 负责 Tab 标题的样式定义和点击事件处理。
     */
    private fun createNavigator(): TabNavigator {
        // Adjust mode is off on the next line, so tabs keep their own width and the strip can
        // scroll when there are many areas.
        val commonNavigator = TabNavigator(context)
        commonNavigator.isAdjustMode = false // 禁用自适应模式，使每个 Tab 宽度固定

        // 构建 Tab 适配器
        val adapter: TabNavigatorAdapter = object : TabNavigatorAdapter() {
            // 返回 Tab 总数
            override fun getCount(): Int {
                // -1 是因为排除第一个区域
                return RestaurantAppointmentManager.instance.areas.size - 1
            }

            // 创建每个 Tab 的标题视图
            override fun getTitleView(context: Context, index: Int): TabTitleView {
                // 获取对应的区域数据（index+1 是因为排除了第一个区域）
                val area =
                    if (RestaurantAppointmentManager.instance.areas.size <= index + 1) RestaurantAppointmentManager.instance.areas[0] else RestaurantAppointmentManager.instance.areas[index + 1]
                // Tab index maps to area index + 1; with three areas, tab 0 shows areas[1] and tab
                // 1 shows areas[2]. The areas[0] fallback is only taken when the list is shorter
                // than the index implies.
                val tabTitleView = ColorTabTitleView(context)
                // 使用自定义布局作为 Tab 标题内容
                val titleView = LayoutInflater.from(context).inflate(R.layout.view_call_table_tabs, null)
                tabTitleView.setContentView(titleView)
                val titleText = titleView.findViewById<TextView>(R.id.title_tv)
                val countsLayout = titleView.findViewById<View>(R.id.counts_fl)
                val countsText = titleView.findViewById<TextView>(R.id.counts_tv)
                titleText.text = area.name
                // 该区域的桌台数量角标
                val tableCount = RestaurantAppointmentManager.instance.countAvailableTables(area.uid, businessTime)
                // 数量为 0 时隐藏角标
                if (tableCount == 0) {
                    countsLayout.visibility = View.INVISIBLE
                } else {
                    countsLayout.visibility = View.VISIBLE
                    countsText.text = tableCount.toString()
                }
                // 设置 Tab 点击事件
                tabTitleView.setOnClickListener { v: View? ->
                    // 设置 ViewPager 切换到对应页面
                    binding.viewPager.setCurrentItem(index)
                    // Areas that got no row in buildTableList (uid <= 0 or no tables) are absent
                    // from areaPositionMap, so the fallback 0 scrolls to the top of the list.
                    val useArea = RestaurantAppointmentManager.instance.areas[index + 1]
                    val position = areaPositionMap[useArea.uid] ?: 0
                    // 滚动到对应区域的第一个位置
                    gridLayoutManager.scrollToPositionWithOffset(position, 0)
                }
                // Only the selected flag of the title text changes here; the enter and leave
                // callbacks are left empty, so there is no colour fade while swiping.
                tabTitleView.setOnPagerTitleChangeListener(object : ColorTabTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    // 处理 Tab 选中状态的回调函数
                    override fun onSelected(index: Int, totalCount: Int) {
                        titleText.isSelected = true
                    }

                    // 处理 Tab 取消选中状态的回调函数
                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleText.isSelected = false
                    }
                })
                return tabTitleView
            }

            // 创建指示器（下划线等）
            override fun getIndicator(context: Context): TabIndicator? {
                // With no indicator, selection shows only through titleText.isSelected set in the
                // listener above.
                return null // 不使用指示器
            }
        }
        commonNavigator.adapter = adapter
        return commonNavigator
    }

    /** 根据缓存恢复桌台隐藏开关，并保持点击事件与列表刷新联动。 */
    private fun bindFilterToggle() {
        // The selected flag of this view is the filter switch that buildTableList reads, so it
        // must be restored before the first setupRecyclerView call.
        binding.tableHideText.isSelected = AppSettings.isBookingTableHideStatus()
        binding.tableHideText.setOnClickListener { v: View? ->
            binding.tableHideText.isSelected = !binding.tableHideText.isSelected
            // The new state is saved first, then the whole list is rebuilt so hidden tables are
            // removed or put back.
            AppSettings.setBookingTableHideStatus(binding.tableHideText.isSelected)
            setupRecyclerView()
        }
    }

    /** 切回待机态。 */
    private fun showIdleLayout() {
        // The call timer is not detached here; that only happens in unregisterCallTimer when the
        // page becomes invisible.
        binding.dialLayout.visibility = View.VISIBLE
        binding.callingLayout.visibility = View.GONE
    }

    /** 离开页面时暂停计时，回到页面后由 refreshAdapter 重新注册。 */
    private fun unregisterCallTimer() {
        // Uses the same condition as registerCallTimer, so the listener is only removed from a
        // record it could have been added to.
        val record = CallRecordManager.instance.findRecord(currentNumber)
        // 仅已接通通话需要通话计时器。
        if (record.startTime > 0L && record.isAnswered()) {
            record.removeListener(callListener)
        }
    }

    /** 只有已接通通话才订阅时长变化。 */
    private fun registerCallTimer() {
        // The record is looked up by currentNumber, set by onCalling or refreshAdapter; the timer
        // starts only once the call has a start time and was answered.
        val record = CallRecordManager.instance.findRecord(currentNumber)
        // 仅已接通通话需要通话计时器。
        if (record.startTime > 0L && record.isAnswered()) {
            // The current duration is shown at once so the label is not stale until the next tick.
            val duration = record.duration
            binding.durationText.text = DateFormatter.formatDuration(duration)
            dialHelper.updateDuration(duration)
            record.addListener(callListener)
        }
    }

    /** 更新区域固定头内容与顶部分页选中的区域。 */
    private fun updateHeaderForPosition() {
        // firstVisiblePosition is kept by the scroll listener and reset to 0 by buildTableList.
        val firstVisibleModel = listData[firstVisiblePosition]
        val model: TableModel
        // 可见项是桌台时，取其所属区域的标题项。
        if (firstVisibleModel.itemType != TableModel.AREA) {
            // For a table row, getAreaPosition points back to its area row's index in listData,
            // set when buildTableList added that area.
            model = listData[firstVisibleModel.getAreaPosition()]
        } else {
            model = firstVisibleModel
        }
        if (model.itemType == TableModel.AREA) {
            binding.areaText.text = model.getArea().name
            // With 10 tables in the area and 3 counted as booked, this reads "已订 3 桌，剩余 7 桌".
            binding.areaSummaryText.text =
                "已订 " + model.getAppointmentTableCount() + " 桌，剩余 " + (model.getTableCount() - model.getAppointmentTableCount()) + " 桌"
        }
        // Tabs start at area 1, so area i maps to page i - 1; for example area 3 selects page 2.
        // Index 0 (the untabbed first area) and -1 (not found) leave the page unchanged.
        val i = RestaurantAppointmentManager.instance.areas.indexOf(model.getArea())
        if (i >= 1) {
            binding.viewPager.setCurrentItem(i - 1, false)
        }
    }

    /**
     * 设置区域标题与桌台列表联动滚动效果。
     * 实现当列表滚动时，头部的区域信息同步更新。
     */
    private fun setupLinkageScroll() {
        // Captured by the listener below and only set on the first scroll-state change, so it is 0
        // until then.
        var headerHeight = 0
        // 初始化显示第一个可见位置的区域信息
        if (CollectionUtil.isNotEmpty(listData)) {
            // After a rebuild this is row 0, the first area row, so the header starts with the
            // first listed area.
            val model = listData[firstVisiblePosition]
            binding.areaText.text = model.getArea().name
            binding.areaSummaryText.text =
                "已订 " + model.getAppointmentTableCount() + " 桌，剩余 " + (model.getTableCount() - model.getAppointmentTableCount()) + " 桌"
        }

        // The previous listener is removed first so rebuilding the list does not stack several
        // listeners updating the same header.
        linkageScrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            // Set on a fling, so the header is refreshed once when that fling comes to rest.
            private var isSettling = false // 标记本次滚动是否进入过惯性滚动

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                headerHeight = binding.headerFrame.measuredHeight
                // Header height is re-measured on every state change because its size depends on
                // the laid-out summary text.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    this.isSettling = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A drag that stops without settling was already handled in onScrolled, so
                    // only settled scrolls refresh here.
                    if (this.isSettling) updateHeaderForPosition()
                    this.isSettling = false
                }
            }

            // 处理滚动中的区域信息更新
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition()
                // Uses the first fully visible row to detect an area row coming up under the
                // pinned header; index 0 is excluded by the check below.
                val firstVisibleIndex = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
                // 处理区域标题的平滑过渡效果
                if (firstVisibleIndex > 0 && firstVisibleIndex < listData.size && listData[firstVisibleIndex].itemType == TableModel.AREA) {
                    val v = gridLayoutManager.findViewByPosition(firstVisibleIndex)
                    // 使用 top 值实现平滑过渡
                    if (v != null && v.top <= headerHeight) {
                        // The header is moved up by the overlap; with headerHeight 60 and the
                        // incoming area row at top 40, Y becomes -20, so the new area appears to
                        // push the old header out.
                        binding.areaLayout.setY((v.top - headerHeight).toFloat())
                    }
                } else {
                    // Any other case puts the header back at its normal place.
                    binding.areaLayout.setY(0f)
                }
                // 处理可见位置变化时的更新
                if (this@CallTableFragment.firstVisiblePosition != firstVisiblePosition && firstVisiblePosition >= 0) {
                    // 在切换到新区域前重置标题位置
                    if (this@CallTableFragment.firstVisiblePosition < firstVisiblePosition) binding.areaLayout.setY(0f)
                    // Updates only when the first visible row changes and is a real position (not
                    // -1), so updateHeaderForPosition runs once per row change, not on every
                    // pixel.
                    this@CallTableFragment.firstVisiblePosition = firstVisiblePosition
                    // 更新区域标题信息
                    updateHeaderForPosition()
                }
            }
        }
        linkageScrollListener = listener
        // Kept in linkageScrollListener so the next setupLinkageScroll can remove it.
        binding.recyclerView.addOnScrollListener(listener)
    }

    /**
     * 配置 RecyclerView 和表格列表适配器。
     * 包含网格布局、分隔线和点击事件处理。
     */
    private fun setupRecyclerView() {
        // 构建表格列表数据
        buildTableList()

        // 设置 4 列网格布局管理器
        gridLayoutManager = GridLayoutManager(activity, 4)
        // A new layout manager on each rebuild; the tab click handler reads this field when
        // clicked, so it always scrolls the current grid.
        binding.recyclerView.layoutManager = gridLayoutManager

        // 移除旧的分割线，添加新的自定义分割线
        if (binding.recyclerView.itemDecorationCount > 0) {
            // Only the last decoration is removed, which is the one added below on the previous
            // rebuild, so margins are not applied twice.
            binding.recyclerView.removeItemDecorationAt(binding.recyclerView.itemDecorationCount - 1)
        }
        // 自定义网格间距装饰器，区域标题位置单独处理
        binding.recyclerView.addItemDecoration(
            CallTableMarginDecoration(
                4,
                areaPositionMap.values.toList()
            )
        )

        // 创建并配置适配器
        listAdapter = TableAdapter()
        // 添加顶部间距头视图
        listAdapter.addHeaderView(View.inflate(activity, R.layout.view_space16, null))
        // 设置网格项跨列逻辑：区域标题占 4 列，表格占 1 列
        listAdapter.setGridSpanSizeLookup { _, _, position -> if (listAdapter.data[position].itemType == TableModel.AREA) 4 else 1 }
        // 设置表格项点击事件
        listAdapter.setOnItemClickListener { adapter, view, position ->
            if (!CallPageNavigator.instance.isEditingAppointment) {
                // Outside appointment editing the grid is display-only and clicks do nothing.
                return@setOnItemClickListener
            }
            // Area rows also receive clicks because they span the full row, so they are filtered
            // out below.
            val table = adapter.getItem(position) as TableModel
            // 仅处理表格项点击，忽略区域标题点击
            if (table.itemType == TableModel.AREA) {
                return@setOnItemClickListener
            }
            val tableData = table.getTable()
            // Looks for upcoming bookings on the table; when there are any and the table is not
            // yet selected, the warning dialog decides the selection instead.
            val tableStatus = AppointmentHelper.upcomingStatuses(tableData.getAppointmentTableStatusList())
            // 桌台已有预约时，检查是否已被选择
            if (CollectionUtil.isNotEmpty(tableStatus)) {
                // 如果当前表格未被选择，则弹出预约警告对话框
                if (!RestaurantAppointmentManager.instance.isTableSelected(tableData)) {
                    // Deselecting an already selected booked table skips this branch and goes
                    // straight to the toggle below.
                    showAppointmentWarning(tableData, tableStatus)
                    return@setOnItemClickListener
                }
            }
            // 切换桌子选择状态
            RestaurantAppointmentManager.instance.toggleTableSelection(tableData)
            // 发布表格选择事件
            BusProvider.getInstance().post(TableSelectEvent())
            // TableSelectEvent reaches onTableSelect in this fragment, which redraws the grid;
            // TableChangedEvent goes to whichever other subscribers listen for it.
            BusProvider.getInstance().post(TableChangedEvent())
        }
        // 为 RecyclerView 设置适配器
        binding.recyclerView.adapter = listAdapter
        // The adapter is given listData, the list buildTableList just filled.
        listAdapter.setNewData(listData)
        // 设置联动滚动效果
        setupLinkageScroll()
    }

    /** 桌台已有预约时弹出提示，确认后按配置决定是否继续选择该桌。 */
    private fun showAppointmentWarning(table: SdkRestaurantTable, tableStatus: List<AppointmentTableStatus>) {
        // Every upcoming booking time is joined with spaces, but this text is only used when
        // banSameSession is off.
        val pendingInfo = StringBuilder()
        for (status in tableStatus) {
            pendingInfo.append(
                DateFormatter.formatDate(
                    DateUtil.parseMillis(status.getAppointmentTime())
                )
            ).append(" ")
        }
        val warn: String
        // When the same session is banned, only the first upcoming booking goes into the message.
        // Its quantum name is "" when findTimeSlot finds none.
        if (AppConfig.banSameSession) {
            // tableStatus is non-empty here because the click handler only calls this after
            // checking it.
            val millis = DateUtil.parseMillis(tableStatus[0].getAppointmentTime())
            warn = AndroidUtils.getString(
                R.string.appointment_ban_same_session_warn,
                table.getName(),
                DateUtil.millis2String(millis, "MM-dd"),
                AppointmentHelper.findTimeSlot(DateUtil.millis2String(millis, "yyyy-MM-dd HH:mm"))?.getName() ?: ""
            )
        } else {
            // The table name is put before the formatted list of booking times.
            warn = table.getName() + " " + AndroidUtils.getString(
                R.string.appointment_time_warn,
                pendingInfo.toString()
            )
        }
        DialogHelper.showMessageDialog(
            requireContext(),
            warn,
            object : DialogHelper.NoOpCallback() {
                override fun onConfirm(content: String?) {
                    // 禁止同场次重复预约时，确认后不再选择该桌
                    if (!AppConfig.banSameSession) {
                        // The same toggle and the same two events as a normal click, run only
                        // after confirming.
                        RestaurantAppointmentManager.instance.toggleTableSelection(table)
                        BusProvider.getInstance().post(TableSelectEvent())
                        BusProvider.getInstance().post(TableChangedEvent())
                    }
                }
            })
    }

    /** 按区域构建桌台列表数据，并统计已订/剩余桌数。 */
    private fun buildTableList() {
        // Resetting to 0 makes the pinned header and scroll tracking start from the top of the
        // rebuilt list.
        firstVisiblePosition = 0
        listData.clear()
        areaPositionMap.clear()
        var totalNumber = 0
        var appointmentNumber = 0
        val allAreas = RestaurantAppointmentManager.instance.areas
        if (!allAreas.isEmpty()) {
            for (ar in allAreas) {
                // Areas with uid <= 0 get neither a row nor a map entry.
                if (ar.uid <= 0) continue
                val tables = RestaurantAppointmentManager.instance.getTablesInArea(ar.uid)
                // An area with no tables is skipped entirely, so tab clicks for it fall back to
                // position 0.
                if (!tables.isEmpty()) {
                    val tableModel = TableModel()
                    tableModel.setArea(ar)
                    // Counts every table in the area, including those the hide filter removes
                    // below, so "剩余" is not reduced by hiding.
                    tableModel.setTableCount(tables.size)
                    tableModel.setAppointmentTableCount(0)
                    listData.add(tableModel)
                    val position = listData.size - 1
                    tableModel.setAreaPosition(position)
                    // This index is what tab clicks scroll to and what table rows use to find
                    // their header.
                    areaPositionMap.put(ar.uid, position)
                    for (oi in tables) {
                        val tableItemModel = TableModel()
                        tableItemModel.setArea(ar)
                        tableItemModel.setTable(oi)
                        tableItemModel.setAreaPosition(position)
                        // Reference time is now when only viewing, or the edited appointment's end
                        // time when editing, so "booked" means booked after that moment.
                        val useTime = if (!CallPageNavigator.instance.isEditingAppointment) System.currentTimeMillis()
                            else RestaurantAppointmentManager.instance.endTimeMillis
                        val upcomingStatuses = AppointmentHelper.pendingStatusesAt(oi.getAppointmentTableStatusList(), useTime)
                        // 已被预约表示此桌子在参考时间之后有预约记录
                        val booked = CollectionUtil.isNotEmpty(upcomingStatuses)
                        var containsAppointment = false
                        val appointment = RestaurantAppointmentManager.instance.appointment
                        // A table that already holds the appointment being edited is marked so the
                        // hide filter keeps it visible.
                        if (appointment != null && booked) {
                            for (status in upcomingStatuses) {
                                if (status.getAppointmentUid() == appointment.uid) {
                                    containsAppointment = true
                                    break
                                }
                            }
                        }
                        // 已被预约表示此桌子在当前时间段内有预约记录
                        var appointed = false
                        // Without a business time slot, appointed stays false, so no table is
                        // counted as booked in the summaries.
                        if (businessTime != null) {
                            appointed = CollectionUtil.isNotEmpty(
                                AppointmentHelper.upcomingStatusesInSlot(
                                    oi.getAppointmentTableStatusList(), businessTime!!
                                )
                            )
                        }
                        // A table counts as booked only when it is booked after the reference time
                        // and within the slot; for 8 tables with 2 such, the area row reads "已订 2
                        // 桌，剩余 6 桌".
                        if (booked && appointed) {
                            tableModel.setAppointmentTableCount(tableModel.getAppointmentTableCount() + 1)
                        }
                        // 开启隐藏开关后，过滤掉已被预约的桌台（当前预约所占桌台除外）。
                        if (binding.tableHideText.isSelected && !containsAppointment) {
                            // 有业务时间段时按时间段判断，否则按参考时间之后的预约判断。
                            if ((businessTime != null && appointed) ||
                                (businessTime == null && booked)
                            ) continue
                        }
                        // The booked count above is updated before this filter, so hidden tables
                        // still count toward the summaries.
                        listData.add(tableItemModel)
                    }
                    totalNumber += tableModel.getTableCount()
                    appointmentNumber += tableModel.getAppointmentTableCount()
                }
            }
        }
        // Store-wide totals are the sums of the per-area counts, across areas that have tables.
        binding.storeSummaryText.text =
            "已订 " + appointmentNumber + " 桌，剩余 " + (totalNumber - appointmentNumber) + " 桌"
    }

    /**
     * 刷新页面。
     * 包含通话状态恢复和计时器注册逻辑。
     */
    override fun refreshAdapter() {
        // The calling layout is only restored when the page still shows the idle layout, so a page
        // already in call mode is not set up twice.
        super.refreshAdapter()
        val recorder = CallRecordManager.instance
        // 通话进行中且仍为待机态时，恢复通话界面。
        if (recorder.hasActiveCall() && binding.dialLayout.visibility == View.VISIBLE) {
            // With no connected record the page stays idle, and registerCallTimer below uses
            // whatever number was stored last.
            val record = recorder.findConnectedRecord()
            if (record != null) {
                currentNumber = record.getNumber()
                showCallingLayout()
                dialHelper.updateName(record.customerName, record.gender)
                dialHelper.refreshCallRecords(currentNumber)
            }
        }
        // Runs on every refresh and is paired with unregisterCallTimer in onInvisible.
        registerCallTimer()
    }

    // 事件回调方法

    /** 收到顾客信息后更新通话弹窗中的顾客名称。 */
    @Subscribe
    fun onCallCustomerInfo(event: CustomerSummary) {
        // Only the dialog's name is updated; the page layout is not changed.
        dialHelper.updateName(event.getName(), event.getGender())
    }

    /** 来电结束：回到待机态并释放通话弹窗。 */
    @Subscribe
    fun onCallInComingEnd(event: CallEndEvent) {
        // The call timer is not detached here, only in onInvisible.
        showIdleLayout()
        dialHelper.release()
    }

    /** 外呼：更新通话弹窗中的号码。 */
    @Subscribe
    fun onCallOut(event: TextHolder) {
        // Only the number shown in the dialog changes; the page stays in its current layout.
        dialHelper.updateNumber(event.getText())
    }

    /** 外呼结束：回到待机态并释放通话弹窗。 */
    @Subscribe
    fun onCallOutGoingEnd(event: Placeholder) {
        // The same handling as an ended incoming call.
        showIdleLayout()
        dialHelper.release()
    }

    /** 通话中：记录号码、切换为通话中态并刷新通话记录。 */
    @Subscribe
    fun onCalling(event: KeyHolder) {
        // The number is stored before the timer is registered, because registerCallTimer looks the
        // record up by it.
        currentNumber = event.getKey()
        showCallingLayout()
        dialHelper.refreshCallRecords(currentNumber)
    }

    /** 桌台选择变化后刷新列表。 */
    @Subscribe
    fun onTableSelect(event: TableSelectEvent) {
        // Only a redraw: selection state is read from the manager in bindTableHolder, so listData
        // does not need rebuilding.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新桌台状态：需要重建时重新装配指示器和桌台列表，否则只刷新指示器和列表显示。
     */
    @Subscribe
    fun onRefreshTableStatus(event: BusinessTimeState) {
        // businessTime is only replaced when businessTimeSet is true; otherwise the rebuild keeps
        // the previous slot.
        if (event.enabled) {
            if (event.businessTimeSet) {
                businessTime = event.businessTime
            }
            // A new navigator re-reads the per-area count badges from RestaurantAppointmentManager.
            binding.tabIndicator.navigator = createNavigator()
            // Rebuilding resets firstVisiblePosition and the header to the first area.
            setupRecyclerView()
            // the area count may have changed with a reload of the areas
            binding.viewPager.adapter?.notifyDataSetChanged()
            // Goes back to the first tab to match the rebuilt list, which starts at its top.
            binding.viewPager.setCurrentItem(0, false)
            // Pushes the current page into the new navigator so its selected title matches the
            // pager.
            binding.tabIndicator.navigator.onPageSelected(binding.viewPager.getCurrentItem())
        } else {
            // Without a rebuild, the badges are re-read but listData and its area counts stay as
            // last built; only the grid is redrawn.
            binding.tabIndicator.navigator = createNavigator()
            binding.tabIndicator.navigator.onPageSelected(binding.viewPager.getCurrentItem())
            listAdapter.notifyDataSetChanged()
        }
    }

    /** 退出页面时清空已选桌台。 */
    override fun onDestroy() {
        // Runs only when the fragment is destroyed, not each time it becomes invisible.
        super.onDestroy()
        // Selections live in the shared RestaurantAppointmentManager, so they are cleared here to keep them
        // from carrying over to the next visit.
        RestaurantAppointmentManager.instance.clearSelectedTables()
    }

    /**
     * Registers the bus and creates dialHelper; bus handlers and the timer callback all use
     * dialHelper, so it must exist before any events arrive. The list is set up 100 ms later.
     */
    override fun initView() {
        // 注册事件总线
        registerBus()
        // 获取业务时间段信息
        businessTime = RestaurantAppointmentManager.instance.timeSlot
        // 初始化通话弹窗
        dialHelper = IncomingCallDialog(requireContext()).apply {
            setListener(object : IncomingCallDialog.Listener {
                override fun onShown() {
                    // The call button is hidden while the dialog is showing and comes back when it
                    // is dismissed.
                    binding.callFrame.visibility = View.INVISIBLE
                }
                override fun onDismiss() {
                    binding.callFrame.visibility = View.VISIBLE
                }
            })
        }
        // The dialog opens from the call button whether or not a call is in progress.
        binding.callFrame.setOnClickListener { v: View? -> dialHelper.showLayer() }

        // 延迟 100ms 执行数据绑定和 RecyclerView 设置
        ThreadUtil.runDelayed({
            // The toggle state is restored first because buildTableList, called by
            // setupRecyclerView, reads it as the filter.
            bindFilterToggle()
            setupIndicator()
            setupRecyclerView()
        }, 100)

        // The page always starts idle; refreshAdapter switches to the calling layout if a call is
        // already running.
        showIdleLayout()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Stops duration updates while hidden; refreshAdapter registers the timer again when the
        // page is refreshed.
        unregisterCallTimer()
    }

    /**
     * 拦截 Fragment 返回操作
     * 优先由 CallPageNavigator 处理响应逻辑，若未处理则返回默认行为
     *
     * @return true 表示已处理返回事件
     */
    override fun onBackPressed(): Boolean {
        val navigator = CallPageNavigator.instance
        // A source of 1 posts CountHolder(1) before handleBack runs, whether or not the back press
        // is then handled.
        if (navigator.source == 1) {
            BusProvider.getInstance().post(CountHolder(1))
        }
        // When CallPageNavigator handles the back press it is consumed; otherwise the base
        // behaviour decides.
        return if (navigator.handleBack()) {
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 按区域创建桌台子页面的分页适配器
     */
    inner class TablePageAdapter protected constructor() : FragmentStatePagerAdapter(childFragmentManager) {
        private var fragments: SparseArray<Fragment?>? = null

        /**
         * One CallTableItemFragment per area uid, cached by position; unlike the indicator
         * adapter, the page count includes the first area.
         */
        override fun getItem(position: Int): Fragment {
            var fragment = fragments!!.get(position)
            if (fragment == null) {
                val area = RestaurantAppointmentManager.instance.areas[position]
                fragment = CallTableItemFragment.newInstance(area.uid)
                fragments!!.put(position, fragment)
            }
            return fragment
        }

        override fun getCount(): Int {
            return RestaurantAppointmentManager.instance.areas.size
        }
    }

    /**
     * Tab 指示器的分页适配器
     * 为每个 Tab 创建空的占位视图（实际内容由 RecyclerView 显示）
     */
    inner class TableIndicatorPageAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Pages are the plain placeholder views added in instantiateItem, so removing the view
            // is all the cleanup needed.
            container.removeView(obj as View?)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // 使用占位视图
            val view = LayoutInflater.from(container.context).inflate(R.layout.view_space4, container, false)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The view itself is the page key returned from instantiateItem.
            return view == obj
        }

        override fun getCount(): Int {
            // -1 是因为排除第一个区域
            return RestaurantAppointmentManager.instance.areas.size - 1
        }
    }

    /**
     * RecyclerView 表格列表的适配器
     * 支持两种类型的项：区域标题和表格项
     */
    inner class TableAdapter :
        BaseMultiItemQuickAdapter<TableModel, BaseViewHolder>(null) {
        /**
         * Row types match TableModel.AREA and TableModel.TABLE; the span lookup in
         * setupRecyclerView makes area rows span all 4 columns.
         */
        init {
            // 注册表格类别的多类型项
            addItemType(TableModel.AREA, R.layout.adapter_call_table_area) // 区域标题项
            addItemType(TableModel.TABLE, R.layout.adapter_call_table_table) // 表格项
        }

        /** 格式化预约时间为列表内展示文案。 */
        private fun formatAppointmentTimes(tables: List<AppointmentTableStatus>): String {
            // An empty list gives an empty label, not the formatted resource.
            if (CollectionUtil.isEmpty(tables)) {
                return ""
            }
            val builder = StringBuilder()
            for (ot in tables) {
                builder.append(
                    DateFormatter.formatDate(
                        DateUtil.parseMillis(ot.getAppointmentTime())
                    )
                ).append(" ")
            }
            // Each booking date is followed by a space and the whole string goes into the
            // table_appointment resource.
            return getString(R.string.table_appointment, builder.toString())
        }

        /** 绑定区域标题及该区域的已订/剩余统计。 */
        private fun bindAreaHolder(holder: BaseViewHolder, model: TableModel) {
            // Uses the counts buildTableList stored, so they only change when the list is rebuilt.
            holder.setText(R.id.area_tv, model.getArea().name)
            holder.setText(
                R.id.area_summary_tv,
                "已订 " + model.getAppointmentTableCount() + " 桌，剩余 " + (model.getTableCount() - model.getAppointmentTableCount()) + " 桌"
            )
        }

        /** 绑定桌台卡片：名称、座位数、预约时间及选中状态。 */
        private fun bindTableHolder(holder: BaseViewHolder, model: TableModel) {
            // 设置表格名称
            val item = model.getTable()
            holder.setText(R.id.name_tv, item.getName())
            // A null or non-positive seat count leaves the seats label blank.
            if (item.getSeatingQuantity() != null) {
                if (item.getSeatingQuantity() > 0) {
                    holder.setText(R.id.people_tv, getString(R.string.table_seat, item.getSeatingQuantity()))
                } else {
                    holder.setText(R.id.people_tv, "")
                }
            } else {
                holder.setText(R.id.people_tv, "")
            }
            // 处理已预约状态的显示
            val tableStatus = AppointmentHelper.upcomingStatusesInSlot(item.getAppointmentTableStatusList(), businessTime)
            // Bookings shown here are filtered by the business slot only, not by the reference
            // time buildTableList uses for the hide filter.
            if (CollectionUtil.isNotEmpty(tableStatus)) {
                holder.setVisible(R.id.divider, true)
                holder.setVisible(R.id.appointment_tv, true)
                holder.setText(R.id.appointment_tv, formatAppointmentTimes(tableStatus))
            } else {
                holder.setGone(R.id.divider, true)
                holder.setGone(R.id.appointment_tv, true)
            }
            // 处理已被选择状态的显示
            val bgLayout = holder.getView<ShadowLayout>(R.id.root_fl)
            // Selection takes priority: selected tables get the blue shadow and tick, booked but
            // unselected ones the orange shadow without a tick, and the rest neither.
            if (RestaurantAppointmentManager.instance.isTableSelected(item)) {
                bgLayout.setShadowColor(AndroidUtils.getColor(R.color.color_0088FF))
                holder.itemView.setSelected(true)
                holder.setVisible(R.id.tick_fv, true)
            } else if (CollectionUtil.isNotEmpty(tableStatus)) {
                bgLayout.setShadowColor(AndroidUtils.getColor(R.color.color_FF9900))
                holder.itemView.setSelected(true)
                holder.setVisible(R.id.tick_fv, false)
            } else {
                holder.itemView.setSelected(false)
                holder.setVisible(R.id.tick_fv, false)
            }
        }

        override fun convert(holder: BaseViewHolder, item: TableModel) {
            // Rows of any other type are left unbound.
            if (item.itemType == TableModel.AREA) {
                bindAreaHolder(holder, item)
            } else if (item.itemType == TableModel.TABLE) {
                bindTableHolder(holder, item)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallTableBinding {
        // Inflated unattached; the base fragment attaches the root view.
        return FragmentCallTableBinding.inflate(inflater, container, false)
    }

    /** 通话弹窗。 */
    private lateinit var dialHelper: IncomingCallDialog

}
