/*
 * Holds an identify listener and a recognize request given at construction, and implements the
 * face callback with success and error handlers that take no action on either outcome.
 */
package cn.valririo.www.http.faceDetect

import app.res.FaceCallback
import app.res.IdentifyCallback
import task.FaceRecognizeRequest

class FaceDetectSuccessCallback1(listener: IdentifyCallback, faceRecognize: FaceRecognizeRequest) : FaceCallback {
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
