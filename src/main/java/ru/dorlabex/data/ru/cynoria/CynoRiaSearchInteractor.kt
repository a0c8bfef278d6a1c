/*
 * Runs a plate search as an Rx chain of SearchOutcome items: input is validated, the request
 * limiter is asked, then the remotely configured sources are tried one at a time in list order.
 * Each source stream emits an InProgress item first and then one SearchResult. An error passes
 * control to the next source. NotFound, or running out of sources, ends the chain with a Manual
 * outcome. The paid card index is not reached through that list walk but through
 * searchPaidKartoteka, which reads a cached response first and only on failure loads two data
 * sources in parallel.
 */
package ru.dorlabex.data.ru.cynoria

import request.RequestPayload
import repository.DataRepository
import core.SearchSource
import persistence.PersistentStorage
import core.AppPrefs
import config.RemoteConfigInteractor
import validation.GosNumValidationUseCase
import imagedata.ImagesData
import logging.Logger
import com.tormenia.models.OsagoDbResponse
import com.google.gson.Gson
import io.reactivex.Observable
import android.webkit.WebView
import java.util.Random
import ru.dorlabex.arch.domain.common.entities.KartotekaInfo
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.SiteRecord
import ru.dorlabex.arch.domain.common.entities.remote.errorOn500
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.arch.domain.common.Preferences
import com.tormenia.domain.RequestLimiterMode
import com.tormenia.domain.SearchKartoteka

/**
 * The constructor receives all collaborators, and the class keeps no mutable state of its own, so
 * each call to search builds an independent stream.
 */
