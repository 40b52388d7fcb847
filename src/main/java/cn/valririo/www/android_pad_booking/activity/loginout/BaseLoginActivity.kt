/*
 * Drives the login screen from first focus to entering the app. If free space allows, it runs any
 * pending database upgrade or checks component initialisation, then signs in the account, checks
 * the system time, and signs in the cashier once user info, the child-store flag and commission
 * info have all come back. Requests go onto ManagerApp's request queue with tags built from logTag
 * plus fixed suffixes. Their responses come back through the Otto-subscribed onHttpRespond, which
 * dispatches on the tag. Results are kept in the shared GlobalState2, AppConfig and AppSettings. A
 * cashier sign-in ends in restoreCashierSession, which either reuses the stored handover or opens
 * a new one before navigating on.
 */
package cn.valririo.www.android_pad_booking.activity.loginout

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import api.ApiConfig
import api.ApiRequest
import app.concurrent.BackgroundExecutor
import api.LoadClassRegistry
import butterknife.ButterKnife
import cashier.CashierHelper
import cn.valririo.www.android_pad_booking.activity.comm.MainModeSelectFragment
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment
import cn.valririo.www.android_pad_booking.activity.comm.SimpleWarningDialogWithTitleFragment
import cn.valririo.www.android_pad_booking.activity.comm.WarningDialogFragment
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment
import cn.valririo.www.android_pad_booking.base.BaseFragment
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.printer.oject.CashierDataPrintJob
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CashierData
import cn.valririo.www.mo.ValririoTocken
import cn.valririo.www.mo.SdkHandover
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.otto.ProgressEvent
import cn.valririo.www.service.SystemService
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.ClientModeUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.EncryptUtil
import cn.valririo.www.util.FileUtils
import cn.valririo.www.util.JsonUtil
import cn.valririo.www.util.LunarDateUtil
import cn.valririo.www.util.StringUtils
import cn.valririo.www.vo.AllianceDistributeInfo
import cn.valririo.www.vo.CashierTicketPayment
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkUser
import cn.valririo.www.vo.SystemDatetime
import app.startup.AppConfig
import app.startup.GlobalState2
import app.startup.AppConfig2
import app.database.DatabaseManager
import app.database.OfflineTicketDao
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import log.AppLog
import navigation.MainNavigator
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter
import services.ServiceInitializer
import session.SessionStarter
import app.settings.AppSettings
import app.settings.NetworkSettingsNavigator


/**
 * Abstract base for login screens. Subclasses supply layoutId, initViews and enterMainScreen, and
 * may override the open hooks near the end of the class to react to failures or finished steps.
 */
abstract class BaseLoginActivity : BaseActivity() {

    @JvmField val viewCache = mutableMapOf<Int, View>()

    /**
     * Read from the "from" intent extra and defaulting to 0 when it is absent. Only the value 0
     * lets onCreate and InitEvent type 3 start the system service; the private setter keeps writes
     * inside this class.
     */
    var startFrom = 0
        private set
    /**
     * Set true on a successful or offline cashier sign-in. waitForComponents skips the account
     * login while it is true, and a login exception or the time-error dialog sets it back to
     * false.
     */
    private var cashierLoggedIn = false
    /**
     * When true, the account-login response only clears this flag and hides loading, instead of
     * going on to the system-time check.
     */
    private var pendingSignIn = false
    /**
     * Sent by requestCashierLogin when the last of the three prerequisite responses arrives; null
     * values are simply left out of the request.
     */
    var cashierJobNumber: String? = null
    var cashierPassword: String? = null
    /**
     * Must be non-null before restoreCashierSession runs, because that method dereferences it with
     * !! to look up the stored handover.
     */
    var cashier: SdkCashier? = null
    /**
     * Evaluated once when the activity is constructed. It gates the main-mode dialog and is also
     * passed to MainNavigator.
     */
    val supportsMainMode = AppSettings.isFirstCashierLogin()
    var loginMode = AppConfig.defaultLoginMode
    /**
     * Decides whether waitForComponents or onComponentsReady runs, both in initLoginFlow and after
     * a database upgrade finishes.
     */
    private var pendingComponentInit = false
    /**
     * When true, onResume repeats the free-space check and the login flow.
     */
    private var needsResumeCheck = false
    /**
     * One flag each for the user-info, child-store and commission responses. waitForComponents
     * resets all three together, and whichever response arrives last triggers the cashier sign-in.
     */
    private var userInfoLoaded = false
    private var childStoreLoaded = false
    private var commisionInfoLoaded = false

