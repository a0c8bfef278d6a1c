/*
 * Looks up vehicle report data by VIN or by a plate-style key, trying a cached response first and
 * falling back to the API only when the cache load or parse fails. Each network response is sent
 * to analytics by its status and written to the cache before being wrapped in a CalreriaResult. A
 * plate lookup also writes the same body under the vehicle's VIN key, so a later VIN lookup for
 * that vehicle can be answered from the cache. Photo ids from a result are fetched one request
 * each and gathered into a list of Uri.
 */
package ru.dorlabex.data.remote.ru

import android.net.Uri
import com.tormenia.api.ru.RuApiService
import com.tormenia.models.calreria2.Calreria2ApiData
import com.google.gson.Gson
import calreria.CalreriaResult
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

/**
 * The cache, API, Gson and analytics collaborators are shared by both lookups, and cache entries
 * are kept apart only by the key strings "calreria-2-vin" and "calreria-2-gn".
 */
class CalreriaV2Repository(
    private val cacheProvider: CacheInteractor,
    private val apiService: RuApiService,
    private val gson: Gson,
    private val analyticsHandler: AnalyticsInteractor,
) {

    fun fetchByVin(vin: String): Single<CalreriaResult> {
        // The cache is tried first. Any failure to load or parse the cached entry falls through to
        // the network call, and any final error becomes CalreriaResult(null), so callers never see
        // an error.
        return cacheProvider.loadResponse(vin, "calreria-2-vin")
                .map { gson.fromJson(it.body, Calreria2ApiData::class.java) }
                .onErrorResumeNext { _ ->
                    apiService.calreriaV2ByVin(vin, "lanrano_front")
                            .doOnSubscribe {
                                // This is inside onErrorResumeNext, so the request event is logged
                                // only when the cache path failed and a real request is made.
                                analyticsHandler.logEvent("CALRERIA2_request", mapOf("name" to "VIN"))
                            }
                            .doOnSuccess { data ->
                                (when (data.status) {
                                    // The branch uses the status field of the response body, not
                                    // the HTTP call outcome, so a 404 or any other status still
                                    // arrives here as a success.
                                    200 -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_getData", mapOf("name" to "VIN"))
                                    }
                                    404 -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_notFound", mapOf("name" to "VIN"))
                                    }
                                    else -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_error", mapOf("name" to "VIN"))
                                    }
                                }).run {
                                    // The when only logs, and run then stores the body regardless
                                    // of which branch ran, so 404 and error statuses are cached
                                    // just like a 200.
                                    cacheProvider.storeResponse(
                                            vin, "calreria-2-vin",
                                            ResponseData(gson.toJson(data), null, data.status, "calreria-2-vin")
                                    )
                                }
                            }
                            .timeout(60L, TimeUnit.SECONDS)
                            .doOnError {
                                // Placed after timeout, so it logs transport failures and the
                                // 60-second timeout alike, while bad status codes were already
                                // logged in doOnSuccess.
                                analyticsHandler.logEvent("CALRERIA2_request_error", mapOf("name" to "VIN"))
                            }
                }
                .map { calreriaApiData -> CalreriaResult(calreriaData = calreriaApiData) }
                .onErrorReturn { CalreriaResult(null) }
    }

    /**
     * Same flow as vinData, but keyed by the plate under "calreria-2-gn".
     */
    fun fetchByCynoRia(cynoria: String): Single<CalreriaResult> {
        // The key is the plate string passed in, so the same vehicle looked up by VIN uses a
        // separate cache entry.
        return cacheProvider.loadResponse(cynoria, "calreria-2-gn")
                .map { gson.fromJson(it.body, Calreria2ApiData::class.java) }
                .onErrorResumeNext { _ ->
                    apiService.calreriaV2ByCynoRia(cynoria, "lanrano_front")
                            .doOnSubscribe {
                                analyticsHandler.logEvent("CALRERIA2_request", mapOf("name" to "GN"))
                            }
                            .doOnSuccess { data ->
                                (when (data.status) {
                                    200 -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_getData", mapOf("name" to "GN"))
                                    }
                                    404 -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_notFound", mapOf("name" to "GN"))
                                    }
                                    else -> {
                                        analyticsHandler.logEvent("CALRERIA2_request_error", mapOf("name" to "GN"))
                                    }
                                }).run {
                                    // The VIN copy is written only when the body has a non-blank
                                    // vehicle VIN; null or blank values skip it, and the plate
                                    // entry below is still stored.
                                    data.vehicle?.vin?.takeIf(String::isNotBlank)?.let {
                                        cacheProvider.storeResponse(
                                                it, "calreria-2-vin",
                                                ResponseData(
                                                        gson.toJson(data),
                                                        null,
                                                        data.status,
                                                        "calreria-2-vin"
                                                )
                                        )
                                    }
                                    // The plate key is written after the optional VIN entry, with
                                    // the same serialized body and status.
                                    cacheProvider.storeResponse(
                                            cynoria, "calreria-2-gn",
                                            ResponseData(gson.toJson(data), null, data.status, "calreria-2-gn")
                                    )
                                }
                            }
                            .timeout(60L, TimeUnit.SECONDS)
                            .doOnError {
                                analyticsHandler.logEvent("CALRERIA2_request_error", mapOf("name" to "GN"))
                            }
                }
                .map { calreriaApiData -> CalreriaResult(calreriaData = calreriaApiData) }
                .onErrorReturn { CalreriaResult(null) }
    }

    /**
     * flatMapSingle runs the requests concurrently and collects them in completion order, so the
     * list may not follow the order of data.photos. Unlike the lookups, there is no onErrorReturn
     * here, so one failed photo fails the whole Single, and an empty photos list gives an empty
     * list.
     */
    fun getPhotos(data: CalreriaResult): Single<List<Uri>> {
        // Each photo id is used as is in the request and substituted into the URL through %s.
        return Observable.fromIterable(data.photos)
                .flatMapSingle { photo ->
                    apiService.calreriaPhoto(
                            "calreria",
                            photo,
                            String.format("https://api.example/vin/calreria_v2_photo_get/%s/lanrano_front", photo)
                    )
                }.toList()
    }

    companion object
}
