package com.tormenia.share.report

import android.content.Context
import android.text.TextUtils
import androidx.annotation.RawRes
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

/** What the shared page shows: the car, each section's title with its rows, and whether every section has answered. */
class ShareData(val vin: String, val cynoRia: String, val sections: List<Pair<String, List<String>>>, val hasAllData: Boolean)

/**
 * Makes the report's HTML page from a raw template ({{vin}}, {{cynoria}} and {{sections}} filled in)
 * in the cache's reports folder, which the app's file provider shares; the path is the answer.
 */
class ReportShareService(private val context: Context) {

    /** Fails with ErrorDataNotLoaded when [isReady] turns the report down (it is told whether every section answered). */
    fun createReport(@RawRes template: Int, isReady: (Boolean) -> Boolean, vin: String, data: ShareData): Single<String> = Single.fromCallable {
        if (!isReady(data.hasAllData)) throw ErrorDataNotLoaded()
        val sections = data.sections.joinToString("\n") { (title, rows) ->
            "<h2>${TextUtils.htmlEncode(title)}</h2>" + rows.joinToString("") { "<p>${TextUtils.htmlEncode(it)}</p>" }
        }
        val page = context.resources.openRawResource(template).bufferedReader().use { it.readText() }
            .replace("{{vin}}", TextUtils.htmlEncode(vin))
            .replace("{{cynoria}}", TextUtils.htmlEncode(data.cynoRia))
            .replace("{{sections}}", sections)
        val file = File(File(context.cacheDir, "reports").apply { mkdirs() }, "report_$vin.html")
        file.writeText(page)
        file.path
    }.subscribeOn(Schedulers.io())
}
