/*
 * Wraps an offline face recognizer for a cashier app. Camera NV21 frames become bitmaps, one face
 * is detected and checked for size, quality and centring, then recognized, and the customer uid or
 * a message goes to an IdentifyCallback. Customer face features are pulled page by page from the
 * server into a local store and pushed into the recognizer's memory, and a scheduled executor
 * started after init re-pulls them every ten minutes. New faces are extracted from an image file
 * and uploaded as Base64 features, with results posted on the event bus. Shared singleton state
 * (querying and pushing flags, the VIP auth result, cached RenderScript objects) links these
 * paths, and release tears the executor, RenderScript and recognizer down.
 */
package cn.valririo.www.http.faceDetect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import android.util.Base64

import api.ApiConfig
import api.ApiRequest
import app.concurrent.BackgroundExecutor
import api.FileUploadRequest

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ToastEvent
import cn.valririo.www.util.BitmapUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.EncryptUtil
import cn.valririo.www.util.JsonUtil
import app.cashier.login.AndroidUtils
import cn.valririo.www.vo.face.CustomerFaceOfflineInfo
import cn.valririo.www.vo.face.PageQueryCustomerFaceInfo

import data.FaceDataStore

import app.res.FaceCallback
import app.res.FaceInitListener
import app.res.FaceRecognitionManager
import app.res.IdentifyCallback

import face.BaseUrlProvider
import face.FaceRecognizerConfig

import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import log.AppLog

import model.FaceFeature
import model.FaceLocation
import model.FeatureWithLocation

import report.ErrorReporter

import res.StringResIds

import app.session.ApiCallback
import session.CommonApiListener
import app.session.HttpRequest

import app.settings.AppSettings

import app.startup.GlobalState2

import sync.DataSyncManager

import task.FaceDetectRequest
import task.FaceExtractRequest
import task.FaceRecognizeRequest

object ValririoOfflineFaceApi {

    val TAG: String = ValririoOfflineFaceApi::class.java.simpleName

    const val VALRIRIO_AI_OFFLINE = "VALRIRIO_AI_OFFLINE"  //第三方标识
    const val FaceSdkVersion = "1001"    // 版本
    const val platformFaceLibVersion = "Android_" + FaceSdkVersion

    /**
     * Paths appended to ApiConfig.baseUrl for the paged face query and the feature upload.
     */
    const val URL_COMMON = "/zdwlapi/customerFace"
    const val BAIDU_QUERY_CUSTOMER_FACE_INFO = URL_COMMON + "/pageQueryCustomerFaceInfo"
    const val BAIDU_SAVE_FEATURE = URL_COMMON + "/saveFeature"

    var deviceId: String? = null

    /**
     * Guard set by pushAllFeature so that a second bulk push is ignored while one is still running
     * on the background executor; it is cleared when that push ends.
     */
    var isPushAllFeature: Boolean = false

    /**
     * Frame size the cached RenderScript objects were built for; a frame of a different size makes
     * detectAfterVipAuth rebuild them.
     */
    var lastWidth = FaceController.TARGET_WIDTH
    var lastHeight = FaceController.TARGET_HEIGHT

    /**
     * RenderScript context, converter and allocations reused across frames; they live until the
     * frame size changes, destoryRenderScript runs or release is called.
     */
    private var renderScript: RenderScript? = null
    private var yuvToRgbIntrinsic: ScriptIntrinsicYuvToRGB? = null
    private var yuvType: Type.Builder? = null
    private var rgbaType: Type.Builder? = null
    private var inAllocation: Allocation? = null
    private var outAllocation: Allocation? = null

    /**
     * Set by queryAllFaceInfo and cleared only when the paged pull in queryCustomerFaceInfo
     * finishes or fails, so a pull started while one is running is refused with an error.
     */
    internal var isQuerying = false  // 是否正在拉取数据
    /**
     * Single-thread scheduler created by createExecutor; it is null when no periodic pull is
     * running.
     */
    var executor: ScheduledExecutorService? = null
    /**
     * True after the sync in startVipAuthNew succeeds or returns a warning, false after it fails;
     * detect runs that sync only while this is false.
     */
    var isVipAuthSuccess = false

