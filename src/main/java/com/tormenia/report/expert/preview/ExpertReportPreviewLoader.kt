/*
 * Resolves a vehicle history item for a VIN by trying several sources in turn until one yields a
 * result. load races a cached report against a LANMENO request and falls back to loadRemote on
 * failure. loadRemote runs the web loader, which can be re-run with a captcha through
 * submitCaptcha. When that does not yield a 200 history page, it falls back to loadOther, which
 * retries LANMENO and then a WebView report fetch. One CompositeDisposable per loadRemote call is
 * shared with loadOther, so disposing it ends the captcha stream and every fallback together.
 */
package com.tormenia.report.expert.preview

import android.webkit.WebView
import com.tormenia.models.RuLanmeno
import ru.tordalia.lanrano.model.history.HistoryResponse
import com.tormenia.report.expert.LanmenoWarningData
import com.tormenia.report.expert.ReportPages
import com.tormenia.report.expert.interactors.AvtoRuInteractor
import com.tormenia.report.expert.interactors.ReportState
import com.tormenia.report.expert.interactors.fetchReport
import com.google.gson.Gson
import lanmeno.DocumentTypes
import lanmeno.CaptchaResponse as LanmenoCaptchaRequest
import lanmeno.ValueHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.subscribeSingleWithHandlers
import ru.dorlabex.arch.domain.common.ext.subscribeWithHandlers
import ru.dorlabex.arch.domain.common.ext.toObservable
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/**
 * Combines the cache, LANMENO and web-report sources into one KartotekaHistoryItem for a VIN.
 */
