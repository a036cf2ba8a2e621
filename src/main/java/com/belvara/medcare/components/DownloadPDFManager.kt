package com.belvara.medcare.components

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.URLUtil
import com.belvara.medcare.interfaces.DownloadPDFListener
import com.belvara.medcare.interfaces.api.DownloadInterface
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Downloads the documents (PDFs) that the web portals (e-appointment, wellness) offer: init with the
 * portal API's base URL, then downloadFile asks the API's ViewDownloadDocument for the document and
 * saves it in the Download folder (the app's own when init was given a context, else the shared
 * one). The listener hears the saved file's path or the error, on the main thread.
 */
class DownloadPDFManager {
    private lateinit var api: DownloadInterface
    private var context: Context? = null

    fun init(baseUrl: String, context: Context? = null) {
        this.context = context?.applicationContext
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DownloadInterface::class.java)
    }

    /**
     * endpoint is the query string of the page's download link ("DocumentID=…&…"), whose pairs are
     * the request body; params are the request's headers (Authorization, Cookie). progressListener
     * picks the API: 2 the wellness portal's General/ViewDownloadDocument, any other the
     * e-appointment v9/EAppointment/ViewDownloadDocument.
     */
    fun downloadFile(
        endpoint: String,
        params: Map<out String?, String?>,
        listener: DownloadPDFListener,
        progressListener: Int
    ) {
        val headers = HashMap<String, String>()
        for ((key, value) in params) if (key != null && value != null) headers[key] = value
        val body = queryParameters(endpoint)
        val call: Call<ResponseBody> =
            if (progressListener == 2) api.downloadFileWellness(headers, body) else api.downloadFile(headers, body)

        thread(name = "DownloadPDFManager") {
            val main = Handler(Looper.getMainLooper())
            try {
                val response = call.execute()
                val responseBody = response.body()
                if (!response.isSuccessful || responseBody == null) {
                    val error = response.errorBody()?.string()
                    main.post { listener.onDownloadFailed(if (error.isNullOrEmpty()) "HTTP ${response.code()} ${response.message()}" else error) }
                    return@thread
                }
                val file = File(downloadFolder(), fileName(response.headers()["Content-Disposition"]))
                responseBody.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                main.post { listener.onDownloadSuccess(file.absolutePath) }
            } catch (e: Exception) {
                main.post { listener.onDownloadFailed(e.message ?: e.toString()) }
            }
        }
    }

    /**
     * Hands a PDF link of the page to the system's download manager, with the web view's cookies
     * for the link; it is saved in the app's Download folder with a notification when done.
     */
    fun downloadPdfFromURL(context: Context, url: String) {
        val name = URLUtil.guessFileName(url, null, "application/pdf")
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType("application/pdf")
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
        CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("cookie", it) }
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    private fun downloadFolder(): File {
        val folder = context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        folder.mkdirs()
        return folder
    }

    private companion object {
        /** The pairs of a query string ("a=1&b=x%20y"), decoded. */
        fun queryParameters(query: String): HashMap<String, String> {
            val map = HashMap<String, String>()
            for (pair in query.removePrefix("?").split('&')) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                val key = if (i < 0) pair else pair.substring(0, i)
                val value = if (i < 0) "" else pair.substring(i + 1)
                map[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
            }
            return map
        }

        /** The file name the server gives (Content-Disposition), else Document_<time>.pdf. */
        fun fileName(contentDisposition: String?): String {
            val given = contentDisposition
                ?.let { Regex("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(it) }
                ?.groupValues?.get(1)?.trim()
                ?.let { URLDecoder.decode(it, "UTF-8").substringAfterLast('/') }
            return if (!given.isNullOrEmpty()) given
            else "Document_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()) + ".pdf"
        }
    }
}
