/*
 * Callbacks a download reports through: progress, success, or failure with a message.
 */
package app.download

interface DownloadListener {
     fun updateProgress(progress: Int)
     fun success()
     fun failure(msg: String)
}
