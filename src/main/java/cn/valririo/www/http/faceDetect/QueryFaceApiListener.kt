package cn.valririo.www.http.faceDetect

/** Progress and end of a face feature pull. */
interface QueryFaceApiListener {
    fun success()
    fun error(msg: String?)
    fun onProgress(progress: Int)
}