class CynoRiaSearchInteractor(
    private val preferenceRepo: AppPrefs,
    private val requestLimiter: RequestLimitInteractor,
    private val remoteConfigProvider: RemoteConfigInteractor,
    private val analyticsHandler: AnalyticsInteractor,
    private val gson: Gson,
    private val cynoRiaValidationUseCase: GosNumValidationUseCase,
    private val sravniRuDataSource: ApiDataLoader,
    private val alphaDataSource: ApiDataLoader,
    private val nsisDataSource: ApiDataLoader,
    private val autotekaDataSource: ApiDataLoader,
    private val osagoDbDataSource: ApiDataLoader,
    private val persistentStorage: PersistentStorage,
    private val cacheInteractor: CacheInteractor,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val debug: Boolean,
    private val versionCode: Int,
    private val valdeniaCynoriaSearchRepository: ValdeniaCynoriaSearchRepository,
    private val sessionNumberProvider: Preferences,
) {

    /**
     * Invalid input is answered at once, without consulting the limiter. Otherwise nothing past
     * the limiter check happens until its Single emits. On true, the session count is refreshed,
     * the source list is read from remote config, the plate is recorded, and the list walk starts.
     */
    fun search(webView: WebView, cynoria: String): Observable<SearchOutcome> {
        val validationError = cynoRiaValidationUseCase.validate(cynoria)
        if (validationError != null) {
            extAnalyticsInteractor.trackEvent(
                EVENT_PREFIX,
                mapOf(
                    "state" to mapOf(
                        "error" to mapOf(
                            "input" to cynoria,
                        ),
                    ),
                ),
            )
            // The Error carries the validator's own result, and this stream completes after that
            // single item.
            return Observable.just(SearchOutcome.Error(validationError))
        }

        Random().nextInt(100)
        return requestLimiter.canSearch(RequestLimiterMode.CYNORIA.name).flatMapObservable { canSearch ->

            if (!canSearch
            ) {
                // A denied search emits only Limit, so no source is asked and no request is
                // recorded.
                return@flatMapObservable Observable.just(SearchOutcome.Limit)
            }

            sessionNumberProvider.refreshSessionCount()
            val initialSources = remoteConfigProvider.cynoriaSources().toMutableList()

            valdeniaCynoriaSearchRepository.recordRequest(cynoria)
            return@flatMapObservable searchWithSources(initialSources, cynoria, webView)
        }
    }


    /**
     * Splits the list into its first element and the rest. An empty list gives a null source,
     * which searchWithSource turns into the Manual outcome.
     */
    private fun searchWithSources(
        sources: List<SearchSource>,
        cynoria: String,
        webView: WebView,
    ): Observable<SearchOutcome> {
        return searchWithSource(
            cynoria,
            webView,
            sources.firstOrNull(),
            sources.drop(1),
        )
    }

    /**
     * Works through the list recursively. Only an explicit false in isEnabled skips a source, so
     * null counts as enabled; an unknown id is also skipped. Example: for [sravni disabled, alfa,
     * nsis], alfa is asked first; if it errors, nsis is asked; if nsis errors too, the list is
     * empty and Manual is emitted.
     */
    private fun searchWithSource(
        cynoria: String,
        webView: WebView,
        source: SearchSource?,
        remainingSources: List<SearchSource>,
    ): Observable<SearchOutcome> {
        if (source == null) return sendSearchAnalytics(cynoria)

        if (source.isEnabled == false) return searchWithSources(remainingSources, cynoria, webView)

        val observable = when (source.id) {
            "sravni" -> searchSravniRu(cynoria, webView)
            "alfa" -> searchAlpha(cynoria, webView)
            "nsis" -> searchNsis(cynoria, webView)
            // the paid card index is not asked here: the caller confirms it and checks its purchase first
            "autoteka" -> return Observable.just(SearchOutcome.Error(SearchKartoteka(cynoria)))
            else -> return searchWithSources(remainingSources, cynoria, webView)
        }

        // Every item from the source stream goes through handleSearchResult, so the leading
        // InProgress shows up as a Progress outcome before the real result arrives.
        return observable.flatMap { searchResult ->
            handleSearchResult(searchResult, remainingSources, cynoria, webView, source)
        }
    }

    /**
     * This is the end of the chain when sources run out or one reports not found. It logs three
     * fixed events and hands the plate back as Manual.
     */
    private fun sendSearchAnalytics(cynoRia: String): Observable<SearchOutcome> {
        analyticsHandler.logEvent("user_search")
        analyticsHandler.logEvent("user_search_grz")
        analyticsHandler.logEvent("GN_search_tap")
        return Observable.just(SearchOutcome.Manual(cynoRia))
    }

    private fun handleSearchResult(
        searchResult: SearchResult,
        remainingSources: List<SearchSource>,
        cynoRia: String,
        webView: WebView,
        source: SearchSource,
    ): Observable<SearchOutcome> {
        // Only Error continues the walk. NotFound stops here even if later sources remain, and
        // Found maps straight to an outcome.
        return when (searchResult) {
            is SearchResult.Error -> {
                logSearchError(source.id)
                searchWithSources(remainingSources, cynoRia, webView)
            }

            SearchResult.NotFound -> {
                logSearchResult(source.id, found = false)
                sendSearchAnalytics(cynoRia)
            }

            is SearchResult.Found -> {
                logSearchResult(source.id, found = true)
                mapSearchResult(source, searchResult, cynoRia)
            }

            is SearchResult.InProgress -> Observable.just(SearchOutcome.Progress(searchResult.progress))
        }
    }

    private fun mapSearchResult(
        source: SearchSource,
        res: SearchResult.Found,
        cynoria: String,
    ): Observable<SearchOutcome> {
        // A null isRequestMode counts as false. Request mode passes on only the name and plate (and
        // whether the card index found them); every other field is dropped.
        return if (source.isRequestMode == true) {
            Observable.just(SearchOutcome.Request(RequestPayload(res.name, cynoria, kartoteka = source.id == "autoteka")))
        } else {
            Observable.just(
                SearchOutcome.Info(
                    SearchInfo(
                        res.name,
                        res.endDate,
                        res.carInfo,
                        res.price,
                        res.date,
                        res.coord,
                        res.dbCount,
                    ),
                ),
            )
        }
    }

    /**
     * Example: source "alfa" found gives, under MY_PREFIX, the map by → alfa → success → "found".
     */
    private fun logSearchResult(callSource: String, found: Boolean) {
        extAnalyticsInteractor.trackEvent(
            MY_PREFIX,
            mapOf("by" to mapOf(callSource to mapOf("success" to if (found) "found" else "not_found"))),
        )
    }

    /**
     * Unlike the result event, the value here is the plain string "error" rather than a nested
     * map.
     */
    private fun logSearchError(callSource: String) {
        extAnalyticsInteractor.trackEvent(
            MY_PREFIX,
            mapOf("by" to mapOf(callSource to "error")),
        )
    }

    /**
     * A hit needs no error, status 200, a non-empty body and a non-empty title. An empty title
     * means NotFound; anything else, including a parse exception caught by onErrorReturnItem,
     * becomes Error so the next source is tried. The request key passed with the WebView differs
     * for each data source.
     */
    private fun searchNsis(cynoria: String, webView: WebView): Observable<SearchResult> {
        return (
            nsisDataSource.load(RemoteRequest(DataRepository(), "", cynoria, mapOf("webviewYandex" to webView)))
        ).errorOn500()
            .flatMap {
                if (it.error == null && it.statusCode == 200 && it.body.isNotEmpty()) {
                    val cynoriaInfo = gson.fromJson(it.body, NsisPlateInfo::class.java)
                    val title = cynoriaInfo.title
                    if (title.isNotEmpty()) {
                        // Null items are dropped, and the value of the first item whose label
                        // contains that text, ignoring case, is used as car info. If no item
                        // matches, car info is null.
                        val carInfo = cynoriaInfo.items.filterNotNull().find { it.label.contains("Марка и модель ТС", true) }?.value
                        return@flatMap Observable.just(SearchResult.Found(title, null, carInfo, null, null, null, 0))
                    } else {
                        Observable.just(SearchResult.NotFound)
                    }
                } else {
                    Observable.just(SearchResult.Error(""))
                }
            }
            .startWith(SearchResult.InProgress(CynoriaProgress.NSIS))
            .onErrorReturnItem(SearchResult.Error(""))
    }

    /**
     * Only the first response is used; if the loader completes without emitting, the tagged empty
     * ResponseData stands in. A non-200 status is logged as a timeout and treated as Error, so the
     * walk moves on. Unlike the other sources, this one is not passed through errorOn500.
     */
    private fun searchSravniRu(cynoria: String, webView: WebView): Observable<SearchResult> {
        return (
            sravniRuDataSource.load(RemoteRequest(DataRepository(), "", cynoria, mapOf("webViewSravni" to webView)))
        )
            .doOnSubscribe {
                analyticsHandler.logEvent("GN_SRAVNI_request")
            }
            .first(ResponseData.empty("sravni-ru2"))
            .flatMapObservable {
                if (it.statusCode == 200) {
                    val sravniRuInfo = gson.fromJson(it.body, SiteRecord::class.java)
                    // A null parse result or isFound() not true both count as not found, which
                    // ends the whole walk.
                    if (sravniRuInfo?.isFound() == true) {
                        val name = sravniRuInfo.name
                        analyticsHandler.logEvent(
                            "GN_SRAVNI_request_getData",
                        )
                        // Despite its name, phone holds the brand and model joined by a space.
                        // Brand only gives just the brand, and when both are null the value is
                        // null rather than an empty string.
                        val phone = listOfNotNull(sravniRuInfo.brand, sravniRuInfo.model)
                            .takeIf { it.isNotEmpty() }
                            ?.joinToString(" ")
                        val coords = sravniRuInfo.coords
                        val price = sravniRuInfo.price
                        val dateRaw = sravniRuInfo.date
                        // Removes every non-word character, so "a.b-c" becomes "abc"; a null date
                        // stays null.
                        val date = dateRaw?.replace("\\W".toRegex(), "")
                        Observable.just(SearchResult.Found(name, null, phone, price, date, coords, 0))
                    } else {
                        analyticsHandler.logEvent(
                            "GN_SRAVNI_request_notFound",
                        )
                        Observable.just(SearchResult.NotFound)
                    }
                } else {
                    analyticsHandler.logEvent(
                        "GN_SRAVNI_request_timeOut",
                    )
                    Observable.just(SearchResult.Error(""))
                }
            }
            .startWith(SearchResult.InProgress(CynoriaProgress.SRAVNIRU))
            .onErrorReturnItem(SearchResult.Error(""))
    }

    /**
     * This source has no NotFound path. Status 200 with a non-empty body is always Found; any
     * other response is Error and passes on to the next source.
     */
    private fun searchAlpha(cynoria: String, webView: WebView): Observable<SearchResult> {
        return (
            alphaDataSource.load(
                RemoteRequest(
                    DataRepository(),
                    "",
                    cynoria,
                    mapOf("webView1" to webView),
                ),
            )
        ).errorOn500()
            .flatMap {
                if (it.statusCode == 200 && it.body.isNotEmpty()) {
                    val cynoriaInfo = gson.fromJson(it.body, SiteRecord::class.java)
                    val name = cynoriaInfo.name
                    val car = listOfNotNull(cynoriaInfo.brand, cynoriaInfo.model)
                        .takeIf { it.isNotEmpty() }
                        ?.joinToString(" ")
                    val price = cynoriaInfo.price
                    val date = cynoriaInfo.date?.replace("\\W".toRegex(), "")
                    val coords = cynoriaInfo.coords
                    Observable.just(SearchResult.Found(name, null, car, price, date, coords, 0))
                } else {
                    Observable.just(SearchResult.Error(""))
                }
            }
            .startWith(SearchResult.InProgress(CynoriaProgress.ALPHA))
            .onErrorReturnItem(SearchResult.Error(""))
    }

    /** The paid card index (the list's "autoteka" source), once the user has confirmed it and it is bought. */
    fun searchPaidKartoteka(webView: WebView, cynoria: String): Observable<SearchOutcome> {
        // first() throws if remote config lists no "autoteka" source, and it does so before any
        // stream is returned.
        val source = remoteConfigProvider.cynoriaSources().first { it.id == "autoteka" }
        // The remaining list is empty, so an Error here leads straight to Manual, just as NotFound
        // does.
        return searchKartoteka(webView, cynoria).flatMap { handleSearchResult(it, emptyList(), cynoria, webView, source) }
    }

    /**
     * The cached response is read first. Its body yields fullName, or failing that name; an empty
     * result gives NotFound. A parse failure leaves model null, so it also gives NotFound rather
     * than Error.
     */
    private fun searchKartoteka(webView: WebView, cynoria: String): Observable<SearchResult> {
        return cacheInteractor.loadResponse(cynoria, "api:kartoteka")
            .toObservable()
            .flatMap {
                val model = runCatching { gson.fromJson(it.body, KartotekaInfo::class.java) }.getOrNull()
                var text = model?.fullName
                // Example: fullName null and name "X" gives text "X". If both are null, orEmpty
                // makes the text empty.
                if (model == null || text == null) {
                    text = model?.name.orEmpty()
                }
                if (text.isEmpty()) {
                    Observable.just(SearchResult.NotFound)
                } else {
                    Observable.just(
                        SearchResult.Found(
                            text,
                            null,
                            model?.carInfo,
                            null,
                            model?.date,
                            null,
                            0,
                        ),
                    )
                }
            }
            .onErrorResumeNext { _: Throwable -> // no cached response: load from the data sources
                val kartotekaInfo =
                    (
                        autotekaDataSource.load(
                            RemoteRequest(
                                DataRepository(),
                                cynoria,
                                cynoria,
                                mapOf("view:webView3" to webView, "loadgosnum" to true, "analytics_from" to "kartoteka"),
                            ),
                        )
                    ).errorOn500()

                // OSAGO failures are turned into a successful null result, so zip still pairs it
                // with the card index response. Only a card index failure can fail the pair.
                val osagoDb =
                    (
                        osagoDbDataSource.load(
                            RemoteRequest(
                                DataRepository(),
                                cynoria,
                                cynoria,
                                mapOf("view:webView3" to webView, "loadgosnum" to true),
                            ),
                        )
                    ).errorOn500()
                        .map { Result.success<ResponseData?>(it) }
                        .onErrorReturnItem(
                            Result.success(null),
                        )

                // Zip waits for one item from each stream and pairs them in order.
                Observable.zip<ResponseData, Result<ResponseData?>, Pair<ResponseData, Result<ResponseData?>>>(kartotekaInfo, osagoDb) { info, db -> Pair(info, db) }
                    .flatMap {
                        val data = it.first
                        val db = it.second
                        // Both raw values are logged before either one is inspected.
                        Logger.log("$data")
                        Logger.log("$db")

                        // Status 500 or 404 gives an Error. Because nothing remains in the list,
                        // that Error ends in Manual.
                        if (data.statusCode == 500 || data.statusCode == 404) {
                            Observable.just(SearchResult.Error(""))
                        } else {
                            val kartotekaData = gson.fromJson(data.body, ImagesData::class.java)
                            // A null OSAGO result leaves osagoData null, so dbCount falls back to
                            // 0.
                            val osagoData = db.getOrNull()?.body?.let { gson.fromJson(it, OsagoDbResponse::class.java) }
                            val model = kartotekaData.text!!
                            val endDate: String? = null
                            // Example: an OSAGO response with three items gives a dbCount of 3.
                            val dbCount = osagoData?.items?.size ?: 0
                            // The card index text fills both the name and car info slots, and
                            // photoUrl goes into the coordinates slot.
                            Observable.just(SearchResult.Found(model, endDate, kartotekaData.text, null, null, kartotekaData.photoUrl, dbCount))
                        }
                    }
            }
            .startWith(SearchResult.InProgress(CynoriaProgress.KARTOTEKA))
            .onErrorReturnItem(SearchResult.Error(""))
    }

    /**
     * MY_PREFIX tags the per-source outcome events; EVENT_PREFIX tags only the invalid-input event
     * sent from search.
     */
    private companion object {
        private const val MY_PREFIX = "regplate_search"
        private const val EVENT_PREFIX = "regplate_search_screen"
    }
}
