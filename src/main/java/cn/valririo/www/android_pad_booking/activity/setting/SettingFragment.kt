/*
 * Drives the settings screen for a logged-in cashier: it shows account and device details, edits
 * local preferences (start on boot, call type, calling location, printer address, a date range, a
 * forwarding number), and runs data sync, shift handover, logout and app update. initView and
 * onVisible call refreshSettingsView, which binds every view and click listener and starts the
 * version check, and the loaded flag stops it from running twice. Results come back as Otto bus
 * events: ProgressEvent for sync, LoadingEvent for handover and InitEvent for account clearing.
 * Logout runs as a chain: checkLogoutConditions, confirmLogout, requestHandover, clearAccountData,
 * startClearAccount, clearLocalFiles, then an InitEvent of type 6 opens WelcomeActivity. The
 * update download runs on its own thread and reports to downloadHandler, which starts the
 * installer once the download is done.
 */
package cn.valririo.www.android_pad_booking.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.content.FileProvider
import app.call.CallPageNavigator
import cleanup.LocalDataCleaner
import cn.cyrelio.callmodule.MultiCallService2
import dialconfig.DialConfig
import cn.valririo.www.android_pad_booking.activity.loginout.CashierLoginActivity
import cn.valririo.www.android_pad_booking.activity.loginout.WalmartMobileLoginActivity
import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentSettingBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.otto.ProgressEvent
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.FileUtils
import cn.valririo.www.util.LunarDateUtil
import app.cashier.login.AndroidUtils
import cn.valririo.www.util.StringUtils
import cn.valririo.www.util.ThreadUtil
import cn.valririo.www.vo.SdkVersion
import com.android.volley.VolleyError
import app.database.DatabaseManager
import app.database.OfflineTicketDao
import app.database.OfflineTicketManager
import app.database.SendStateDao
import app.event.HandoverEvent
import ai.AiFileNameUtil
import app.appointment.DateFormatter
import app.appointment.DialogHelper
import app.appointment.NumberKeypad
import log.AppLog
import api.ApiConfig
import api.ApiRequest
import app.concurrent.BackgroundExecutor
import api.LoadClassRegistry
import per.goweii.anylayer.d_2
import popup.Direction
import popup.HorizontalAlign
import popup.PopupAnchor
import app.popup.PopupFactory
import app.session.ApiCallback
import app.session.HttpRequest
import service.SyncService
import app.settings.AppPaths
import app.settings.AppSettings
import app.startup.AppConfig
import app.startup.AppConfig2
import app.startup.GlobalState2
import sync.SyncNotifier
import app.layer.AboutLayer
import app.layer.KeyboardView
import app.layer.LocationSelectorView
import app.layer.PrintIpView
import app.layer.SimpleSelectorView
import app.layer.TimePickerLayer
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import com.squareup.otto.Subscribe

class SettingFragment : BaseViewBindingFragment<FragmentSettingBinding>() {

    /**
     * The order is fixed because only the index is saved through AppSettings.setBookingCallType: 0
     * shows "4G" and 1 shows "PSTN". refreshSettingsView reads a stored index straight into this
     * list.
     */
    private val callTypes = listOf("4G", "PSTN")
    private var callTypeIndex = 0
    /**
     * Copy of the saved printer address, shown in printIdTv. onPrinterIpConfirm compares new input
     * against it.
     */
    private var printerIp = ""

    /**
     * Epoch milliseconds picked in the date pickers; 0 means not yet chosen, and DatePickListener
     * only checks the start/end order against a bound that is non-zero.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Forwarding number typed on the numeric keypad, kept between popups so reopening the keypad
     * continues from the last text.
     */
    private var inputText = ""

    /**
     * Set by the progress-100 and progress-(-1) events and read when progress 666 arrives to
     * choose the success or failure toast.
     */
    private var syncSuccess = false
    private var latestVersion: SdkVersion? = null
    /**
     * Guards refreshSettingsView so listeners are bound and the version check runs once per login;
     * restartToLogin clears it.
     */
    private var loaded = false
    private var apkFileName: String? = null
    /**
     * Set by startClearAccount so that onInitEvent reacts only to the clearing this fragment
     * started.
     */
    private var accountClearing = false
    /**
     * Time of the last test print, used to allow at most one test print per 3000 ms.
     */
    private var lastPrintTestTime = 0L

