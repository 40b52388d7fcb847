/*
 * Lets the user look up appointments by phone number inside the call panel. The search box is
 * prefilled from the current customer record's number, and a number keypad in a popup below the
 * box replaces the system keyboard. Every keypad change is routed back through setSearchContent,
 * which shows the digits with spaces. Pressing the action key strips the spaces and searches only
 * when exactly 11 characters remain. Results are kept only when their appointment type is 0 and
 * are shown by the inner adapter; tapping a row hands that appointment to CallPageNavigator.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.appointment.AppointmentApi
import app.appointment.DateFormatter
import app.appointment.NumberKeypad
import app.appointment.PhoneNumberFormatter
import app.call.CallPageNavigator
import app.call.RestaurantAppointmentManager
import app.layer.KeyboardView
import app.startup.Constants

import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor

import app.popup.PopupFactory

import per.goweii.anylayer.d_2

import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallAppointmentsSearchBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.AppointmentByPageRespond
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtils

import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 电话弹窗-搜索预约
 */
class CallAppointmentsSearchFragment : BaseViewBindingFragment<FragmentCallAppointmentsSearchBinding>() {

    /**
     * Assigned in initRecyclerView. The search callbacks reach it only after the user presses the
     * popup's action key, by which time initView has finished.
     */
    private lateinit var appointmentsAdapter: AppointmentsAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallAppointmentsSearchBinding {
        return FragmentCallAppointmentsSearchBinding.inflate(inflater, container, false)
    }

    /**
     * The navigator gets the first chance at a back press. If handleBack returns false, the base
     * fragment's behaviour runs instead.
     */
    override fun onBackPressed(): Boolean {
        return if (CallPageNavigator.instance.handleBack()) {
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun initView() {
        // 初始化顾客记录数据
        val customerRecord = RestaurantAppointmentManager.instance.customerRecord!!

        // 禁用搜索框系统软键盘，使用自定义NumberKeypad
        binding.searchEdit.showSoftInputOnFocus = false

        // 设置点击事件
        binding.backIv.setOnClickListener { onBackClick(it) }
        // Every tap on the box builds and opens a fresh keypad popup. The performClick call in
        // initView uses the same path.
        binding.searchEdit.setOnClickListener { onSearchEditClick(it) }
        binding.clearIv.setOnClickListener { onClearClick(it) }

        // 设置文本变化监听器，控制清除按钮显示
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // This runs for every change, including setText from the keypad, prefill and the
                // clear button, so the clear icon is hidden exactly when the box is empty.
                binding.clearIv.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
            }
        })

        // 设置初始内容
        val num = if (TextUtils.isEmpty(customerRecord.number)) "" else customerRecord.number
        // The text watcher is already registered, so this prefill also sets the clear icon's
        // visibility. A null or empty customer number becomes "" and leaves the icon hidden.
        setSearchContent(num)
        // Opens the keypad popup as soon as the page is built, so the user can edit the prefilled
        // number at once.
        binding.searchEdit.performClick()

        // 初始化RecyclerView
        initRecyclerView()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        appointmentsAdapter = AppointmentsAdapter()
        binding.recyclerView.adapter = appointmentsAdapter

