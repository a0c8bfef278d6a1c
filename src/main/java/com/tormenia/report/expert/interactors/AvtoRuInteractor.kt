/*
 * Fetches a vehicle report for a VIN through an ApiDataLoader and maps the responses to
 * ActionListener states. Both methods send a RemoteRequest with a new DataRepository and flag set,
 * and parse a 200 body into AvtoRuReport. loadWithCache keeps only the first response, while
 * loadWithCaptcha maps every emission, so captcha or block states can come before the report.
 */
package com.tormenia.report.expert.interactors

import avtoru.AvtoRuReport
import repository.DataRepository
import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

class AvtoRuInteractor(
    private val autoRuLoader: ApiDataLoader,
    private val gson: Gson
) {

    /**
     * Only the first response counts; an empty stream or any non-200 status fails the Single.
     */
    fun loadWithCache(vin: String): Single<ActionListener.Found> {
        val request = RemoteRequest(
            DataRepository(),
            vin,
            null,
            emptyMap(),
            flag = true
        )
        return autoRuLoader.load(request).firstOrError().flatMap {
            if (it.statusCode == 200) {
                val report = gson.fromJson(it.body, AvtoRuReport::class.java)!!
                Single.just(ActionListener.Found(report))
            } else {
                Single.error(NullPointerException())
            }
        }
    }

    fun loadWithCaptcha(
        vin: String,
        webView: WebView,
        analyticsHandler: AnalyticsInteractor?
    ): Observable<ActionListener> {
        // Passes the WebView and the nullable analytics handler to the loader under fixed keys.
        val request = RemoteRequest(
            DataRepository(),
            vin,
            null,
            mapOf(
                "analytics" to analyticsHandler,
                "webviewAvtoRu" to webView
            ),
            flag = true
        )
        return autoRuLoader.load(request)
            .flatMap {
                // dataType is tested first, so dataType 2 gives CaptchaRequired even when the
                // status is 200.
                when {
                    it.dataType == 2 -> Observable.just(ActionListener.CaptchaRequired)
                    it.dataType == 4 -> Observable.just(ActionListener.Blocked)
                    it.statusCode == 200 -> {
                        val reportData: AvtoRuReport? = gson.fromJson(it.body, AvtoRuReport::class.java)
                        // Null or empty items fail here, whereas loadWithCache accepts such a
                        // report.
                        if (reportData == null || reportData.items.isNullOrEmpty()) {
                            Observable.error(NullPointerException())
                        } else {
                            Observable.just(ActionListener.Found(reportData))
                        }
                    }
                    it.statusCode == 404 -> Observable.just(ActionListener.NotFound)
                    else -> Observable.error<ActionListener>(NullPointerException())
                }
            }
    }

}