    /**
     * Each suffix is appended to logTag to form a request tag. The same concatenation is used both
     * in addCancelTag and in the comparisons in onHttpRespond, so both ends must keep using the
     * same string.
     */
    private val handoverTag = "handover"
    private val getUserTag = "getUser"
    private val loginTag = "login"
    private val accountLoginTag = "accountLogin"
    private val systemTimeTag = "systemtime"
    private val isChildStoreTag = "isChildStore"
    private val commisionDistributedTag = "queryCommisionDistributedInfo"

    /**
     * Starts the login flow only when FileUtils.getFreeSpace reports more than 250; otherwise the
     * value goes to handleLowStorage. The super result is returned in both cases.
     */
    override fun onFirstFocus(): Boolean {
        val usableMemory: Long = FileUtils.getFreeSpace()
        if (usableMemory > 250) {
            initLoginFlow()
        } else {
            handleLowStorage(usableMemory)
        }
        return super.onFirstFocus()
    }

    private fun handleLowStorage(usableMemory: Long) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        ButterKnife.bind(this)
        // Registers the @Subscribe methods before the component load below starts.
        registerBus()
        // Loads the saved SdkUser so a failed user-info request can fall back on it in
        // onHttpRespond.
        GlobalState2.sdkUser = AppSettings.getSdkUser()
        GlobalState2.helper = CashierHelper()

        startFrom = intent.getIntExtra("from", 0)
        // Runs after startFrom is read, so subclasses can use it inside initViews.
        initViews()

        // Reset then load again. waitForComponents repeats the same pair when initialisation takes
        // too long.
        ManagerApp.componentLoader.reset()
        ManagerApp.componentLoader.load(this)

        // CashierData with no cashier; restoreCashierSession replaces it once a cashier signs in.
        GlobalState2.cashierData = CashierData(null)

