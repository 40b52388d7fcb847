/*
 * Works out, once in the constructor, the local path, download URL and native library paths for a
 * face recognition model, then hands them out through read-only getters. The local model path
 * joins the external storage root, a hidden folder and the zip name. The download URL builds on
 * the base URL inherited from BaseUrlProvider. The library paths sit under the model folder inside
 * the given native root, picked by Build.CPU_ABI.
 */
package face

import android.os.Build
import android.os.Environment
import java.io.File

class FaceRecognizerConfig(soRootPath: String, qualityControl: Int, useGpu: Boolean) :
    BaseUrlProvider() {

    private var localModelPath: String
    private var faceLibPath: String
    private var recognizerLibFile: String = "libFAIRecognizer.so"
    private var cvLibName = "Ai_cv.Vendor"
    private var modelZipName = "FAIRecognizer_ad_101_1001.zip"
    private var modelDirName = "pospalface"
    private var soRootDir: String
    private var ompLibPath: String
    private var faceNativeLibPath: String
    private var minFaceSize: Int
    private var threshold: Float
    private val qualityControl: Int
    private val useGpu: Boolean

    init {
        this.qualityControl = qualityControl
        this.useGpu = useGpu
        // The model zip is stored in a hidden .valririo folder on external storage.
        localModelPath =
            Environment.getExternalStorageDirectory().absolutePath + "/.valririo" + File.separator + modelZipName
        // No separator is added after the base URL, so base URL B gives B followed by
        // vendor_ai_lab/face/common/FAIRecognizer_ad_101_1001.zip.
        faceLibPath = "${getBaseUrl()}vendor_ai_lab/face/common/${modelZipName}"
        // Example: soRootPath /data/x gives /data/x/pospalface, which both library paths below
        // build on.
        soRootDir = soRootPath + File.separator + modelDirName

        minFaceSize = 50
        threshold = 0.5f
        // Native libraries are only provided for the ARM ABIs
        ompLibPath = if (Build.CPU_ABI == "armeabi-v7a") {
            "$soRootDir/armeabi-v7a/libomp.so"
        } else if (Build.CPU_ABI == "arm64-v8a") {
            "$soRootDir/arm64-v8a/libomp.so"
        } else {
            ""
        }
        // Uses the same ABI choice as ompLibPath, so on any other ABI both library paths stay
        // empty strings rather than null.
        faceNativeLibPath = if (Build.CPU_ABI == "armeabi-v7a") {
            "$soRootDir/armeabi-v7a/$recognizerLibFile"
        } else if (Build.CPU_ABI == "arm64-v8a") {
            "$soRootDir/arm64-v8a/$recognizerLibFile"
        } else {
            ""
        }
    }

    fun getLocalModelPath(): String {
        return this.localModelPath
    }

    fun getFaceLibPath(): String {
        return this.faceLibPath
    }

    fun getRecognizerLibFile(): String {
        return this.recognizerLibFile
    }

    fun getModelZipName(): String {
        return this.modelZipName
    }

    fun getModelDirName(): String {
        return this.modelDirName
    }

    fun getOmpLibPath(): String {
        return this.ompLibPath
    }

    fun getFaceNativeLibPath(): String {
        return this.faceNativeLibPath
    }

    fun isUseGpu(): Boolean {
        return this.useGpu
    }

}
