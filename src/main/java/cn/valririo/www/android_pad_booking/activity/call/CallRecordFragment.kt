/*
 * Lists call history rows for the call page. With no dialled number, loadRecords reads call
 * records on a ThreadUtil task according to the chosen filter and folds them into one
 * CustomerRecordModel per number. With a number, it hands the search to CustomerRecordLoader,
 * whose listener shows the result. Dialpad events, CodeHolder events and filter picks all rerun
 * loadRecords, and searchContent and filterIndex decide whether an arriving result may still
 * replace the list.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import app.appointment.CustomerRecordLoader
import app.call.CallPageNavigator
import app.database.CallRecordDao
import app.event.CodeHolder
import app.event.ContentEvent
import app.layer.CallRecordFilterLayer

import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor

import app.popup.PopupFactory

import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallRecordBinding
import cn.valririo.www.android_pad_booking.model.CustomerRecordModel
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.SdkCallRecords

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.otto.Subscribe

/**
 * 通话记录：左侧根页面。没有输入号码时按筛选条件列出本地通话记录（每个号码一行），
 * 拨号盘输入号码时按号码查找会员、预约和通话记录。点击一行打开客户记录详情。
 */
class CallRecordFragment : BaseViewBindingFragment<FragmentCallRecordBinding>() {

    private lateinit var recordAdapter: RecordAdapter
    private val recordLoader = CustomerRecordLoader()

    /** 0 全部，1 会员来电，2 未接来电，3 会员未接 */
    private var filterIndex = 0
    /**
     * The current dialled number; empty means the filtered list is shown. Both result callbacks
     * compare against it, so it must be updated before loadRecords runs.
     */
    private var searchContent = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallRecordBinding {
        return FragmentCallRecordBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        registerBus()
        binding.titleText.setText(R.string.call_records)
        binding.filterText.text = resources.getStringArray(R.array.call_record_filters)[filterIndex]
        binding.filterText.setOnClickListener { showFilter() }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        recordAdapter = RecordAdapter()
        binding.recyclerView.adapter = recordAdapter
        // Each row holds a CustomerRecordModel, so the cast matches whatever setList last gave the
        // adapter.
        recordAdapter.setOnItemClickListener { adapter, _, position ->
            CallPageNavigator.instance.showCustomerRecord(adapter.getItem(position) as CustomerRecordModel)
        }

        recordLoader.setListener(object : CustomerRecordLoader.Listener {
            override fun onLoaded(items: ArrayList<CustomerRecordModel>) {
                // A search that was replaced while loading is dropped.
                if (isViewAlive && searchContent == recordLoader.number) {
                    recordAdapter.setList(items)
                }
            }
        })

        // The first load runs with filterIndex 0 and an empty search, so it lists all records.
        loadRecords()
    }

    /** 拨号盘输入的号码 */
    @Subscribe
    fun onContentEvent(event: ContentEvent) {
        // A null content becomes empty, which turns the next load back to the filtered list
        // instead of a search.
        searchContent = event.content ?: ""
        binding.searchText.text = searchContent
        loadRecords()
    }

    /** 通话记录已保存 */
    @Subscribe
    fun onCodeHolder(event: CodeHolder) {
        loadRecords()
    }

    private fun loadRecords() {
        // Any non-empty number wins over the filter: the search path returns at once, and
        // filterIndex is ignored until the number is cleared.
        if (!TextUtils.isEmpty(searchContent)) {
            recordLoader.search(searchContent)
            return
        }
        // Copied before the task starts, so the background query and the later check both use the
        // filter in force at launch, even if the user picks another meanwhile.
        val filter = filterIndex
        ThreadUtil.runTask(object : ThreadUtil.ThreadTask<ArrayList<CustomerRecordModel>>() {
            override fun doInBackground(): ArrayList<CustomerRecordModel> {
                val dao = CallRecordDao.getInstance()
                // Indexes follow filterIndex; any other value, for example 4, falls through to all
                // records.
                val calls = when (filter) {
                    1 -> dao.getCustomerCallRecords()
                    2 -> dao.getTypedRecords()
                    3 -> dao.getCustomerTypedRecords()
                    else -> dao.getAllRecords()
                }
                return groupByNumber(calls)
            }

            override fun onPostExecute(result: ArrayList<CustomerRecordModel>) {
                // Drops a stale result: if a number was typed or the filter changed (say 2 was
                // picked while the query for 1 ran), the older list does not overwrite the newer
                // one.
                if (isViewAlive && TextUtils.isEmpty(searchContent) && filter == filterIndex) {
                    recordAdapter.setList(result)
                }
            }
        })
    }

    /** 每个号码一行，保持记录的先后顺序 */
    private fun groupByNumber(calls: List<SdkCallRecords>): ArrayList<CustomerRecordModel> {
        // LinkedHashMap keeps numbers in the order of their first record, so the rows follow the
        // order the DAO returned.
        val byNumber = LinkedHashMap<String, CustomerRecordModel>()
        for (call in calls) {
            // Records with no number get no row.
            if (TextUtils.isEmpty(call.number)) {
                continue
            }
            // For example, calls for A, B, A give two rows: A holds both of its calls and is
            // listed before B.
            val record = byNumber.getOrPut(call.number) {
                CustomerRecordModel().apply {
                    number = call.number
                }
            }
            record.addCallRecord(call)
        }
        return ArrayList(byNumber.values)
    }

    private fun showFilter() {
        val filterLayer = CallRecordFilterLayer(requireContext())
        // The current index is passed so the layer can mark the active option.
        filterLayer.setOptions(resources.getStringArray(R.array.call_record_filters), filterIndex)
        val popup = PopupFactory.create(binding.filterText)
        popup.setAnchorPosition(Direction.VERTICAL, HorizontalAlign.CENTER, PopupAnchor.BELOW, true)
            .C0(filterLayer)
        filterLayer.setOnSelectListener(object : CallRecordFilterLayer.OnSelectListener {
            override fun onSelect(position: Int) {
                popup.l()
                // The index is stored before loadRecords, so the new task captures it and results
                // of the older filter are dropped.
                filterIndex = position
                binding.filterText.text = resources.getStringArray(R.array.call_record_filters)[position]
                loadRecords()
            }
        })
        popup.Z()
    }

    /**
     * Name and gender, then number and region, are joined with a single space; the three tags fill
     * separate text views.
     */
    private class RecordAdapter : BaseQuickAdapter<CustomerRecordModel, BaseViewHolder>(R.layout.adapter_call_record) {
        override fun convert(holder: BaseViewHolder, item: CustomerRecordModel) {
            holder.getView<ImageView>(R.id.call_type_iv).setImageDrawable(item.callTypeDrawable)
            holder.setText(R.id.name_tv, item.nameText + " " + item.genderText)
            holder.setText(R.id.number_tv, item.number + " " + item.region)
            holder.setText(R.id.tag1_tv, item.recordTag1)
            holder.setText(R.id.tag2_tv, item.recordTag2)
            holder.setText(R.id.tag3_tv, item.recordTag3)
        }
    }
}
