package com.example

import android.content.Context
import android.content.Intent
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File

/**
 * DownloadService's work: fetches the intent's "url" into the cache as "<pdfId>.pdf", then
 * broadcasts "Load" with its progress: 100 once the file is there, else 0.
 */
class DownloadHandler {

    fun handleIntent(context: Context, intent: Intent) {
        val done = Intent("Load").setPackage(context.packageName).putExtra("progress", 0)
        try {
            OkHttpClient().newCall(Request.Builder().url(intent.getStringExtra("url")!!).build()).execute().use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                val target = File(context.cacheDir, intent.getStringExtra("pdfId") + ".pdf")
                val part = File(target.path + ".part")
                part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                part.renameTo(target)
                done.putExtra("progress", 100)
            }
        } catch (e: Exception) {
            Timber.e(e, "PDF download failed")
        }
        context.sendBroadcast(done)
    }
}
