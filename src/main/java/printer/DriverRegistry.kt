package printer

import android.graphics.Bitmap
import android.util.Base64
import api.ApiConfig
import app.concurrent.BackgroundExecutor
import cn.valririo.www.mo.SdkCloudPrinter
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The cloud driver of each brand: 1 Feie, 2 Yly, 3 Chase, 4 and 5 XP. */
object DriverRegistry {
    private val drivers = mapOf(1 to "feie", 2 to "yly", 3 to "chase", 4 to "xp", 5 to "xp")

    /** The printer's brand driver; a printer of no known brand (or none) gets the Feie one. */
    fun findDriver(printer: SdkCloudPrinter?): PrintDriver =
        CloudDriver(drivers[printer?.brand] ?: "feie")
}

/**
 * Posts the content as a form (sn: the printer's cloud id, content, kind) to
 * cloudPrint/{brand}/{receipt|label|image} under ApiConfig.baseUrl, off the calling thread; the
 * brand's reply goes to the callback, which tells success by the brand's own fields.
 */
class CloudDriver(private val brand: String) : PrintDriver {

    override fun printReceipt(printer: SdkCloudPrinter, content: String, callback: PrintCallback) =
        post(printer, "receipt", content, callback)

    override fun printLabel(printer: SdkCloudPrinter, content: String, callback: PrintCallback) =
        post(printer, "label", content, callback)

    override fun printImage(printer: SdkCloudPrinter, bitmap: Bitmap, callback: PrintCallback) {
        val png = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        post(printer, "image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), callback)
    }

    private fun post(printer: SdkCloudPrinter, kind: String, content: String, callback: PrintCallback) {
        val form = "sn=" + URLEncoder.encode(printer.sn ?: "", "UTF-8") +
                "&content=" + URLEncoder.encode(content, "UTF-8")
        BackgroundExecutor.getInstance().execute {
            var reply = ""
            var failure: Exception? = null
            try {
                val conn = URL(ApiConfig.baseUrl + "cloudPrint/" + brand + "/" + kind).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                conn.outputStream.use { it.write(form.toByteArray(Charsets.UTF_8)) }
                val ok = conn.responseCode == HttpURLConnection.HTTP_OK
                reply = (if (ok) conn.inputStream else conn.errorStream)?.use { String(it.readBytes(), Charsets.UTF_8) } ?: ""
                if (!ok) failure = IllegalStateException("HTTP " + conn.responseCode)
            } catch (e: Exception) {
                failure = e
            }
            if (failure == null) callback.onSuccess(reply) else callback.onError(failure, reply)
        }
    }
}