class ExpertReportPreviewLoader(
    private val ruLanmenoDataLoader: ApiDataLoader,
    private val webLanmenoLoader: ApiDataLoader,
    private val autoRuInteractor: AvtoRuInteractor,
    private val gson: Gson
) {

    /**
     * Receives progress signals only from the WebView fallback in loadOther: Loading(true) while
     * the report is fetched, Hidden once it has started.
     */
    val warningSubject = PublishSubject.create<LanmenoWarningData>()
    /**
     * Carries captcha answers into loadRemote. As a PublishSubject it keeps no value, so an answer
     * submitted while no loadRemote subscription is active is lost.
     */
    private val captchaSubject = PublishSubject.create<ValueHolder<LanmenoCaptchaRequest>>()

    /**
     * The captcha-driven web LANMENO loader comes first. Any failure or non-200 history result moves
     * on to loadOther.
     */
    fun loadRemote(
        vin: String,
        genericDataRepository: DataRepository,
        webView: WebView,
        analyticsHandler: AnalyticsInteractor?
    ): Single<KartotekaHistoryItem> {
        // Created per call and passed into loadOther, so the captcha stream and all fallback
        // subscriptions end in one dispose. RxJava runs the cancellable after onSuccess or
        // onError, so finishing the emitter also disposes it.
        val compositeDisposable = CompositeDisposable()
        return Single.create { emitter ->
            emitter.setCancellable { compositeDisposable.dispose() }
            // startWith(ValueHolder(null)) sends the first web request with a null captcha
            // parameter. switchMap then drops any in-flight request each time a new captcha
            // arrives and reissues it with that captcha.
            compositeDisposable.add(
                captchaSubject.startWith(ValueHolder(null))
                    .switchMap { captchaData ->
                        webLanmenoLoader.load(
                            Observable.just(
                                RemoteRequest(
                                    DataRepository(),
                                    vin,
                                    null,
                                    params = mapOf(
                                        "captcha" to captchaData.value?.let { gson.toJson(it) }
                                    ),
                                )
                            )
                        )
                            .map { reports ->
                                // statuses 2 and 6 are re-marked as 8 and 9, which the filter below holds back
                                reports.map { report ->
                                    when (report.dataType) {
                                        2 -> report.copy(dataType = 8)
                                        6 -> report.copy(dataType = 9)
                                        else -> report
                                    }
                                }
                            }
                            .doOnNext {
                                // Every report is saved, including ones just re-marked 8 or 9, so
                                // the repository receives them even when the filter below drops
                                // the batch.
                                it.forEach {
                                    genericDataRepository.saveResponse(it, true)
                                }
                            }
                            .filter { !it.any { it.dataType == 8 || it.dataType == 9 } }
                            .map { reports ->
                                val diagnostic = reports.find { it.mode == "diagnostic" }
                                // find returns the first report of each mode, or null when the
                                // batch has none. Missing pages therefore reach ReportPages as
                                // nulls.
                                val wanted = reports.find { it.mode == "wanted" }
                                val history = reports.find { it.mode == "history" }
                                val restricted = reports.find { it.mode == "restricted" }
                                val aiusdtp = reports.find { it.mode == "aiusdtp" }
                                // Counts reports rather than checking modes. For example, if
                                // DocumentTypes.all() listed five types and four reports arrived,
                                // isCompleted would be false.
                                val isCompleted = reports.size == DocumentTypes.all().size
                                // Arguments are positional. Only the history page is read in
                                // onNext below.
                                ReportPages(
                                    aiusdtp,
                                    restricted,
                                    wanted,
                                    history,
                                    diagnostic,
                                    null,
                                    null,
                                    isCompleted,
                                    null,
                                    null
                                )
                            }
                    }
                    .subscribeWithHandlers(
                        onNext = { report ->
                            val page = report.history
                            if (page != null) {
                                // If the history page is null, nothing happens here and the Single
                                // keeps waiting for a later emission, such as one after a captcha
                                // is submitted. Codes 201 and 404 take the same fallback as every
                                // other non-200 code.
                                when (page.statusCode) {
                                    201,
                                    404 -> {
                                        // The fallback subscription goes into the same composite.
                                        // When it reaches the emitter, the emitter's cancellable
                                        // disposes everything, including this captcha stream.
                                        compositeDisposable.add(
                                            loadOther(vin, webView, analyticsHandler, compositeDisposable).subscribeSingleWithHandlers(
                                                { result ->
                                                    if (!emitter.isDisposed) {
                                                        emitter.onSuccess(result)
                                                    }
                                                },
                                                { error ->
                                                    if (!emitter.isDisposed) {
                                                        emitter.onError(error)
                                                    }
                                                }
                                            )
                                        )
                                    }
                                    200 -> {
                                        // Only a 200 page is parsed, with its body read as a
                                        // HistoryResponse.
                                        val history =
                                            gson.fromJson(page.body, HistoryResponse::class.java)
                                        emitter.onSuccess(KartotekaHistoryItem.History(history, ""))
                                    }
                                    else -> {
                                        compositeDisposable.add(
                                            loadOther(vin, webView, analyticsHandler, compositeDisposable).subscribeSingleWithHandlers(
                                                { result ->
                                                    if (!emitter.isDisposed) {
                                                        emitter.onSuccess(result)
                                                    }
                                                },
                                                { error ->
                                                    if (!emitter.isDisposed) {
                                                        emitter.onError(error)
                                                    }
                                                }
                                            )
                                        )
                                    }
                                }
                            }
                        },
                        onError = {
                            compositeDisposable.add(
                                loadOther(vin, webView, analyticsHandler, compositeDisposable).subscribeSingleWithHandlers(
                                    { result ->
                                        if (!emitter.isDisposed) {
                                            emitter.onSuccess(result)
                                        }
                                    },
                                    { error ->
                                        if (!emitter.isDisposed) {
                                            emitter.onError(error)
                                        }
                                    }
                                )
                            )
                        }

                    )
            )
        }
    }

    /**
     * Wraps the answer so switchMap reissues the web request with it serialized by Gson.
     */
    fun submitCaptcha(lanmenoCaptchaRequest: LanmenoCaptchaRequest) {
        captchaSubject.onNext(ValueHolder(lanmenoCaptchaRequest))
    }

    /**
     * Takes only the first emission from the loader and the first response within it. An empty
     * result or invalid parsed data becomes a NullPointerException, which loadOther treats as the
     * cue to try the WebView fetch.
     */
    private fun loadRuLanmeno(vin: String): Single<KartotekaHistoryItem> {
        return ruLanmenoDataLoader.load(Observable.just(RemoteRequest(DataRepository(), vin)))
            .firstOrError()
            .flatMap { response ->
                val data = response.firstOrNull()
                if (data == null) {
                    Single.error(NullPointerException())
                } else {
                    val gibData = gson.fromJson(data.body, RuLanmeno::class.java)
                    if (gibData != null && gibData.isValid()) {
                        Single.just(KartotekaHistoryItem.LanmenoReport(gibData, ""))
                    } else {
                        Single.error(NullPointerException())
                    }
                }
            }
    }

    /**
     * Entry point. Order is cache or LANMENO race first, then loadRemote (web loader with
     * captcha), then loadOther (LANMENO again, then WebView).
     */
    fun load(
        vin: String,
        genericDataRepository: DataRepository,
        webView: WebView,
        analyticsHandler: AnalyticsInteractor?
    ): Single<KartotekaHistoryItem> {
        // Maps the interactor's cached data to a Report item with an empty message.
        val cached = autoRuInteractor.loadWithCache(vin)
            .map { KartotekaHistoryItem.Report(it.data, "") }
        // A fresh repository makes this bypass stored LANMENO data, leaving the
        // cached branch as the only cache hit.
        val rugibdd = ruLanmenoDataLoader.load(
            request = RemoteRequest(
                DataRepository(),
                vin,
                null,
            )
        ).firstOrError()
            .flatMap { response ->
                val gibData = gson.fromJson(response.body, RuLanmeno::class.java)
                // Gson can return null, for example for an empty body, so the null check comes
                // before isValid. Both failures become an error so the merge can fall through.
                if (gibData != null && gibData.isValid()) {
                    Single.just(KartotekaHistoryItem.LanmenoReport(gibData, ""))
                } else {
                    Single.error(NullPointerException())
                }
            }
        // Whichever of the cache and the LANMENO request succeeds first wins. Without delayError, a
        // failure in either one before the other succeeds fails the merge, and the code then falls
        // back to loadRemote.
        return Single.merge(
            cached,
            rugibdd
        ).firstOrError()
            .doOnError { Logger.error(it) }
            .doOnSuccess { Logger.debug(it.toString()) }
            .onErrorResumeNext {
                // Receives any error of the race, which was already logged by doOnError, and
                // restarts the lookup through the web loader.
                loadRemote(vin, genericDataRepository, webView, analyticsHandler)
            }
    }

    /**
     * Sources are tried in order: LANMENO by VIN first, then the WebView report fetch. Loading and
     * Started only update warningSubject. Only Success and Empty complete the Single.
     */
    private fun loadOther(
        vin: String,
        webView: WebView,
        analyticsHandler: AnalyticsInteractor?,
        compositeDisposable: CompositeDisposable
    ): Single<KartotekaHistoryItem> {
        // Same LANMENO-by-VIN request that load may already have made, this time without the cache
        // beside it.
        return loadRuLanmeno(vin)
            .onErrorResumeNext {
                // Runs only when loadRuLanmeno failed. The fetch streams ReportState updates
                // through the given WebView and records analytics through the optional handler.
                Single.create { emitter ->
                    compositeDisposable.add(
                        autoRuInteractor.fetchReport(
                            vin = vin,
                            webView = webView,
                            analyticsHandler = analyticsHandler
                        ).toObservable()
                            .subscribe(
                                { state ->
                                    when (state) {
                                        is ReportState.Success ->
                                            if (!emitter.isDisposed) {
                                                // Success and Empty check isDisposed because the
                                                // stream may keep emitting after the Single has
                                                // finished.
                                                emitter.onSuccess(KartotekaHistoryItem.Report(state.data, ""))
                                            }
                                        is ReportState.Loading -> {
                                            // Loading and Started report progress to observers of
                                            // warningSubject without completing the Single.
                                            warningSubject.onNext(LanmenoWarningData.Loading(true))
                                        }
                                        is ReportState.Started ->
                                            warningSubject.onNext(LanmenoWarningData.Hidden)
                                        is ReportState.Empty ->
                                            if (!emitter.isDisposed) {
                                                emitter.onSuccess(KartotekaHistoryItem.Empty)
                                            }
                                    }
                                },
                                {
                                    if (!emitter.isDisposed) {
                                        // A fetch error ends the whole chain. No further source is
                                        // tried after the WebView.
                                        emitter.onError(it)
                                    }
                                }
                            )
                    )
                    // Disposes the composite shared with loadRemote, so cancelling this Single
                    // also ends the caller's captcha stream and fetch subscriptions.
                    emitter.setCancellable {
                        compositeDisposable.dispose()
                    }
                }
            }
            .doOnSubscribe {
                // Logs each subscription to the fallback chain.
                Logger.debug("PreviewLoader on subscribe")
            }
            .doOnDispose {
                // Logs when the fallback chain is disposed, which happens when the outer
                // loadRemote Single is cancelled.
                Logger.debug("PreviewLoader on dispose")
            }
    }
}