    /**
     * Message codes for downloadHandler: the download thread sends progress with the percentage in
     * arg1, and sends done once the stream ends.
     */
    private val msgDownloadDone = 10
    private val msgDownloadProgress = 11
    /**
     * Reset at the start of each download and checked after each buffer is written; when set, the
     * loop stops and the partial file is deleted.
     */
    private val downloadCancelled = AtomicBoolean(false)
    /**
     * Read once when the fragment is built; if null, the download thread closes the stream and
     * stops before writing anything.
     */
    private val apkDir: String? = AppPaths.downloadDir

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages from ApkDownloadThread are handled there and not on the download thread.
     */
    private val downloadHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgDownloadProgress -> {
                    AppLog.logWithTag("!!!", "${msg.arg1}%")
                }
                msgDownloadDone -> {
                    installDownloadedApk()
                }
            }
        }
    }

    /**
     * attachToRoot is false because a fragment must return its view unattached; the container adds
     * it later.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingBinding {
        return FragmentSettingBinding.inflate(inflater, container, false)
    }

    /**
     * Registers for bus events before anything else, so the sync, handover and clearing events are
     * received even when no cashier is logged in yet.
     */
    override fun initView() {
        registerBus()
        if (!loaded && hasLoginCashier()) {
            refreshSettingsView()
        }
    }

    /**
     * Repeats the check from initView, so a fragment created before login completed fills itself
     * in the first time it is shown afterwards.
     */
    override fun onVisible() {
        super.onVisible()
        if (!loaded && hasLoginCashier()) {
            refreshSettingsView()
        }
    }

    /**
     * True only when cashierData, loginAccount and loginCashier are all present, which are the
     * same three values refreshSettingsView needs.
     */
    private fun hasLoginCashier(): Boolean {
        val loginData = GlobalState2.cashierData ?: return false
        GlobalState2.loginAccount ?: return false
        return loginData.loginCashier != null
    }

    private fun refreshSettingsView() {
        val loginData = GlobalState2.cashierData ?: return
        val loginCashier = loginData.loginCashier ?: return
        val account = GlobalState2.loginAccount ?: return

        // loaded is set only after all three guards pass, so an attempt that returns early is
        // retried on the next onVisible.
        loaded = true

        binding.cashierNameTv.text = "${loginCashier.name} ${loginCashier.jobNumber}"
        binding.loginTimeTv.text = AndroidUtils.getString(R.string.handover_login_time_str_new,
            LunarDateUtil.formatDatetime(loginData.loginDatetime))
        binding.accountTv.text = account.account
        binding.versionTv.text = "V${AppUtils.getVersionName()}"

        binding.startOnBootCb.isChecked = AppSettings.isStartOnBooted()

        // getLine1Number needs phone-state permission, and its result can be null or empty
        // depending on the SIM.
        val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        binding.numberTv.text = tm.line1Number

        printerIp = AppSettings.getPrinterIpInfo()
        binding.printIdTv.text = printerIp

        callTypeIndex = AppSettings.getBookingCallType()
        binding.callTypeTv.text = callTypes[callTypeIndex]

        // The location label is filled only when a PSTN config exists; otherwise the layout's own
        // text stays.
        MultiCallService2.getInstance().pstnConfig?.let { config ->
            binding.callLocationTv.text = "${config.province} ${config.city}"
        }

        // The listener is attached after isChecked is set, so loading the saved value does not
        // write it straight back.
        binding.startOnBootCb.setOnCheckedChangeListener { button, isChecked ->
            onSwitchToggled(button, isChecked)
        }

        binding.startTimeTv.setOnClickListener { v -> onStartTimeClick(v) }
        binding.endTimeTv.setOnClickListener { v -> onEndTimeClick(v) }
        binding.forwardingTv.setOnClickListener { v -> onNumericInputClick(v) }
        binding.printIdLl.setOnClickListener { v -> onPrinterIpClick(v) }
        binding.aboutLl.setOnClickListener { v -> onServiceClick(v) }
        binding.logoutTv.setOnClickListener { v -> onHandoverClick(v) }
        binding.logout2Tv.setOnClickListener { v -> onLogoutClick(v) }
        binding.callTypeLl.setOnClickListener { v -> onCallTypeClick(v) }
        binding.syncTv.setOnClickListener { v -> onSyncAllClick(v) }
        binding.callLocationLl.setOnClickListener { v -> onLocationClick(v) }

        // Runs last so updateTv starts out unselected and becomes selected only if a newer version
        // is reported.
        checkLatestVersion()
    }

    /**
     * Deliberate no-op, called from the keypad and date-picker callbacks.
     */
    private fun onEmptyAction() {
    }

    private fun onSwitchToggled(toggleButton: CompoundButton, checked: Boolean) {
        // Stores the checkbox's current state, which matches the checked argument.
        AppSettings.setStartOnBooted(binding.startOnBootCb.isChecked)
    }

    /**
     * Loads the full class list from LoadClassRegistry before the worker thread starts, so sync
     * always covers every registered class. Progress comes back as ProgressEvent, and
     * handleProgress clears loadClasses again on success or failure.
     */
    private fun onSyncAllClick(view: View) {
        showLoading()

        DatabaseManager.loadClasses.clear()
        DatabaseManager.loadClasses.addAll(LoadClassRegistry.getAllLoadClasses())

        Thread {
            // The success flag is cleared first, so a sync that never finishes leaves it false.
            AppSettings.setSyncDataSuccess(false)
            DatabaseManager.prepareSync()
            DatabaseManager.startSync()
        }.start()
    }

    private fun onLocationClick(view: View) {
        showLocationPicker()
    }

    private fun onStartTimeClick(view: View) {
        showDatePicker(binding.startTimeTv, true)
    }

    private fun onEndTimeClick(view: View) {
        showDatePicker(binding.endTimeTv, false)
    }

    private fun onNumericInputClick(view: View) {
        showNumericKeyboard()
    }

    private fun onPrinterIpClick(view: View) {
        showPrinterIpDialog()
    }

    private fun onServiceClick(view: View) {
        showServiceDialog()
    }

    private fun onHandoverClick(view: View) {
        confirmHandover()
    }

    private fun onLogoutClick(view: View) {
        checkLogoutConditions()
    }

    private fun onCallTypeClick(view: View) {
        showCallTypePopup()
    }

    /**
     * updateTv's selected state, set by checkLatestVersion, works as the "update available" flag;
     * it is passed to the about layer, and the update button starts a download only while it is
     * set.
     */
    private fun showServiceDialog() {
        val layer = AboutLayer(requireContext())
        layer.setUpdateStatus(binding.updateTv.isSelected)
        zc.b.a().C0(layer).z0(0.66f).F(object : d_2.n_2 {
            override fun a(layer: d_2?, v: View?) {
                when (v?.id) {
                    R.id.update -> if (binding.updateTv.isSelected) downloadUpdate()
                    R.id.tel -> CallPageNavigator.instance.openDial("05550100000")
                }
            }
        }, R.id.tel, R.id.update).Z()
    }

    private fun showLocationPicker() {
        val view = LocationSelectorView(requireContext())
        // Preselects the saved province and city so the picker opens on the current location.
        MultiCallService2.getInstance().pstnConfig?.let { config ->
            view.selectLocation(config.province, config.city)
        }
        zc.b.a().C0(view).z0(0.66f).R(object : d_2.o_2 {
            override fun b(layer: d_2?) {
                val location = view.location
                binding.callLocationTv.text = location
                // The chosen location is split on single spaces, with parts[0] as the province and
                // parts[1] as the city, so the label needs at least one space. For example, "A B"
                // gives province A and city B.
                val parts = location.split(" ")
                // A new config is built when none is saved yet; every save also sets
                // isInterRegionalZero to true before handing the config back to MultiCallService2.
                val config = MultiCallService2.getInstance().pstnConfig ?: DialConfig.LocationInfoBuilder().build()
                config.province = parts[0]
                config.city = parts[1]
                config.isInterRegionalZero = true
                MultiCallService2.getInstance().setPstnConfig(config)
            }
            override fun a(layer: d_2?) {}
        }).Z()
    }

    private fun showCallTypePopup() {
        val view = SimpleSelectorView(requireContext())
        val popup = PopupFactory.create(binding.callTypeLl)
        popup.setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_RIGHT, PopupAnchor.BELOW, true).C0(view).B0(true).A0(true).W0(true).R(object : d_2.o_2 {
            override fun a(layer: d_2?) {}
            override fun b(layer: d_2?) {}
        })
        // Passes the current index so the saved call type is preselected.
        view.setData(callTypes, callTypeIndex)
        view.setOnSelectedListener(object : SimpleSelectorView.OnSelectedListener {
            override fun onItemSelected(position: Int) {
                // The chosen index updates the field, the label and the saved setting together,
                // keeping all three in step.
                callTypeIndex = position
                binding.callTypeTv.text = callTypes[callTypeIndex]
                AppSettings.setBookingCallType(callTypeIndex)
                popup.l()
            }
        })
        popup.Z()
    }

    /**
     * The tag is registered with addHandlerTag before the handover starts. onLoadingEvent accepts
     * only tags that were registered and contain "handover", so loading events from other screens
     * are ignored.
     */
    private fun confirmHandover() {
        val title = getString(R.string.summaries_handover)
        DialogHelper.showTitledDialog(requireContext(), title, getString(R.string.handover_warning), object : DialogHelper.NoOpCallback() {
            override fun onConfirm(content: String?) {
                val tag = tagPrefix + "handover"
                addHandlerTag(tag)
                showLoadingDialog(getString(R.string.handover_ing))
                SyncNotifier.startHandover(context, null, tag)
            }
        })
    }

    /**
     * The handover is reported from the login time to now; with no logged-in cashier it only shows
     * the logout error toast.
     */
    private fun confirmLogout() {
        val title = getString(R.string.setting_logout)
        DialogHelper.showTitledDialog(requireContext(), title, getString(R.string.confirm_account_logout), object : DialogHelper.NoOpCallback() {
            override fun onConfirm(content: String?) {
                val loginData = GlobalState2.cashierData
                val loginCashier = loginData?.loginCashier
                if (loginData != null && loginCashier != null) {
                    val logoutDatetime = LunarDateUtil.getCurrentDatetime()
                    requestHandover(loginCashier.uid, loginData.revolvingAmount, loginData.loginDatetime, logoutDatetime)
                } else {
                    showToast(getString(R.string.account_logout_error))
                }
            }
        })
    }

    /**
     * Checks run in order, and the first one that finds pending work blocks logout with its toast;
     * the confirmation dialog appears only when all pass. countPending is called before
     * getPendingCount is read. The first three checks share one message.
     */
    private fun checkLogoutConditions() {
        DatabaseManager.countPending()
        if (DatabaseManager.getPendingCount() > 0) {
            showToast(getString(R.string.account_logout_error))
        } else if (SendStateDao.getInstance().query("sendState=?", arrayOf("0")).size > 0) {
            showToast(getString(R.string.account_logout_error))
        } else if (OfflineTicketDao.getInstance().query("status=?", arrayOf("0")).size > 0) {
            showToast(getString(R.string.account_logout_error))
        } else if (GlobalState2.hangOrders.size > 0) {
            showToast(getString(R.string.account_logout_hang_error))
        } else if (OfflineTicketManager.getInstance().getTicketCount() > 0) {
            showToast(getString(R.string.contain_xmsmk_offline_ticket))
        } else {
            confirmLogout()
        }
    }

    /**
     * Builds the handover request from a copy of ApiConfig.commonParams, so the per-request keys
     * added below do not change the shared map.
     */
    private fun requestHandover(cashierUid: Long, revolvingAmount: BigDecimal, startDatetime: String, endDatetime: String) {
        showLoading()
        val apiPath = "auth/pad/cashier/handover/"
        val url = ApiConfig.buildUrl(apiPath)
        val params = HashMap<String, Any>(ApiConfig.commonParams)
        params["cashierUid"] = cashierUid
        params["revolvingAmount"] = revolvingAmount
        params["startDatetime"] = startDatetime
        params["endDatetime"] = endDatetime
        val request = ApiRequest<Any>(url, params, null, apiPath)
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
        ManagerApp.getRequestQueue().add(request)
        // A null response is ignored, a failed one shows its error message, and only a successful
        // one goes on to clear the account.
        request.setSuccessListener { response ->
            if (response != null) {
                if (response.isSuccess) {
                    clearAccountData()
                } else {
                    showToast(response.volleyErrorMessage)
                }
            }
        }.setErrorListener { error -> showHandoverError(error) }
    }

    private fun showHandoverError(error: VolleyError) {
        showToast(error.message)
    }

    /**
     * Clears the saved cashier, session and cashier tables, blanks loginDatetime without dropping
     * cashierData, and only then starts clearing local files.
     */
    private fun clearAccountData() {
        AppSettings.setLastSdkCashier(null)
        AppSettings.clearLoginCashier()
        GlobalState2.sessionData.clear()
        DatabaseManager.clearCashierData()
        val loginData = GlobalState2.cashierData
        if (loginData != null) {
            loginData.loginDatetime = ""
        }
        startClearAccount()
    }

    private fun restartToLogin() {
        val loginData = GlobalState2.cashierData
        val loginCashier = loginData?.loginCashier
        // SyncNotifier is authorized only when the cashier holds that permission and
        // AppConfig.authCheckEnabled is also true.
        val hasTicketAuth = loginCashier != null && loginCashier.hasAuth(1382324675028873891L)
        SyncNotifier.setAuthorized(hasTicketAuth && AppConfig.authCheckEnabled)

        // If the fragment is detached, nothing happens and loaded stays true. Otherwise an
        // AppConfig flag picks one of the two login activities, the current activity finishes, and
        // the login flags are reset.
        activity?.let { act ->
            val intent = if (AppConfig.isWalmart) {
                Intent(act, WalmartMobileLoginActivity::class.java)
            } else {
                Intent(act, CashierLoginActivity::class.java)
            }
            intent.putExtra("from", 1)
            act.startActivity(intent)
            act.finish()
            GlobalState2.isLogin = false
            loaded = false
        }
    }

    /**
     * accountClearing is set before work starts, so the InitEvent that follows is recognised. File
     * deletion runs on BackgroundExecutor, away from the UI thread.
     */
    private fun startClearAccount() {
        AppLog.log("清除账号信息中……")
        accountClearing = true
        showLoadingDialog(getString(R.string.account_clearing))
        BackgroundExecutor.getInstance().execute { clearLocalFiles() }
    }

    /**
     * Runs on the background executor. The service stop is posted to the UI thread and not waited
     * for, so the directory deletions below can run at the same time.
     */
    private fun clearLocalFiles() {
        LocalDataCleaner.clear()

        // Stops the running service unless it is a SyncService
        requireActivity().runOnUiThread {
            if (GlobalState2.backgroundService.javaClass != SyncService::class.java) {
                GlobalState2.backgroundService.stop()
            }
        }

        // Deletes the data, cache and record folders and the temp folder, then clears the account
        // config last.
        FileUtils.deleteFile(File(AiFileNameUtil.dataDir))
        FileUtils.deleteFile(File(AiFileNameUtil.cacheDir))
        FileUtils.deleteFile(File(AiFileNameUtil.recordDir))
        FileUtils.deleteFile(File(AppPaths.tempDir))
        AppConfig.clearAccountConfig()
    }

    /**
     * Acts only on type-6 events while this fragment is clearing the account. It resets config,
     * global state, defaults and the database in that order, sets the app state, then opens
     * WelcomeActivity with relogin and finishes the current activity.
     */
    @Subscribe
    fun onInitEvent(event: InitEvent) {
        if (accountClearing && event.type == 6) {
            AppConfig.resetState()
            GlobalState2.clear()
            AppConfig.loadDefaults()
            DatabaseManager.reset()
            ManagerApp.setAppState(1)
            AppLog.log("清除账号信息完成")
            val intent = Intent(requireActivity(), WelcomeActivity::class.java)
            intent.putExtra("relogin", true)
            startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * A handover asked for elsewhere through the bus goes through the same confirmation dialog as
     * the button.
     */
    @Subscribe
    fun onHandoverEvent(event: HandoverEvent) {
        confirmHandover()
    }

    /**
     * Handles only events whose tag this fragment registered in confirmHandover. Status 1 goes to
     * the login screen; any other status hides the loading dialog and shows the event's message.
     */
    @Subscribe
    fun onLoadingEvent(event: LoadingEvent) {
        val tag = event.tag
        if (tag != null && handlerTags.contains(tag) && tag.contains("handover")) {
            if (event.status == 1) {
                restartToLogin()
            } else {
                hideLoading()
                showToast(event.msg)
            }
        }
    }

    /**
     * Bus events can arrive on any thread, so handling moves to the UI thread before views are
     * touched.
     */
    @Subscribe
    fun onProgress(event: ProgressEvent) {
        ThreadUtil.runOnUiThread { handleProgress(event) }
    }

    private fun handleProgress(event: ProgressEvent) {
        // Skipped once the view is gone, because binding is no longer usable.
        if (!isViewAlive()) return

        // Only 666, 100 and -1 are handled; other values are ignored. 100 and -1 record the result
        // and clear loadClasses, and 666 shows the toast. For example, 100 followed by 666 shows
        // sync_success.
        when (event.progress) {
            666 -> {
                hideLoading()
                if (syncSuccess) showToastRes(R.string.sync_success) else showToastRes(R.string.sync_fail)
            }
            100 -> {
                hideLoading()
                syncSuccess = true
                AppSettings.setSyncDataSuccess(true)
                DatabaseManager.onSyncSucceeded()
                DatabaseManager.setSyncFailed(false)
                DatabaseManager.loadClasses.clear()
            }
            -1 -> {
                hideLoading()
                syncSuccess = false
                AppSettings.setSyncDataSuccess(false)
                DatabaseManager.setSyncFailed(true)
                DatabaseManager.loadClasses.clear()
            }
        }
    }

    private fun showNumericKeyboard() {
        val keyboardView = KeyboardView(requireContext())
        // When the popup's b callback fires it runs only onEmptyAction, so the forwarding text is
        // already up to date from the content listener.
        val popup = PopupFactory.create(binding.forwardingTv).setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_RIGHT, PopupAnchor.BELOW, true).C0(keyboardView).B0(true).A0(true).W0(true).R(object : d_2.o_2 {
            override fun a(layer: d_2?) {}
            override fun b(layer: d_2?) {
                onEmptyAction()
            }
        })
        val handler = NumberKeypad(keyboardView)
        // Starts from the saved inputText, so earlier digits are still there.
        handler.setText(inputText)
        handler.setListener(object : NumberKeypad.ContentListener {
            override fun onContentChanged(content: String) {
                inputText = content
                if (TextUtils.isEmpty(inputText)) {
                    binding.forwardingTv.text = ""
                } else {
                    binding.forwardingTv.text = inputText
                }
                // The third keypad row is shown only while there is text.
                keyboardView.setThirdRowVisible(!TextUtils.isEmpty(content))
            }
        })
        // The del2_iv view is wired to onKeyboardDelete, which removes the last character through
        // NumberKeypad.
        popup.E({ layer, view -> onKeyboardDelete(handler, layer, view) }, R.id.del2_iv).Z()
    }

    private fun onKeyboardDelete(handler: NumberKeypad, layer: d_2, view: View) {
        handler.backspace()
    }

    private fun showPrinterIpDialog() {
        val view = PrintIpView(requireContext())
        view.setContent(printerIp)
        // The cancel and confirm views go to onPrinterIpConfirm, and test_tv goes to
        // onPrinterTest.
        zc.b.a().C0(view).z0(0.66f).F({ layer, v -> onPrinterIpConfirm(layer, v) }, R.id.cancel, R.id.confirm).E({ layer, v -> onPrinterTest(layer, v) }, R.id.test_tv).Z()
    }

    private fun onPrinterIpConfirm(layer: d_2, view: View) {
        // Only the confirm view saves anything; cancel does nothing here.
        if (view.id == R.id.confirm) {
            val editText = layer.s(R.id.edit) as EditText?
            val ip = editText?.text.toString()
            // Accepted input is empty, unchanged or a valid IP; it is saved, and the printer
            // reloaded, only when empty or valid. For example, "" clears the saved address and
            // reloads, while an unchanged invalid value updates only the label.
            if (StringUtils.isNullOrEmpty(ip) || ip == printerIp || AppUtils.isIpValid(ip)) {
                printerIp = ip
                binding.printIdTv.text = printerIp
                if (TextUtils.isEmpty(printerIp) || AppUtils.isIpValid(printerIp)) {
                    AppSettings.setPrinterIpInfo(printerIp)
                    ThreadUtil.executeTask(PrinterReloadTask())
                }
            } else {
                showToastRes(R.string.input_ip_error)
            }
        }
    }

    /**
     * A nested class with no reference to the fragment; it reloads the printer on a worker thread
     * and ignores the result.
     */
    private class PrinterReloadTask : ThreadUtil.ThreadTask<Boolean>() {
        override fun doInBackground(): Boolean {
            ManagerApp.getInstance().reloadPrinter()
            return true
        }

        override fun onResult(result: Boolean) {
        }
    }

    /**
     * Needs a non-empty valid IP, and allows one test print per 3000 ms. For example, tapping at
     * 10000 ms and again at 12000 ms gives a gap of 2000, so the second tap shows
     * print_test_warning.
     */
    private fun onPrinterTest(layer: d_2, view: View) {
        if (view.id == R.id.test_tv) {
            val editText = layer.s(R.id.edit) as EditText?
            val ip = editText?.text.toString()
            if (ip != "" && AppUtils.isIpValid(ip)) {
                if (System.currentTimeMillis() - lastPrintTestTime > 3000) {
                    lastPrintTestTime = System.currentTimeMillis()
                    AppConfig2.printerManager.testPrint(ip, 0)
                } else {
                    showToastRes(R.string.print_test_warning)
                }
            } else {
                showToastRes(R.string.input_ip_error)
            }
        }
    }

    private fun showDatePicker(anchorView: View, isStart: Boolean) {
        val view = TimePickerLayer(requireContext())
        // The picker opens on the stored time for that bound, or on now if the bound is still 0.
        val currentTime = if (isStart) {
            if (startTime > 0) DateUtil.toDate(startTime) else DateUtil.now()
        } else {
            if (endTime > 0) DateUtil.toDate(endTime) else DateUtil.now()
        }
        view.setDate(currentTime)
        PopupFactory.create(anchorView).setAnchorPosition(Direction.VERTICAL, HorizontalAlign.ALIGN_RIGHT, PopupAnchor.BELOW, true).C0(view).B0(true).A0(true).W0(true).R(DatePickListener(view, this, isStart)).Z()
    }

    /**
     * Holds the fragment directly so it can read and set startTime and endTime.
     */
    private class DatePickListener(private val picker: TimePickerLayer, private val fragment: SettingFragment, private val isStart: Boolean) : d_2.o_2 {
        override fun a(layer: d_2?) {}
        override fun b(layer: d_2?) {
            val dateMills = picker.getDateMills()
            // A start later than the end, or an end earlier than the start, is rejected; equal
            // times pass. For example, with endTime 1000, a start of 1500 is refused and a start
            // of 1000 is stored.
            if (fragment.endTime != 0L && isStart && dateMills > fragment.endTime) {
                fragment.showToastRes(R.string.begin_time_can_no_big)
            } else if (fragment.startTime != 0L && !isStart && dateMills < fragment.startTime) {
                fragment.showToastRes(R.string.begin_time_can_no_big)
            } else {
                if (isStart) {
                    fragment.startTime = dateMills
                    fragment.binding.startTimeTv.text = DateFormatter.formatDate(dateMills)
                } else {
                    fragment.endTime = dateMills
                    fragment.binding.endTimeTv.text = DateFormatter.formatDate(dateMills)
                }
                fragment.onEmptyAction()
            }
        }
    }

    /**
     * Sends the edition name and current version. The update flag is set only when the reply holds
     * a non-empty url and a number that compareVersionNames ranks above the installed version;
     * errors are ignored and leave the flag cleared.
     */
    private fun checkLatestVersion() {
        binding.updateTv.isSelected = false
        val params = HashMap<String, Any?>(4)
        params["edition"] = "android_pos_pad_${AppConfig.editionName}"
        val version = AppUtils.getVersionName()
        params["clientVersion"] = version
        HttpRequest.send(ApiConfig.buildUrl("version/get/"), activity, params, SdkVersion::class.java, null, object : ApiCallback {
            override fun success(response: ApiRespondData<*>) {
                hideLoading()
                if (response.isSuccess) {
                    val newVersion = response.result as SdkVersion?
                    if (newVersion != null) {
                        val url = newVersion.url
                        if (!TextUtils.isEmpty(url)) {
                            val number = newVersion.number
                            val currentVersion = AppUtils.getVersionName()
                            if (AppUtils.compareVersionNames(number, currentVersion) > 0) {
                                latestVersion = newVersion
                                binding.updateTv.isSelected = true
                            }
                        }
                    }
                }
            }

            override fun error(response: ApiRespondData<*>) {}
        })
    }

    /**
     * Does nothing until checkLatestVersion has stored a newer version; otherwise it shows the
     * loading dialog and downloads in the background.
     */
    private fun downloadUpdate() {
        val version = latestVersion ?: return
        showLoadingDialog("下载中...")
        apkFileName = "update_exampleco.apk"
        ApkDownloadThread(version.url, apkFileName).start()
    }

    /**
     * An inner class so it can use the fragment's downloadHandler, apkDir and downloadCancelled.
     */
    private inner class ApkDownloadThread(
        private val url: String?,
        private val fileName: String?
    ) : Thread() {
        override fun run() {
            downloadCancelled.set(false)
            var outputStream: FileOutputStream? = null
            var inputStream: InputStream? = null
            var targetFile: File? = null
            try {
                // A null url ends the thread before any connection is made.
                val downloadUrl = URL(url ?: return)
                val connection = downloadUrl.openConnection() as HttpURLConnection
                connection.connect()
                val fileSize = connection.contentLength
                inputStream = connection.inputStream
                if (apkDir == null) {
                    closeQuietly(inputStream)
                    return
                }
                val dir = File(apkDir)
                if (!dir.exists()) {
                    // mkdir creates only the last folder level, so the parent folders must already
                    // exist.
                    dir.mkdir()
                }
                targetFile = File(apkDir, fileName!!)
                // Any earlier file with the same name is deleted before writing, so the new
                // download replaces it.
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                outputStream = FileOutputStream(targetFile)
                val buffer = ByteArray(512)
                var downloaded = 0
                var length: Int
                while (true) {
                    length = inputStream.read(buffer)
                    // read returns -1 at the end of the stream; the done message is sent at that
                    // point, before the streams are closed below.
                    if (length <= 0) {
                        downloadHandler.sendEmptyMessage(msgDownloadDone)
                        break
                    }
                    downloaded += length
                    // Progress is bytes read over contentLength times 100; for example, 512 of
                    // 2048 bytes gives 25.
                    val progress = downloaded.toFloat() / fileSize.toFloat() * 100.0f
                    val progressMsg = downloadHandler.obtainMessage(msgDownloadProgress)
                    progressMsg.arg1 = progress.toInt()
                    downloadHandler.sendMessage(progressMsg)
                    outputStream.write(buffer, 0, length)
                    outputStream.flush()
                    if (downloadCancelled.get()) {
                        break
                    }
                }
                // A cancelled download leaves completed false, so its partial file is deleted
                // after the streams close.
                val completed = !downloadCancelled.get()
                closeQuietly(outputStream)
                closeQuietly(inputStream)
                if (!completed) {
                    targetFile.delete()
                }
            } catch (e: MalformedURLException) {
                AppLog.log("MyLog ---------- dlgNoticeText : downloadApkThread : run : MalformedURLException : $e")
                closeQuietly(outputStream)
                closeQuietly(inputStream)
                if (targetFile != null) targetFile.delete()
            } catch (e: IOException) {
                AppLog.log("MyLog ---------- dlgNoticeText : downloadApkThread : run : IOException : $e")
                closeQuietly(outputStream)
                closeQuietly(inputStream)
                if (targetFile != null) targetFile.delete()
                // Posted to downloadHandler so the loading dialog is hidden and the toast shown
                // off the download thread, and skipped if the view is already gone.
                downloadHandler.post {
                    if (!isViewAlive()) return@post
                    hideLoading()
                    showToast("下载失败")
                }
            } catch (t: Throwable) {
                closeQuietly(outputStream)
                closeQuietly(inputStream)
                if (targetFile != null) targetFile.delete()
                throw t
            }
        }
    }

    /**
     * Runs on downloadHandler after the download is done. It opens the downloaded file through
     * FileProvider, whose authority must match the provider declared in the manifest, and grants
     * read permission so the installer can open the content URI.
     */
    private fun installDownloadedApk() {
        hideLoading()
        try {
            val file = File(apkDir, apkFileName!!)
            if (!file.exists()) return
            val intent = Intent("android.intent.action.VIEW")
            val apkFile = File(file.path)
            val uri = FileProvider.getUriForFile(requireActivity(), "cn.valririo.www.android_pad_booking.valririo.fileProvider", apkFile)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            requireActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Close errors are ignored, so the cleanup paths can close both streams in a row without one
     * failure stopping the other.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