        // The service is started only on a launch from 0 when no SystemService instance exists
        // yet.
        if (startFrom == 0 && SystemService.getInstance() == null) {
            ManagerApp.getInstance().startSystemService()
        }
    }

    /**
     * 启动流程：必要时先升级数据库，再等待组件初始化
     */
    private fun initLoginFlow() {
        FaceController.faceDetectInit()
        // Pending database updates take priority. The background upgrade later calls
        // waitForComponents or onComponentsReady(false) from handleDatabaseProgress. Without
        // updates the same choice is made here, with onComponentsReady(true). The two calls after
        // this run straight away either way.
        if (!CollectionUtil.isEmpty(DatabaseManager.pendingUpdates)) {
            checkDatabaseUpdate()
        } else if (pendingComponentInit) {
            waitForComponents()
        } else {
            onComponentsReady(true)
        }
        showVersionUpdateDialog()
        applyFirstRunSettings()
    }

    @Subscribe
    open fun onHttpRespond(httpRespond: ApiRespondData<*>) {
        val tag = httpRespond.tag
        if (!cancelTags.contains(tag)) {
            return
        }

        if (tag == logTag + loginTag) {
            // A rejection without a volleyError is a server-side refusal: toast, then
            // onLoginFailed. A volleyError instead is treated as an offline sign-in, which is
            // reported and then restored with sessionStillValid false.
            if (httpRespond.isSuccess) {
                cashierLoggedIn = true
                restoreCashierSession(true)
                AppLog.log("登录成功")
                dismissLoading()
            } else {
                dismissLoading()

                if (httpRespond.volleyError == null) {
                    showToast(httpRespond.allErrorMessage)
                    onLoginFailed()
                    AppLog.log("登录失败" + httpRespond.allErrorMessage)
                } else {
                    ErrorReporter.getInstance().report(
                        "auth/pad/cashier/signin/ 返回：getVolleyErrorMessage = ",
                        httpRespond.volleyErrorMessage,
                        " getAllErrorMessage = ",
                        httpRespond.allErrorMessage
                    )
                    showToastRes(R.string.cashier_offline_login_success)
                    restoreCashierSession(false)
                    AppLog.log("离线登录成功")
                }
            }
        } else if (tag == logTag + getUserTag) {
            // On success the raw body becomes the SdkUser, which is saved before the gate check.
            // On failure the login stops only when there is no cached user; otherwise the cached
            // one from onCreate counts as loaded.
            if (httpRespond.isSuccess) {
                GlobalState2.sdkUser = JsonUtil.gson().fromJson(httpRespond.raw, SdkUser::class.java)
                AppSettings.saveSdkUser(GlobalState2.sdkUser)
                userInfoLoaded = true
                onUserInfoLoaded()
                if (childStoreLoaded && commisionInfoLoaded) {
                    requestCashierLogin(cashierJobNumber, cashierPassword)
                }
            } else {
                if (GlobalState2.sdkUser == null) {
                    dismissLoading()
                    showToast(httpRespond.allErrorMessage)
                    onLoginFailed()
                } else {
                    userInfoLoaded = true
                    if (childStoreLoaded && commisionInfoLoaded) {
                        dismissLoading()
                        requestCashierLogin(cashierJobNumber, cashierPassword)
                    }
                }
            }
            // Runs on both outcomes: the menu mode is re-read from settings and the session state
            // is cleared.
            AppConfig.mainMenuMode = AppSettings.isMaternalSupplyMenuMode()
            GlobalState2.clearSessionState()
        } else if (tag == logTag + handoverTag) {
            // Both outcomes insert a type-1 handover with the current time and save the cashier
            // data under the returned id: flag 1 on success, 0 on failure. A negative id skips the
            // save, and finishHandover runs either way.
            if (httpRespond.isSuccess) {
                dismissLoading()
                val currentTime = LunarDateUtil.getDateTimeStr()
                val id = OfflineTicketDao.getInstance().insertHandover(1, currentTime)
                if (id > -1) {
                    CashierData.saveCashierData(id, 1)
                }
                finishHandover()
            } else {
                showToastRes(R.string.offline_handover_success)
                val currentTime = LunarDateUtil.getDateTimeStr()
                val id = OfflineTicketDao.getInstance().insertHandover(1, currentTime)
                if (id > -1) {
                    CashierData.saveCashierData(id, 0)
                }
                finishHandover()
            }
        } else if (tag == logTag + systemTimeTag) {
            // A valid server time is converted to UTC, and the main screen is refused when that
            // time is outside the allowed window. A missing or unparsable time still enters. A
            // failed request never enters; it shows the network dialog when offline and a toast
            // otherwise.
            dismissLoading()
            if (httpRespond.isSuccess) {
                val systemDatetime = JsonUtil.gson().fromJson(httpRespond.raw, SystemDatetime::class.java)
                if (systemDatetime != null) {
                    val beijingTime = systemDatetime.systeTime
                    if (StringUtils.isValidDate(beijingTime)) {
                        AppLog.d("beijingTime = ", beijingTime)
                        val utcTime = LunarDateUtil.toUtcTime(beijingTime)
                        AppLog.d("utcTime = ", utcTime)
                        if (!LunarDateUtil.isWithinAllowedTime(utcTime)) {
                            showTimeErrorDialog()
                            return
                        }
                    }
                }
                enterMainScreen()
            } else {
                if (!NetworkSettingsNavigator.isNetworkAvailable()) {
                    NetWarningDialogFragment.newInstance().showOnActivity(this)
                } else {
                    showToast(httpRespond.allErrorMessage)
                }
            }
        } else if (tag == logTag + accountLoginTag) {
            // On success the "token" string field is parsed as a ValririoTocken, saved and put on
            // loginAccount; a JSONException is only printed. Success and failure both fall through
            // to the step below.
            if (httpRespond.isSuccess) {
                try {
                    val jsonObject = JSONObject(httpRespond.raw)
                    val tockenJson = jsonObject.getString("token")
                    val tocken = JsonUtil.gson().fromJson(tockenJson, ValririoTocken::class.java)
                    AppSettings.saveSyncTocken(tocken)
                    GlobalState2.loginAccount.setValririoTocken(tocken)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            if (pendingSignIn) {
                pendingSignIn = false
                dismissLoading()
            } else {
                dismissLoading()
                // POS mode with timeErrorGoOn skips the time check and enters directly. Every
                // other case asks the server for its time first.
                if (AppUtils.isPosMode()) {
                    if (AppConfig.timeErrorGoOn) {
                        enterMainScreen()
                    } else {
                        requestSystemTime()
                    }
                } else {
                    requestSystemTime()
                }
            }
        } else if (httpRespond.tag == logTag + isChildStoreTag) {
            AppLog.i("isChildStore.raw = ${httpRespond.raw}")
            if (httpRespond.isSuccess) {
                val jsonObject = JSONObject(httpRespond.raw)
                // For example, data 1 makes childStore true, while 0, any other value or a failed
                // request makes it false. The result is persisted before the flag is set.
                val result = jsonObject.getInt("data")
                AppLog.i("isChildStore.result = $jsonObject")
                AppConfig.childStore = result == 1
            } else {
                AppConfig.childStore = false
            }

            AppSettings.setChildStore(AppConfig.childStore)

            childStoreLoaded = true
            if (userInfoLoaded && commisionInfoLoaded) {
                dismissLoading()
                requestCashierLogin(cashierJobNumber, cashierPassword)
            }
        } else if (httpRespond.tag == logTag + commisionDistributedTag) {
            // A failed request leaves the previous allianceInfo in place, but still marks this
            // step as loaded.
            if (httpRespond.isSuccess) {
                GlobalState2.allianceInfo = JsonUtil
                    .parse(httpRespond.raw, "data", AllianceDistributeInfo::class.java)
            }
            commisionInfoLoaded = true
            if (userInfoLoaded && childStoreLoaded) {
                dismissLoading()
                requestCashierLogin(cashierJobNumber, cashierPassword)
            }
        }
    }

    /**
     * The JSON form of the parameters is encrypted with the account password and sent as the raw
     * body alongside the map. The tag is registered so the response passes the filter in
     * onHttpRespond.
     */
    protected fun requestAccountLogin() {
        showDefaultLoading()
        val url = ApiConfig.buildUrl("auth/user/signin/")
        val paramMap = HashMap<String, Any?>(3)
        paramMap["account"] = GlobalState2.loginAccount.account
        paramMap["terminalType"] = 200
        paramMap["clientDeviceUid"] = AppUtils.getDeviceUid()

        val logKey = logTag + accountLoginTag
        val rawData = EncryptUtil.encrypt(JsonUtil.gson().toJson(paramMap), GlobalState2.loginAccount.password)
        val request = ApiRequest<Any>(url, paramMap, null, logKey, rawData)
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logKey)
    }

    private fun requestCashierLogin(cashierNumber: String?, password: String?) {
        AppLog.d("cashierLogin number:", cashierNumber)
        val url = ApiConfig.buildUrl("auth/pad/cashier/signin/")
        // Copies commonParams into a new map, so the entries added below do not change the shared
        // parameters.
        val paramMap = HashMap<String, Any?>(ApiConfig.commonParams)
        paramMap["edition"] = GlobalState2.getEdition()
        if (cashierNumber != null) {
            paramMap["cashierJobNumber"] = cashierNumber
        }
        if (password != null) {
            paramMap["cashierPassword"] = password
        }
        paramMap["applyErrorReceive"] = 1
        paramMap["loginDatetime"] = LunarDateUtil.getDateTimeStr()
        paramMap["terminalDeviceInfo"] = AppUtils.getSdkTerminalDeviceInfo()

        // The response is handled by the login-tag branch of onHttpRespond, which ends in
        // restoreCashierSession.
        val request = ApiRequest<Any>(url, paramMap, null, logTag + loginTag)
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logTag + loginTag)
    }

    /**
     * A null init code means initialisation is still running. The method toasts and reloads once
     * more than 30000 ms (30 s) have passed since componentInitTime. For example, at 31000 ms it
     * reloads; at 10000 ms it only toasts.
     */
    protected fun waitForComponents() {
        val status = GlobalState2.componentInitCode
        if (status == null) {
            showToastRes(R.string.component_init_ing)
            if (System.currentTimeMillis() - GlobalState2.componentInitTime > 30000) {
                ManagerApp.componentLoader.reset()
                ManagerApp.componentLoader.load(this)
            }
            return
        }

        // Code 0 starts a new login round by clearing the three gate flags, so earlier responses
        // do not count towards the cashier sign-in.
        if (status.toInt() == 0) {
            userInfoLoaded = false
            childStoreLoaded = false
            commisionInfoLoaded = false
            if (!cashierLoggedIn) {
                requestAccountLogin()
            }
        } else {
            showToast(GlobalState2.componentInitError)
        }
    }

    /**
     * Uses the queue's default retry policy, unlike the child-store and commission requests, which
     * set defaultRetryPolicy.
     */
    protected fun requestUserInfo() {
        val url = ApiConfig.buildUrl("auth/user/get/info/")
        val paramMap = HashMap<String, Any?>(ApiConfig.commonParams)
        val request = ApiRequest<Any>(url, paramMap, null, logTag + getUserTag)
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logTag + getUserTag)
    }

    protected fun requestChildStoreCheck() {
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/isChildStore")
        val paramMap = HashMap<String, Any?>(ApiConfig.commonParams)
        val request = ApiRequest<Any>(url, paramMap, null, logTag + isChildStoreTag)
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logTag + isChildStoreTag)
    }

    protected fun requestCommisionInfo() {
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/promotionCouponAlliance/queryCommisionDistributedInfo")
        val paramMap = HashMap<String, Any?>(ApiConfig.commonParams)
        val request = ApiRequest<Any>(url, paramMap, null, logTag + commisionDistributedTag)
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logTag + commisionDistributedTag)
    }

    private fun requestSystemTime() {
        // The loading shown here is dismissed first thing in the system-time branch of
        // onHttpRespond.
        showDefaultLoading()
        val url = ApiConfig.buildUrl("system/querySystemTime/")
        val paramMap = HashMap<String, Any?>(ApiConfig.commonParams)
        val request = ApiRequest<Any>(url, paramMap, null, logTag + systemTimeTag)
        ManagerApp.getRequestQueue().add(request)
        addCancelTag(logTag + systemTimeTag)
    }

    /**
     * A stored handover for this cashier uid is reused only when it has an endDatetime value;
     * otherwise a new handover is opened. sessionStillValid is false after an offline sign-in.
     */
    private fun restoreCashierSession(sessionStillValid: Boolean) {
        val actionSucceeded: Boolean
        val previousHandover: SdkHandover? = OfflineTicketDao.getInstance().getHandover(cashier!!.uid)
        actionSucceeded = if (previousHandover != null) {
            StringUtils.hasValue(previousHandover.endDatetime)
        } else {
            false
        }

        val exceptionCode: Int
        if (actionSucceeded) {
            GlobalState2.cashierData = previousHandover!!.cashierData
            val previousPayments = GlobalState2.cashierData.cashierTicketPayments

            // Rebuilds the payment list in the order of the current pay methods. Each amount and
            // count is copied from the first previous payment with the same code, or the amount
            // starts at zero.
            val mergedPayments = ArrayList<CashierTicketPayment>(GlobalState2.sdkCustomerPayMethods.size)

            for (payMethod in GlobalState2.sdkCustomerPayMethods) {
                val matchingPayment = CashierTicketPayment()
                matchingPayment.sdkCustomerPayMethod = payMethod
                matchingPayment.amount = BigDecimal.ZERO

                for (prevPayment in previousPayments) {
                    if (payMethod.code == prevPayment.sdkCustomerPayMethod.code) {
                        matchingPayment.amount = prevPayment.amount
                        matchingPayment.count = prevPayment.count
                        break
                    }
                }
                mergedPayments.add(matchingPayment)
            }

            // For example, current methods A and B with previous payments A 50 and C 20 give A 50,
            // B 0, then C 20. C is removed here as not matched, disabled with setEnable(2), and
            // appended at the end.
            previousPayments.removeAll { prev -> mergedPayments.any { it.sdkCustomerPayMethod.code == prev.sdkCustomerPayMethod.code } }
            if (previousPayments.isNotEmpty()) {
                for (remainingPayment in previousPayments) {
                    remainingPayment.sdkCustomerPayMethod.setEnable(2)
                }
                mergedPayments.addAll(previousPayments)
            }

            GlobalState2.cashierData.cashierTicketPayments = mergedPayments
            GlobalState2.cashierData.loginCashier = cashier
            GlobalState2.handover = previousHandover

            exceptionCode = 0
        } else {
            // New CashierData for this cashier. The login time is shared by the data and the
            // type-0 handover row.
            GlobalState2.cashierData = CashierData(cashier)
            val loginTime = LunarDateUtil.getDateTimeStr()
            GlobalState2.cashierData.loginDatetime = loginTime

            val head = OfflineTicketDao.getInstance().insertHandover(0, loginTime)
            if (head > -1) {
                // Reads back the inserted row by id. Cashier data is saved with flag 1 for an
                // online sign-in and 0 for an offline one.
                GlobalState2.handover = OfflineTicketDao.getInstance().query("id=?", arrayOf("" + head))[0] as SdkHandover
                CashierData.saveCashierData(head, if (sessionStillValid) 1 else 0)
                exceptionCode = 0
            } else {
                exceptionCode = 1
            }
        }

        // A failed insert offers only the exit dialog. Otherwise the main-mode step follows unless
        // a new handover was opened while skipRestoreCheck is set.
        if (exceptionCode != 0) {
            cashierLoggedIn = false
            showLoginExceptionDialog()
        } else if (actionSucceeded || !AppConfig.skipRestoreCheck) {
            showMainModeSelect()
        } else {
            onRestoreSkipped()
        }
    }

    /**
     * Only onResult acts, by exiting the app; confirm and cancel do nothing.
     */
    private fun showLoginExceptionDialog() {
        val dialog = WarningDialogFragment.newInstanceFromResources(R.string.warning, R.string.cashier_login_exception)
        dialog.setListener(object : BaseDialogFragment.DialogCallback {
            override fun onResult(data: Intent?) {
                showLoadingRes(R.string.exit_app)
                ManagerApp.exitApp()
            }

            override fun onConfirm() {}
            override fun onCancelled() {}
        })
        dialog.showOnActivity(this)
    }

    private fun showMainModeSelect() {
        // The mode dialog appears only when main mode is supported, the client is in pad or table
        // mode, and the flavor is not "selfSale". In every other case the app is entered at once.
        if (supportsMainMode && (ClientModeUtil.isPadMode() || ClientModeUtil.isTableMode()) && AppConfig.flavor != "selfSale") {
            val dialog = MainModeSelectFragment.create(true)
            dialog.setModeListener(object : MainModeSelectFragment.ModeSelectListener {
                override fun onFinished() {
                    val modeName = if (AppConfig.mainMenuMode) {
                        this@BaseLoginActivity.getString(R.string.main_mode_menu)
                    } else {
                        this@BaseLoginActivity.getString(R.string.main_mode_scan)
                    }
                    val confirmDialog = SimpleWarningDialogWithTitleFragment.newInstance(
                        this@BaseLoginActivity.getString(R.string.dialog_warn_main_mode_select, modeName),
                        this@BaseLoginActivity.getString(R.string.main_mode_select_hint)
                    )
                    // All three callbacks enter the app, so dismissing the confirmation still goes
                    // on.
                    confirmDialog.setListener(object : BaseDialogFragment.DialogCallback {
                        override fun onConfirm() {
                            enterAppFromDialog(this@BaseLoginActivity)
                        }

                        override fun onCancelled() {
                            enterAppFromDialog(this@BaseLoginActivity)
                        }

                        override fun onResult(data: Intent?) {
                            enterAppFromDialog(this@BaseLoginActivity)
                        }
                    })
                    confirmDialog.showOnActivity(getHostActivity(this@BaseLoginActivity))
                }

                override fun onModeSelected(isMainMode: Boolean) {}
            })
            // Shown on activeActivity rather than on this activity.
            dialog.showOnActivity(activeActivity)
        } else {
            enterApp()
        }
    }

    /**
     * The database is initialised only when it is not set up yet. The menu style and config are
     * applied before navigation, and the cashier is stored as the last one afterwards.
     */
    private fun enterApp() {
        SessionStarter.start()
        if (!AppConfig.isDatabaseInitialized()) {
            DatabaseManager.initDatabase()
        }
        AppConfig.mainBarMenuStyle = AppSettings.getMainMenuStyle()
        AppConfig.applyConfig()
        MainNavigator.navigate(this, loginMode, supportsMainMode)
        AppSettings.setLastSdkCashier(cashier)
    }

    private fun finishHandover() {
        dismissLoading()

        val logoutType = AppConfig.logoutType
        // A logout slip is printed only for logoutType 0 or 4. It is built from the cashier data
        // before the clearing steps below run.
        if (logoutType == 0 || logoutType == 4) {
            GlobalState2.cashierData.logoutDatetime = LunarDateUtil.getDateTimeStr()
            val printJob = CashierDataPrintJob(GlobalState2.cashierData)
            printJob.setLogout(true)
            AppConfig2.printerManager.addJob(printJob)
        }

        GlobalState2.clearSession()
        AppSettings.clearLoginCashier()
        GlobalState2.pendingList.clear()
        GlobalState2.cashierData.loginDatetime = ""
    }

    protected fun showTimeErrorDialog() {
        val dialog = WarningDialogFragment.newInstanceFromResources(R.string.warning, R.string.time_error_pls_update)
        dialog.setOkText(getString(R.string.time_error_to_setting))
        if (AppConfig.timeErrorGoOn) {
            dialog.setCancelText(getString(R.string.time_error_goon))
        }

        // onResult and onCancelled clear cashierLoggedIn, and onResult also opens the system date
        // settings. onConfirm enters only when timeErrorGoOn allows it, the same setting that adds
        // the cancel text.
        dialog.setListener(object : BaseDialogFragment.DialogCallback {
            override fun onConfirm() {
                if (AppConfig.timeErrorGoOn) {
                    enterMainScreen()
                }
            }

            override fun onResult(data: Intent?) {
                setCashierLoggedIn(false)
                val intent = Intent("android.settings.DATE_SETTINGS")
                startActivity(intent)
            }

            override fun onCancelled() {
                setCashierLoggedIn(false)
            }
        })

        dialog.showOnActivity(this)
    }

    protected fun checkDatabaseUpdate() {
        // Without a network, an active screen goes on via onDatabaseReady, and an inactive one
        // exits the app. With a network the upgrade runs on BackgroundExecutor behind a loading
        // dialog.
        if (!NetworkSettingsNavigator.isNetworkAvailable()) {
            if (isActiveState) {
                onDatabaseReady()
            } else {
                showToastRes(R.string.net_error_warning)
                ManagerApp.exitApp()
            }
        } else {
            showLoadingRes(R.string.database_update)
            BackgroundExecutor.getInstance().execute { runDatabaseUpdate() }
        }
    }

    @Subscribe
    open fun onProgress(event: ProgressEvent) {
        // Handling moves onto the UI thread because it dismisses dialogs and shows toasts.
        runOnUiThread { handleDatabaseProgress(event, this) }
    }

    /**
     * 版本更新弹窗
     */
    protected fun showVersionUpdateDialog() {
        // Shown only when all three checks pass: the version name equals the fixed string, the
        // default login mode is 1, and the stored flag is still set.
        if (AppUtils.getVersionName() != "2.9.5") {
            return
        }
        if (AppConfig.defaultLoginMode != 1) {
            return
        }
        if (!AppSettings.isCsVersionUpdate()) {
            return
        }
        val dialog = WarningDialogFragment.newInstanceFromResources(
            R.string.warning,
            R.string.c_s_version_update
        )
        dialog.setListener(VersionUpdateListener())
        dialog.showOnActivity(activeActivity)
    }

    /**
     * A nested class with no reference to the activity. onResult clears the flag so the dialog
     * does not come back.
     */
    class VersionUpdateListener : BaseDialogFragment.DialogCallback {
        override fun onConfirm() {}
        override fun onCancelled() {}
        override fun onResult(data: Intent?) {
            AppSettings.setCsVersionUpdate(false)
        }
    }

    override fun onBackPressed() {
        val fragment: BaseFragment? = currentFragment
        // The current fragment handles back first. With an empty back stack an exit confirmation
        // appears; otherwise the top entry is popped and currentFragment is re-read from
        // content_ll, so the next back press goes to the right fragment.
        if (fragment == null || !fragment.handleBackPressed()) {
            val fragmentManager: FragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount == 0) {
                val dialog = WarningDialogFragment.newInstanceFromResources(R.string.warning, R.string.exit_warning)
                dialog.setListener(object : BaseDialogFragment.DialogCallback {
                    override fun onResult(data: Intent?) {
                        showLoadingRes(R.string.exit_app)
                        ManagerApp.exitApp()
                    }

                    override fun onConfirm() {}
                    override fun onCancelled() {}
                })
                dialog.showOnActivity(this)
            } else {
                fragmentManager.popBackStackImmediate()
                currentFragment = fragmentManager.findFragmentById(R.id.content_ll) as BaseFragment?
            }
        }
    }

    @Subscribe
    open fun onServiceInitedOK(initEvent: InitEvent) {
        AppLog.d(logTag, "--onServiceInitedOK")
        // Only types 0, 3 and 6 are handled; other types are ignored.
        when (initEvent.type) {
            0 -> {
                ServiceInitializer.run()
            }
            3 -> {
                if (initEvent.status == 0 && startFrom == 0) {
                    ManagerApp.getInstance().startSystemService()
                }
            }
            6 -> {
                ManagerApp.handleInitEvent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the same free-space gate as onFirstFocus.
        if (needsResumeCheck) {
            val freeSpace = FileUtils.getFreeSpace()
            if (freeSpace > 250) {
                initLoginFlow()
            } else {
                handleLowStorage(freeSpace)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    protected fun applyFirstRunSettings() {
        if (AppSettings.isTakeOutSettingUpdate()) {
            return
        }

        // The flag is set before the version check. Every later launch therefore returns early,
        // even on a different version name.
        AppSettings.setTakeOutSettingUpdate(true)
        if (AppUtils.getVersionName() == "2.9.7"
            && !AppSettings.isReceiverTakeOut()
            && !AppConfig.hasSeenFirstRun
        ) {
            AppSettings.setReceiverTakeOut(true)
        }
    }

    /**
     * Used by setContentView in onCreate.
     */
    abstract val layoutId: Int

    abstract fun initViews()

    /**
     * Called after the system-time check passes, from the time-error dialog when timeErrorGoOn is
     * set, and directly in POS mode with that setting.
     */
    abstract fun enterMainScreen()

    fun setPendingComponentInit(pending: Boolean) {
        this.pendingComponentInit = pending
    }

    fun setPendingSignIn(pending: Boolean) {
        this.pendingSignIn = pending
    }

    fun setCashierLoggedIn(loggedIn: Boolean) {
        this.cashierLoggedIn = loggedIn
    }

    /**
     * Called when the server rejects the cashier sign-in, or when user info fails with no cached
     * user.
     */
    open fun onLoginFailed(){

    }

    /**
     * Called after a fetched user has been saved, before the gate check for the cashier sign-in.
     */
    open fun onUserInfoLoaded(){

    }

    /**
     * Called from checkDatabaseUpdate when there is no network and the screen is active.
     */
    protected fun onDatabaseReady(){

    }

    private fun onRestoreSkipped(){

    }

    /**
     * needsDbCheck is true when called from initLoginFlow and false after a finished database
     * upgrade.
     */
    open fun onComponentsReady(needsDbCheck: Boolean){

    }

    open fun onResumeLogin() {

    }

    companion object {
        /**
         * Submitted by checkDatabaseUpdate on a background thread. Completion or failure is
         * handled in handleDatabaseProgress.
         */
        @JvmStatic private fun runDatabaseUpdate() {
            LoadClassRegistry.load(GlobalState2.loginAccount, DatabaseManager.pendingUpdates, true, null)
        }

        @JvmStatic fun getHostActivity(activity: BaseLoginActivity): BaseActivity {
            return activity.activeActivity
        }

        /**
         * Gives the confirmation dialog's callbacks access to the private enterApp.
         */
        @JvmStatic fun enterAppFromDialog(activity: BaseLoginActivity) {
            activity.enterApp()
        }

        @JvmStatic private fun handleDatabaseProgress(event: ProgressEvent, activity: BaseLoginActivity) {
            AppLog.i("XXXXXX progress = ${event.progress}")
            // Only 100 and -1 cause action; other progress values are just logged. On 100 the
            // pending list is cleared, so the next initLoginFlow skips the upgrade, and the flow
            // goes on as initLoginFlow would.
            if (event.progress == 100) {
                activity.dismissLoading()
                DatabaseManager.upgradeDatabase()
                activity.showToastRes(R.string.database_update_success)
                DatabaseManager.setDatabaseVersion(58)
                AppSettings.setNeedSyncVersion(0L)
                AppSettings.setOldVersion(AppUtils.getVersionName())
                DatabaseManager.pendingUpdates.clear()

                if (activity.pendingComponentInit) {
                    activity.waitForComponents()
                } else {
                    activity.onComponentsReady(false)
                }
                ErrorReporter.getInstance().report("数据库升级成功")
            } else if (event.progress == -1) {
                activity.showToastRes(R.string.database_update_fail)
                ErrorReporter.getInstance().report("数据库升级失败")
                ManagerApp.exitApp()
            }
        }
    }
}
