package cn.valririo.www.http.faceDetect

import app.res.FaceCallback
import app.res.IdentifyCallback
import task.FaceRecognizeRequest

/**
 * Passed to recognize in detect. Neither success nor error is forwarded to the stored listener.
 */
class FaceDetectSuccessCallback2(listener: IdentifyCallback, faceRecognize: FaceRecognizeRequest) : FaceCallback {
    private var listener: IdentifyCallback? = null
    private var faceRecognize: FaceRecognizeRequest? = null

    init {
        this.listener = listener
        this.faceRecognize = faceRecognize
    }

    override fun success() {

    }

    override fun error(msg: String?) {

    }
}
