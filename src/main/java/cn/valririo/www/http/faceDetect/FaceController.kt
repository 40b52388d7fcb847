package cn.valririo.www.http.faceDetect

import app.download.DownloadListener
import archive.ZipExtractTask
import app.download.Downloader
import app.model.DownloadModel
import app.res.FaceInitListener
import app.settings.AppSettings
import app.settings.PrefStore
import cn.valririo.www.app.ManagerApp
import face.BaseUrlProvider
import face.FaceRecognizerConfig
import log.AppLog
import model.DateTimeUtil
import model.ExtractSettings
import model.SessionHelper
import report.ErrorReporter
import java.io.File

/**
 * Face settings of the camera page and the engine's start at cashier sign-in: when the model is
 * not on the pad it is downloaded, unpacked into the engine's folder and the engine started again.
 */
object FaceController {
    val TARGET_WIDTH = AppSettings.getFaceCameraTargetWidth("640")
    val TARGET_HEIGHT = AppSettings.getFaceCameraTargetHeight("480")

    /** A face narrower than this share of the frame is asked to come closer. */
    val THRESHOLD_CAPTURE_WIDTH_DIV = AppSettings.getFaceWidthPercentage().removeSuffix("%").toFloat() / 100

    /** The face centre must lie inside the frame minus 1/MARGIN_MIN_DIV on each side. */
    const val MARGIN_MIN_DIV = 4

    var needCutScreen = true
    var updateInfo = false
    val faceConfigModel = FaceConfigModel()

    /** Point billing: each recognition needs the store's face service checked first. */
    fun isBillByPoint(): Boolean {
        return PrefStore.get("FaceBillByPoint", "0") == "1"
    }

    fun faceDetectInit() {
        ValririoOfflineFaceApi.init(ManagerApp.getInstance(), object : FaceInitListener {
            override fun success() {
                AppLog.info("face engine ready")
            }

            override fun mooelNotExist(faceBaseModel: BaseUrlProvider) {
                downloadModel(faceBaseModel as FaceRecognizerConfig)
            }

            override fun error(msg: String?) {
                AppLog.info("face engine failed: $msg")
            }
        })
    }

    /** Fetches the model zip, unpacks it and starts the engine once more (no further download). */
    private fun downloadModel(config: FaceRecognizerConfig) {
        val zip = File(config.getLocalModelPath())
        Downloader().download(DownloadModel(config.getFaceLibPath(), zip.parent, zip.name), object : DownloadListener {
            override fun updateProgress(progress: Int) {
            }

            override fun success() {
                val context = ManagerApp.getInstance()
                unzipModel(zip, File(context.filesDir, config.getModelDirName()))
                ValririoOfflineFaceApi.init(context)
            }

            override fun failure(msg: String) {
                ErrorReporter.getInstance().report("face model download failed: $msg")
            }
        })
    }

    private fun unzipModel(zip: File, dir: File) {
        ZipExtractTask(DateTimeUtil(zip, Charsets.UTF_8), null, ExtractSettings(), null)
            .execute(ZipExtractTask.ZipTaskParams(dir.path, SessionHelper(8192)))
    }
}
