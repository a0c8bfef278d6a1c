package ru.dorlabex.data.ru.webgibdd.internal

import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

/** One GIBDD check: mode is its cache key, checkType the service's name for it, path the address after check/auto/. */
data class ModeOptions(val mode: String, val checkType: String, val path: String)

/** The GIBDD checks' analytics: a check started, and its result. */
interface LanmenoAnalytics {
    fun logLoadStart(mode: String)
    fun logResult(mode: String, data: ResponseData)
}

/** Loads one GIBDD check for a VIN with a solved captcha; a found result is cached under the check's mode. */
abstract class ModeDataLoader(private val cacheProvider: CacheInteractor) {

    abstract fun loadMode(vin: String, token: String, word: String, modeOptions: ModeOptions): Single<ResponseData>

    fun load(vin: String, token: String, word: String, modeOptions: ModeOptions): Single<ResponseData> =
        loadMode(vin, token, word, modeOptions)
            .doOnSuccess { if (it.statusCode == 200) cacheProvider.storeResponse(vin, modeOptions.mode, it) }

    /** The service's answer under its checkType: its status (or code: 201 is a captcha not passed), else 500. */
    fun processResponse(vin: String, body: String, checkType: String): Observable<ResponseData> = Observable.fromCallable {
        val json = JsonParser.parseString(body).asJsonObject
        val status = (json["status"] ?: json["code"])?.asInt ?: 500
        ResponseData(body, null, status, checkType)
    }
}