        // 设置item点击事件
        appointmentsAdapter.setOnItemClickListener { adapter, view, position ->
            onAppointmentItemClick(adapter, view, position)
        }
    }

    /**
     * 预约单item点击事件
     */
    private fun onAppointmentItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows come from AppointmentsAdapter, so the item at a position is an Appointment.
        val appointment = adapter.getItem(position) as Appointment
        CallPageNavigator.instance.viewAppointment(appointment)
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        // The back arrow pops the left page directly and does not go through handleBack.
        CallPageNavigator.instance.popLeftPage()
    }

    /**
     * 搜索框点击事件
     */
    private fun onSearchEditClick(view: View) {
        showSuggestionPopup()
    }

    /**
     * 清除按钮点击事件
     */
    private fun onClearClick(view: View) {
        // The next popup builds a new keypad seeded from the box text, so clearing here also makes
        // the next entry start empty.
        binding.searchEdit.setText("")
    }

    /**
     * 设置搜索框内容
     */
    private fun setSearchContent(content: String) {
        // The cursor is placed after the last character so later edits appear at the end.
        val formattedContent = PhoneNumberFormatter.formatWithSpaces(content)
        binding.searchEdit.setText(formattedContent)
        if (!TextUtils.isEmpty(formattedContent)) {
            binding.searchEdit.setSelection(formattedContent.length)
        }
    }

    /**
     * 显示建议弹窗
     */
    private fun showSuggestionPopup() {
        val context = requireContext()
        // A new KeyboardView and NumberKeypad are created on each open, so no keypad state is
        // carried over between popups.
        val keyboardView = KeyboardView(context)

        // 配置键盘
        keyboardView.setFirstRowVisible(true)
        keyboardView.setMarginTop(16f) // 与输入框的间距

        // 获取确认按钮引用
        val actionView = keyboardView.findViewById<View>(R.id.action_fv)
        // 使用PopupFactory创建弹窗
        val popup = PopupFactory.create(binding.searchEdit)
        // The popup is anchored below the search box and centred horizontally.
        popup.setAnchorPosition(Direction.VERTICAL, HorizontalAlign.CENTER, PopupAnchor.BELOW, true)
            .C0(keyboardView)
            .B0(true)
            .A0(true)
            .W0(true)

        val numberKeypad = NumberKeypad(keyboardView)

        numberKeypad.setListener(object : NumberKeypad.ContentListener {
            // The box is rewritten on every keypad change. The second key row and the action key's
            // selected look both indicate whether any input exists.
            override fun onContentChanged(content: String) {
                setSearchContent(content)

                // 通过是否为空进行控制
                keyboardView.setSecondRowVisible(!TextUtils.isEmpty(content))

                // 设置确认状态
                actionView.isSelected = !TextUtils.isEmpty(content)
            }
        })

        // Seeds the new keypad with what the box already shows, so editing continues from the
        // prefilled or earlier number.
        val existingText = binding.searchEdit.text.toString()
        if (!TextUtils.isEmpty(existingText)) {
            numberKeypad.appendText(existingText)
        }

        // 设置按钮点击事件
        popup.E(
            { layer: d_2, view: View ->
                onPopupAction(numberKeypad, layer, view)
            },
            R.id.del_iv, R.id.action_fv
        )

        // 显示弹窗
        popup.Z()
    }

    /**
     * 弹窗动作处理
     */
    private fun onPopupAction(numberKeypad: NumberKeypad, layer: d_2, view: View) {
        // Only the delete and action ids registered on the popup reach this method.
        when (view.id) {
            R.id.action_fv -> {
                // Spaces are removed so the length counts only the typed characters. For example,
                // 10 digits close the popup without searching and leave the list unchanged.
                val inputText = PhoneNumberFormatter.stripSpaces(binding.searchEdit.text.toString())
                if (!TextUtils.isEmpty(inputText) && inputText.length == 11) {
                    // 执行搜索逻辑
                    searchAppointments(inputText)
                }
                // The popup closes on the action key whether or not a search was started.
                layer.l() // 关闭弹窗
            }

            R.id.del_iv -> {
                // Deleting goes through the keypad, so its listener reformats the box and updates
                // the key rows.
                numberKeypad.backspace()
            }
        }
    }

    /**
     * 搜索预约单
     */
    private fun searchAppointments(tel: String) {
        // The query is asynchronous, and the numbers 1 and 60 are passed with the number.
        // Whichever callback runs replaces the whole list.
        AppointmentApi.queryAppointmentByTel(
            tel, 1, 60,
            { result ->
                onSearchResult(result)
            },
            { error ->
                onSearchError(error)
            }
        )
    }

    /**
     * 搜索成功回调
     */
    private fun onSearchResult(result: ApiRespondData<AppointmentByPageRespond>) {
        // The list is always replaced. An unsuccessful response or null appointments therefore
        // shows an empty list rather than keeping older results.
        val filteredAppointments = mutableListOf<Appointment>()

        // 只保留预约类型为0的预约单
        val appointments = result.result?.appointments
        if (result.isSuccess && appointments != null) {
            for (appointment in appointments) {
                // Appointments of any type other than 0 are dropped.
                if (appointment.getAppointmentType() == 0) {
                    filteredAppointments.add(appointment)
                }
            }
        }
        // 更新适配器数据
        appointmentsAdapter.setList(filteredAppointments)
    }

    /**
     * 搜索失败回调
     */
    private fun onSearchError(error: VolleyError) {
        // 清空已有数据
        appointmentsAdapter.setList(mutableListOf())
    }

    /**
     * 预约单列表适配器
     */
    inner class AppointmentsAdapter :



        BaseQuickAdapter<Appointment, BaseViewHolder>(R.layout.adapter_call_order) {

        /**
         * Binds one appointment row. getString belongs to the outer fragment, so binding needs the
         * fragment to be attached.
         */
        override fun convert(holder: BaseViewHolder, item: Appointment) {
            // 设置基本信息
            holder.setText(R.id.name_tv, item.getAppointmentCustomerName())
            holder.setText(R.id.gender_tv, DateFormatter.getGenderTitle(item.getServiceObjectSex()))
            holder.setText(R.id.table_tv, getString(R.string.appointment_table, item.getBookTables()))
            holder.setText(R.id.people_tv, getString(R.string.appointment_people, item.getNumberOfPeople().toString()))
            // The date shown comes from the appointment's end date-time.
            holder.setText(R.id.date_tv, DateFormatter.formatDate(DateUtil.parseDateTime(item.getEndDateTime()).time))

            // 处理预付款状态和金额
            if (item.getPrepayAount() == null) {
                // A null prepayment means not prepaid and hides the amount. Any non-null value,
                // including zero, counts as prepaid.
                holder.setText(R.id.prepay_status_tv, R.string.appointment_not_prepay)
                holder.setVisible(R.id.money_tv, false)
            } else {
                holder.setText(R.id.prepay_status_tv, R.string.appointment_prepay)
                holder.setVisible(R.id.money_tv, true)
                // 显示预付款金额
                holder.setText(R.id.money_tv, Constants.currencySymbol + DecimalUtils.formatAmount(item.getPrepayAount()))
            }

            // 处理菜单状态
            if (CollectionUtil.isNotEmpty(item.getProducts())) {
                // The menu label depends only on whether the products collection is non-empty.
                holder.setText(R.id.menu_tv, R.string.appointment_menu)
            } else {
                holder.setText(R.id.menu_tv, R.string.appointment_not_menu)
            }
        }
    }

    /**
     * Cleared by clearViewCache and when the view is destroyed; nothing in this class adds entries
     * to it.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