    /**
     * Converts an NV21 frame to an ARGB_8888 bitmap with RenderScript and passes it to
     * detect(bitmap). The input allocation is a flat U8 buffer of nv21.size bytes and the output
     * is an RGBA grid of width × height; both stay cached while the size is unchanged.
     */
    internal fun detectAfterVipAuth(nv21: ByteArray, width: Int, height: Int, listener: IdentifyCallback) {
        // A new frame size invalidates the cached allocations. yuvType is cleared as well because
        // it is the flag checked below; without that the rebuild would be skipped and the nulled
        // allocations dereferenced.
        if (lastWidth != width || lastHeight != height) {
            destoryRenderScript()
            yuvType = null
        }
        lastWidth = width
        lastHeight = height
        if (yuvType == null) {
            renderScript = RenderScript.create(ManagerApp.getInstance())
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))

            yuvType = Type.Builder(renderScript, Element.U8(renderScript)).setX(nv21.size)
            inAllocation = Allocation.createTyped(renderScript, yuvType!!.create(), Allocation.USAGE_SCRIPT)

            rgbaType = Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height)
            outAllocation = Allocation.createTyped(renderScript, rgbaType!!.create(), Allocation.USAGE_SCRIPT)
        }
        // These three calls must run in this order: the frame is loaded, bound as the intrinsic's
        // input, then converted into outAllocation.
        inAllocation!!.copyFrom(nv21)
        yuvToRgbIntrinsic!!.setInput(inAllocation)
        yuvToRgbIntrinsic!!.forEach(outAllocation)
        // A fresh bitmap is made per frame because detect may crop and recycle it.
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        outAllocation!!.copyTo(out)
        detect(out, listener)
    }

    /**
     * Builds the two auth headers for the face API calls: the account name, and authhash, which is
     * the upper-case digest applied twice to the login password.
     */
    internal fun getHeader(): HashMap<String, String> {
        val headers = HashMap<String, String>(1)
        val authhash = EncryptUtil.digest32UpperCase(EncryptUtil.digest32UpperCase(GlobalState2.loginAccount.getPassword()))
        headers["authhash"] = authhash
        val account = GlobalState2.loginAccount.getAccount()
        headers["account"] = account
        return headers
    }


    /**
     * 查询顾客的人脸信息
     */
    internal fun queryCustomerFaceInfo(page: Int, lastQueryTime: String?, listener: QueryFaceApiListener?) {
        // Requests one page of up to 200 face records, filtered by lastQueryTime when one is
        // given. On success it recurses with the next page until curPage × pageSize reaches the
        // total, passing the same lastQueryTime to every page.
        val url = ApiConfig.baseUrl + ValririoOfflineFaceApi.BAIDU_QUERY_CUSTOMER_FACE_INFO
        AppLog.debug("baiduface", "url = $url")

        val data = HashMap<String, Any>()
        data["curPage"] = page
        data["pageSize"] = 200
        // With no lastQueryTime the field is left out of the request entirely.
        if (lastQueryTime != null) {
            data["lastQueryTime"] = lastQueryTime
        }
        data["thirdPartyType"] = ValririoOfflineFaceApi.VALRIRIO_AI_OFFLINE
        data["faceLibVersion"] = ValririoOfflineFaceApi.FaceSdkVersion
        HttpRequest.request(url, getHeader(), ManagerApp.getInstance(), data, PageQueryCustomerFaceInfo::class.java, 0, ApiRequest.getCallbackExecutor(),
            object : ApiCallback {
                // Transport failures end the pull: the listener and the error reporter are told,
                // and isQuerying is released so the next pull can start.
                override fun error(response: ApiRespondData<*>) {
                    listener?.error("拉取人脸数据失败：" + response.getVolleyErrorMessage())
                    ErrorReporter.getInstance().report("拉取人脸数据失败：" + response.getVolleyErrorMessage())
                    AppLog.info(TAG + " useActiveCode = " + response.getRaw())
                    isQuerying = false
                }

                override fun success(response: ApiRespondData<*>) {
                    // Parsing, saving each record and pushing features run on the background
                    // executor rather than on the callback executor.
                    BackgroundExecutor.getInstance().execute(
                        Runnable
                        {
                            AppLog.info("dev----->queryCustomerFaceInfo = " + response.getRaw())
                            if (response.isSuccess()) {
                                val result = response.getResult() as PageQueryCustomerFaceInfo? // 分页对象
                                if (result != null) {
                                    // 每页200条，判断当前拉取的数据是否已达到总条数，没有的话就继续请求
                                    val cur = result.getCurPage() * result.getPageSize()
                                    val total = result.getTotalSize()
                                    val resultList: List<CustomerFaceOfflineInfo> = result.getResult() // 数据列表
                                    if (CollectionUtil.isNotEmpty(resultList)) {
                                        // Every record is saved to the store, but
                                        // pushFeature(list) then pushes only those that pass
                                        // useableData.
                                        for (faceInfo in resultList) {
                                            // 保存到数据库
                                            FaceDataStore.instance.saveFace(faceInfo)
                                        }
                                        // 推送特征值
                                        ValririoOfflineFaceApi.pushFeature(resultList)
                                    }

                                    // Progress example: page 2 of size 200 with a total of 450
                                    // gives cur 400, and 400/450 × 100 truncates to 88. On page 3,
                                    // cur 600 would exceed 450, so the min caps progress at 100.
                                    // No progress is sent when the total is 0.
                                    if (total > 0) {
                                        val progress = (Math.min(cur / total.toFloat(), 1f) * 100).toInt()
                                        AppLog.info("dev----->拉取进度，当前进度：$progress")
                                        listener?.onProgress(progress)
                                    }
                                    // Continuing the example, 400 < 450 requests page 3; after it
                                    // cur is 600, so the pull ends, isQuerying is released and
                                    // success fires. A total of 0 ends the pull on the first page.
                                    if (cur < total) {
                                        AppLog.info("dev----->拉取进度，当前页码：" + (result.getCurPage() + 1))
                                        ValririoOfflineFaceApi.queryCustomerFaceInfo(result.getCurPage() + 1, lastQueryTime, listener)
                                    } else {
                                        AppLog.info("dev----->拉取完成")
                                        isQuerying = false
                                        listener?.success()
                                    }
                                } else {
                                    // A success response with no page object is treated as a
                                    // failed pull.
                                    ErrorReporter.getInstance().report("拉取人脸数据失败：" + response.getRaw())
                                    isQuerying = false
                                    listener?.error("拉取人脸数据失败：" + response.getRaw())
                                }
                            } else {
                                // A response not marked successful also ends the pull and releases
                                // isQuerying.
                                listener?.error("拉取人脸数据失败：" + response.getRaw())
                                ErrorReporter.getInstance().report("拉取人脸数据失败：" + response.getRaw())
                                isQuerying = false
                            }
                        }
                    )

                }
            }
        )
    }

    /**
     * 新增顾客人脸信息
     */
    fun addFaceImage(tag: String, customerUid: Long, imagePath: String) {
        // Extracts a face feature from the image at imagePath using the configured probability
        // threshold, minimum face size and quality control, then uploads it with the image file to
        // the save-feature endpoint. Each local failure is posted on the event bus as an error
        // ApiRespondData tagged tag + "uploadFaceImage", the same tag the upload request carries.
        AppLog.debug(TAG, "imagePath = " + imagePath)
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // Filled by the extractor; only its first entry is read.
        val info = ArrayList<FeatureWithLocation>(1)
        val probThreshold = FaceController.faceConfigModel.getProb_threshold()
        val minFaceSize = FaceController.faceConfigModel.getMinfacesize()
        val qualityControl = FaceController.faceConfigModel.getQualityControl()
        val faceGetFeature = FaceExtractRequest(bitmap, info, 1, probThreshold, minFaceSize, qualityControl)
        val apiTag = tag + "uploadFaceImage"
        FaceRecognitionManager.INSTANCE.extractFeature(
            ManagerApp.getInstance(),
            faceGetFeature,
            object : FaceCallback {
                override fun error(msg: String?) {
                    ApiRespondData<Any>().apply {
                        setTag(apiTag)
                        setStatus("error")
                        setMessage("新增失败，$msg")
                        BusProvider.getInstance().post(this)
                    }
                }

                override fun success() {
                    if (CollectionUtil.isNotEmpty(info)) {
                        val featureWithLocation = info[0]
                        // The upload goes ahead if either the request's error code or the face's
                        // own error code is 0; otherwise the face's error message is posted.
                        if (faceGetFeature.getErrorCode() == 0 || featureWithLocation.location.errorCode == 0) { // 接口检测通过
                            try {
                                // The raw feature bytes are sent as a single-line Base64 string
                                // (NO_WRAP), the same form pushFeature decodes.
                                val featureBase64 = Base64.encode(featureWithLocation.feature, Base64.NO_WRAP).toString(Charsets.UTF_8)

                                val url = ApiConfig.baseUrl + ValririoOfflineFaceApi.BAIDU_SAVE_FEATURE
                                AppLog.debug(ValririoOfflineFaceApi.TAG, "faceFeature = $featureBase64")

                                val data = HashMap<String, Any>()
                                data["channel"] = "ANDROID"  //渠道标识
                                data["thirdPartyType"] = ValririoOfflineFaceApi.VALRIRIO_AI_OFFLINE
                                data["faceLibVersion"] = ValririoOfflineFaceApi.FaceSdkVersion
                                data["platformFaceLibVersion"] = ValririoOfflineFaceApi.platformFaceLibVersion
                                data["useForCustomerAvatar"] = true // 是否用于更新顾客头像
                                data["customerUid"] = customerUid // 顾客id
                                data["faceFeature"] = featureBase64
                                AppLog.info(TAG + " saveFeature = " + JsonUtil.getGson().toJson(data))

                                // The upload goes through the app request queue with the auth
                                // headers, and the image file is sent as the imageFile part.
                                val request = FileUploadRequest(url, data, String::class.java, apiTag, url)
                                request.addHeaders(getHeader())
                                request.setFileInfo("imageFile", "customerPhoto.jpg", imagePath, "application/octet-stream")
                                ManagerApp.getRequestQueue().add(request)
                            } catch (e: IOException) {
                                AppLog.info("Failed to save picture: " + e.message)
                                ApiRespondData<Any>().apply {
                                    setTag(apiTag)
                                    setStatus("error")
                                    setMessage(e.message)
                                    BusProvider.getInstance().post(this)
                                }
                            }

                        } else { // 质量检测不通过
                            ApiRespondData<Any>().apply {
                                setTag(apiTag)
                                setStatus("error")
                                setMessage("新增失败：" + featureWithLocation.location.getErrorMessage(featureWithLocation.location.errorCode))
                                BusProvider.getInstance().post(this)
                            }
                        }
                    } else {
                        // An empty result list means no face was found in the image.
                        ApiRespondData<Any>().apply {
                            setTag(apiTag)
                            setStatus("error")
                            setMessage("新增失败，画面无人脸")
                            BusProvider.getInstance().post(this)
                        }
                    }
                }
            }
        )
    }

    /**
     * Runs a DataSyncManager sync and records its outcome in isVipAuthSuccess; a warning counts as
     * success but is also shown as a toast.
     */
    private fun startVipAuthNew(commonApiListener: CommonApiListener) {
        DataSyncManager.startSync("7300", object : DataSyncManager.SyncListener {
            override fun OnFail(msg: String) {
                isVipAuthSuccess = false
                commonApiListener.error(msg)
            }

            override fun OnSuccess() {
                isVipAuthSuccess = true
                AppLog.info("dev---->成功")
                commonApiListener.success()
            }

            override fun OnWarning(msg: String) {
                isVipAuthSuccess = true
                BusProvider.getInstance().post(ToastEvent(msg))
                commonApiListener.success()
            }
        })
    }

    /**
     * Synchronized with shutdownExecutor so that at most one scheduler exists. The task runs
     * queryAllFaceInfo at once and then every 10 minutes, and a run that finds a pull in progress
     * is refused by isQuerying.
     */
    @Synchronized
    internal fun createExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1)
            executor?.scheduleAtFixedRate({ ValririoOfflineFaceApi.queryAllFaceInfo(null) }, 0L, 10L, TimeUnit.MINUTES)
        }
    }

    /**
     * Stops future scheduled pulls; shutdown lets a pull that is already running finish rather
     * than interrupting it.
     */
    @Synchronized
    fun shutdownExecutor() {
        if (executor != null) {
            executor?.shutdown()
        }
        executor = null
    }

    /** 清空全部特征值 */
    fun clearFeature() {
        FaceRecognitionManager.INSTANCE.clearFeatures()
    }

    /** 删除某个人脸特征值 */
    fun deleteFeature(faceID: String) {
        FaceRecognitionManager.INSTANCE.deleteFeature(faceID)
    }

    /**
     * Frees the RenderScript objects and nulls them. yuvType is left set, so callers that want a
     * rebuild (detectAfterVipAuth, release) clear it themselves.
     */
    @Synchronized
    fun destoryRenderScript() {
        if (renderScript != null) {
            renderScript?.destroy()
            inAllocation?.destroy()
            outAllocation?.destroy()
            yuvToRgbIntrinsic?.destroy()
            renderScript = null
            inAllocation = null
            outAllocation = null
            yuvToRgbIntrinsic = null
        }
    }

    /**
     * Entry point for camera frames. While the recognizer is initializing, the frame is refused
     * with a wait message. With point billing, a frame arriving before the sync has succeeded
     * starts it and is processed only in its success callback; once isVipAuthSuccess is true,
     * frames go straight through.
     */
    fun detect(nv21: ByteArray, width: Int, height: Int, listener: IdentifyCallback) {
        if (FaceRecognitionManager.INSTANCE.isInitializing) {
            listener.onIdentified(false, AndroidUtils.getString(StringResIds.face_initializing_please_wait))
            return
        }
        if (FaceController.isBillByPoint()) {
            if (isVipAuthSuccess) {
                detectAfterVipAuth(nv21, width, height, listener)
            } else {
                startVipAuthNew(object : CommonApiListener {
                    override fun error(msg: String?) {
                    }

                    override fun success() {
                        detectAfterVipAuth(nv21, width, height, listener)
                    }
                })
            }
        } else {
            detectAfterVipAuth(nv21, width, height, listener)
        }
    }

    /**
     * Detects a face in the bitmap and recognizes it if it passes the size, quality and centring
     * checks; each rejection is reported to the listener with a user-facing message and ends
     * processing of that frame.
     */
    fun detect(bitmap: Bitmap, listener: IdentifyCallback) {
        val location = ArrayList<FaceLocation>(1)
        val faceDetect = FaceDetectRequest(
            bitmap,
            location,
            1,
            FaceController.faceConfigModel.getProb_threshold(),
            FaceController.faceConfigModel.getMinfacesize(),
            FaceController.faceConfigModel.getQualityControl()
        )

        detect(
            faceDetect, object : FaceCallback {
                override fun success() {
                    if (CollectionUtil.isNotEmpty(location)) {
                        val loc = location[0]
                        val msg: String
                        AppLog.debug("dev--->", "检测到人脸，开始识别")
                        // Faces that are too small are rejected first: the face width must be at
                        // least the frame width times THRESHOLD_CAPTURE_WIDTH_DIV.
                        if (loc.width < bitmap.width * FaceController.THRESHOLD_CAPTURE_WIDTH_DIV) {
                            msg = AndroidUtils.getString(StringResIds.come_closer)
                            AppLog.info(TAG + " Face TOO SMALL!")
                            listener.onIdentified(false, msg)
                            return
                        }
                        // Quality control passes if either error code is 0.
                        if (faceDetect.getErrorCode() == 0 || loc.errorCode == 0) { // 接口检测通过
                            // 如果人脸在中心位置，开始识别
                            if (loc.centerX > bitmap.width / FaceController.MARGIN_MIN_DIV.toFloat()
                                && loc.centerX < bitmap.width * (FaceController.MARGIN_MIN_DIV - 1) / FaceController.MARGIN_MIN_DIV.toFloat()
                                && loc.centerY > bitmap.height / FaceController.MARGIN_MIN_DIV.toFloat()
                                && loc.centerY < bitmap.height * (FaceController.MARGIN_MIN_DIV - 1) / FaceController.MARGIN_MIN_DIV.toFloat() // 人脸在中心位置
                            ) {
                                // Reached only when the face centre lies strictly inside the band
                                // from 1/d to (d−1)/d of each dimension, where d is
                                // MARGIN_MIN_DIV. Were d 4 on a 640×480 frame, centerX would have
                                // to be between 160 and 480 and centerY between 120 and 360.
                                AppLog.debug(TAG, "Face DETECTING!")

                                // When needCutScreen is set, the frame is cropped around the face
                                // and the full frame is recycled, so bitmap must not be used after
                                // this point.
                                val faceImage = if (FaceController.needCutScreen) {
                                    getCutBitmap(loc, bitmap, true)
                                } else {
                                    bitmap
                                }
                                msg = AndroidUtils.getString(StringResIds.face_identifying)
                                // The request text joins a fixed label with the current time in
                                // milliseconds. On success, FaceDetectSuccessCallback2 reports the
                                // customer uid read back from this same request.
                                val faceRecognize = FaceRecognizeRequest(
                                    faceImage,
                                    "用户开始结算" + System.currentTimeMillis(),
                                    FaceController.updateInfo
                                )
                                recognize(faceRecognize, FaceDetectSuccessCallback2(listener, faceRecognize))
                            } else {
                                AppLog.debug(TAG, "Face POSITION ERROR!")
                                msg = AndroidUtils.getString(StringResIds.a_little_in_the_middle)
                                listener.onIdentified(false, msg)
                            }

                        } else {
                            msg = loc.getErrorMessage(loc.errorCode)
                            AppLog.info(TAG + " qualityControl：" + msg)
                            listener.onIdentified(false, msg)
                        }
                    } else {
                        val msg = AndroidUtils.getString(StringResIds.no_face)
                        listener.onIdentified(false, msg)
                    }
                }

                // A failure always reaches the listener; finish is also called unless the message
                // equals the comparing-failed string, in which case the caller may try again.
                override fun error(msg: String?) {
                    listener.onIdentified(false, msg)
                    if (msg.equals(AndroidUtils.getString(StringResIds.face_tip_comparing_failed))) { // 比对异常可以再次识别
                    } else {
                        listener.finish()
                    }
                }
            }
        )
    }

    /** 裁剪图片
     * @param recycleBitmap 是否回收
     */
    fun getCutBitmap(location: FaceLocation, bitmap: Bitmap, recycleBitmap: Boolean): Bitmap {
        // Crops the face box out of the bitmap, enlarged by a third of its size on each side.
        // Example: centre (300, 200) and a 100×120 face on a 640×480 bitmap give a box of 250..350
        // by 140..260; insets of −33 and −40 grow it to 217..383 by 100..300, and each edge is
        // then clamped to the bitmap.
        val halfWidth = (location.width / 2).toInt()
        val halfHeight = (location.height / 2).toInt()
        val left = Math.max(0, location.centerX.toInt() - halfWidth)
        val right = Math.min(bitmap.width, location.centerX.toInt() + halfWidth)
        val top = Math.max(0, location.centerY.toInt() - halfHeight)
        val bottom = Math.min(bitmap.height, location.centerY.toInt() + halfHeight)
        val rect = Rect(left, top, right, bottom)
        // Negative insets enlarge the rectangle; the clamps below are needed because the grown box
        // may extend past the bitmap near an edge.
        rect.inset(-rect.width() / 3, -rect.height() / 3)
        rect.left = Math.max(0, rect.left)
        rect.right = Math.min(bitmap.width, rect.right)
        rect.top = Math.max(0, rect.top)
        rect.bottom = Math.min(bitmap.height, rect.bottom)
        val cropBitmap = BitmapUtil.cropBitmap(rect, bitmap)
        // The source is recycled only after the crop has been made from it.
        if (recycleBitmap) {
            if (!bitmap.isRecycled) bitmap.recycle()
        }
        return cropBitmap
    }

    /**
     * 初始化
     */
    fun init(context: Context) {
        // Same as the two-argument init, with no listener to notify.
        init(context, null)
    }

    /**
     * 初始化
     */
    fun init(context: Context, faceInitListener: FaceInitListener?) {
        AppLog.info(TAG + "开始初始化人脸 init")
        // Initializes the recognizer with the app files directory, the configured quality control
        // and the GPU setting. On success the stored features are pushed into memory, and after
        // that push an incremental pull runs and the ten-minute scheduler starts; the caller's
        // listener is told of success at once, without waiting for the push.
        FaceRecognitionManager.INSTANCE.initialize(context, FaceRecognizerConfig(
            context.filesDir.absolutePath, FaceController.faceConfigModel.getQualityControl(), AppSettings.isValririoFaceUseGpu()), object : FaceInitListener {
            override fun success() {
                // 把所有特征值推送到内存
                ValririoOfflineFaceApi.pushAllFeature(object : CommonApiListener {
                    override fun success() {
                        ValririoOfflineFaceApi.queryAllFaceInfo(null) // 拉取人脸信息
                        ValririoOfflineFaceApi.createExecutor() // 定时拉取任务
                    }

                    override fun error(msg: String?) {
                    }

                })
                faceInitListener?.success()
            }

            override fun mooelNotExist(faceBaseModel: BaseUrlProvider) {
                faceInitListener?.mooelNotExist(faceBaseModel)
            }

            // Init errors go to the error reporter when a message is present and are always passed
            // on to the listener, if there is one.
            override fun error(msg: String?) {
                msg?.let {
                    ErrorReporter.getInstance().report(msg)
                }

                faceInitListener?.error(msg)
            }
        })


    }

    /**
     * 把所有特征值推送到内存
     */
    @Synchronized
    fun pushAllFeature(commonApiListener: CommonApiListener) {
        // Synchronized check-and-set so that only one bulk push is queued at a time; a caller
        // arriving while one runs returns here and gets no callback.
        if (isPushAllFeature) {
            return
        }
        isPushAllFeature = true
        // 把所有特征值推送到内存
        BackgroundExecutor.getInstance().execute( {
            val baiduFaceInfos = FaceDataStore.instance.queryFeatures(null, null)
            AppLog.info(TAG + " 批量推送特征值数量：" + baiduFaceInfos.size)

            // The old features are cleared only when the store has some, so an empty store leaves
            // the recognizer's memory unchanged.
            if (CollectionUtil.isNotEmpty(baiduFaceInfos)) {
                // 在推送前需要清空原先的特征值
                FaceRecognitionManager.INSTANCE.clearFeatures()
                FaceRecognitionManager.INSTANCE.pushFeatures(baiduFaceInfos)
                ErrorReporter.getInstance().report("批量推送特征值：" + baiduFaceInfos.size)
            }

            // The flag is released on the background thread before success is called.
            isPushAllFeature = false
            commonApiListener.success()
        })
    }

    /**
     * 推送单个人脸特征值
     */
    fun pushFeature(customerFaceInfo: CustomerFaceOfflineInfo) {
        // Pushes one record without the useableData check that the list version applies; a
        // non-zero return code from pushFeatures is sent to the error reporter.
        val features = ArrayList<FaceFeature>(1)
        val feature = FaceFeature()
        feature.customerUid = customerFaceInfo.getCustomerUid()
        feature.feature = Base64.decode(customerFaceInfo.getFeature(), Base64.NO_WRAP)
        features.add(feature)

        val ret = FaceRecognitionManager.INSTANCE.pushFeatures(features)
        if (ret != 0) {
            ErrorReporter.getInstance().report("pushFeature 单个异常：$ret")
        }
    }

    /**
     * 推送多个人脸特征值
     */
    fun pushFeature(customerFaceInfos: List<CustomerFaceOfflineInfo>) {
        // Records failing useableData are skipped, so the pushed list may be shorter than the
        // input, or empty.
        val features = ArrayList<FaceFeature>(customerFaceInfos.size)
        for (customerFaceInfo in customerFaceInfos) {
            if (customerFaceInfo.useableData()) {
                val feature = FaceFeature()
                feature.customerUid = customerFaceInfo.getCustomerUid()
                feature.feature = Base64.decode(customerFaceInfo.getFeature(), Base64.NO_WRAP)
                features.add(feature)
            }
        }
        val ret = FaceRecognitionManager.INSTANCE.pushFeatures(features)
        if (ret != 0) {
            ErrorReporter.getInstance().report("pushFeature 多个异常：$ret")
        }
    }


    fun recognize(faceRecognize: FaceRecognizeRequest, faceListener: FaceCallback) {
        FaceRecognitionManager.INSTANCE.recognize(ManagerApp.getInstance(), faceRecognize, faceListener)
    }

    fun detect(faceDetect: FaceDetectRequest, faceListener: FaceCallback) {
        FaceRecognitionManager.INSTANCE.detectFace(ManagerApp.getInstance(), faceDetect, faceListener)
    }

    /**
     * 所有人脸拉取
     */
    fun queryAllFaceInfo(listener: QueryFaceApiListener?) {
        // Starts an incremental pull from page 1 using the store's last query time, and refuses
        // with an error while another pull is running. isQuerying is set here and released inside
        // queryCustomerFaceInfo; the wrapping listener only forwards results and logs the total
        // time taken.
        if (isQuerying) {
            listener?.error("正在同步中...")
            return
        }
        isQuerying = true
        val lastQueryTime = FaceDataStore.instance.getLastQueryTime()
        AppLog.info(TAG + "开始同步增量人脸数据 " + lastQueryTime)
        val beginTime = System.currentTimeMillis()
        queryCustomerFaceInfo(1, lastQueryTime, object : QueryFaceApiListener {
            override fun success() {

                listener?.success()
                AppLog.info(TAG + "拉取人脸总耗时：" + (System.currentTimeMillis() - beginTime))
            }

            override fun error(msg: String?) {

                listener?.error(msg)
                AppLog.info(TAG + "拉取人脸总耗时：" + (System.currentTimeMillis() - beginTime))
            }

            override fun onProgress(progress: Int) {
                listener?.onProgress(progress)
            }
        })
    }

    /** 清除本地所有人脸缓存  */
    fun clearLocalAllFaces() {
        FaceDataStore.instance.clearAllFaces()
    }

    /** 获取当前库所有人脸数量  */
    fun getFaceCount(): Long {
        return FaceDataStore.instance.countFaces()
    }

    fun getModelVersionShow(): String {
        // Missing versions become empty strings so that no null is passed into the formatted text.
        val modelVersion = FaceRecognitionManager.INSTANCE.modelVersion ?: ""
        val libVersion = FaceRecognitionManager.INSTANCE.libVersion ?: ""
        return AndroidUtils.getString(StringResIds.pospalface_version_show, modelVersion, libVersion)
    }

    /**
     * Tears down in order: stops the scheduler, frees RenderScript, clears yuvType so the next
     * frame rebuilds the converter, then releases the recognizer.
     */
    fun release() {
        shutdownExecutor()
        destoryRenderScript()
        yuvType = null
        FaceRecognitionManager.INSTANCE.release()
    }

}
