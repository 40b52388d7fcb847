package cn.valririo.www.http.faceDetect

import app.res.FaceCallback
import app.res.IdentifyCallback
import task.FaceRecognizeRequest

/**
 * Passed to recognize in detect: hands the found customer (by uid) or the error to the listener.
 */
class FaceDetectSuccessCallback2(listener: IdentifyCallback, faceRecognize: FaceRecognizeRequest) : FaceCallback {
    private var listener: IdentifyCallback? = null
    private var faceRecognize: FaceRecognizeRequest? = null

    init {
        this.listener = listener
        this.faceRecognize = faceRecognize
    }

    override fun success() {
        listener?.onIdentified(true, faceRecognize?.getCustomerUid().toString())
    }

    override fun error(msg: String?) {
        listener?.onIdentified(false, msg)
    }
}
