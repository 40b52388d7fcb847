/*
 * Downloads one file over HTTP with OkHttp and streams it into a local directory, reporting
 * progress and the result through a DownloadListener. A single downloading flag rejects a new
 * request while one is running. That flag is cleared in the failure callback or in the finally
 * block of the response handler. Both callbacks run on OkHttp's background thread, not on the
 * caller's thread.
 */
package app.download

import log.AppLog
import app.model.DownloadModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Downloader{
    private var currentCall: Call? = null
    private var downloading = false

    fun download(model: DownloadModel, listener: DownloadListener) {
        if (downloading) {
            listener.failure("下载中，请稍候...")
            return
        }
        downloading = true

        val downloadPath = model.getDownloadPath()
        AppLog.info("Downloader---->moodel.downloadPath = $downloadPath")

        // URL 增加随机参数
        val downloadUrl = "$downloadPath?random=${System.currentTimeMillis()}"
        AppLog.info("Downloader---->增加随机参数 下载url = $downloadUrl")

        val request: Request = Request.Builder().url(downloadUrl).build()
        val okHttpClient = OkHttpClient()
        // The call is kept in currentCall; enqueue returns at once and the response arrives later
        // in one of the two callbacks.
        currentCall = okHttpClient.newCall(request)
        currentCall?.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                downloading = false
                listener.failure(e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                var fileOutputStream: FileOutputStream? = null
                try {
                    if (response.isSuccessful) {
                        // With no body the handler returns without calling the listener, but
                        // finally still closes the response and clears the flag.
                        val body = response.body ?: return
                        val inputStream = body.byteStream()
                        val downloadFile = model.getLocalDir() + File.separator + model.getFileName()
                        val file = File(model.getLocalDir())
                        if (!file.exists()) {
                            // Creates the target directory and any missing parents before the file
                            // is opened.
                            file.mkdirs()
                        }
                        AppLog.info("Downloader---->moodel.localPath = $downloadFile")
                        fileOutputStream = FileOutputStream(downloadFile)

                        val buffer = ByteArray(4096)
                        val totalSize = body.contentLength()
                        var downloadedSize = 0L

                        var length: Int
                        while (inputStream.read(buffer).also { length = it } != -1) {
                            fileOutputStream.write(buffer, 0, length)
                            downloadedSize += length

                            // Progress is a whole percentage: 4096 of 10000 bytes gives 409600 /
                            // 10000 = 40. When the server sends no length, contentLength() is -1
                            // and every update reports -1.
                            val progress = if (totalSize != -1L) {
                                (downloadedSize * 100 / totalSize).toInt()
                            } else {
                                -1
                            }
                            listener.updateProgress(progress)
                        }
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        inputStream.close()
                        listener.success()
                    } else {
                        // A 404 gets a fixed not-found message; any other code uses the HTTP
                        // reason phrase.
                        val errorMessage = when (response.code) {
                            404 -> "下载失败:" + "找不到数据"
                            else -> "下载失败:" + response.message
                        }
                        listener.failure(errorMessage)
                    }
                } catch (e: Exception) {
                    listener.failure("下载失败:$e")
                } finally {
                    // On the success path the stream is already closed; runCatching ignores any
                    // error from closing it again.
                    runCatching { fileOutputStream?.close() }
                    response.close()
                    downloading = false
                }
            }
        })
    }

}
