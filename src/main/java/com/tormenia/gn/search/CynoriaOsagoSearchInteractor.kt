/*
 * Resolves a cynoria string to a CynoriaInfo, first from the cache entry under type "cynoria_rsa".
 * If that lookup or its JSON parse fails, it starts an activity through the navigator with a fresh
 * random tag. It then waits for the first ActivityResultEvent published on the shared Rx subject
 * for that tag. A usable result is parsed as an OsagoResponse, written to the cache under two keys
 * and returned. A timeout, missing id or cancellation becomes a typed error instead.
 */
package com.tormenia.gn.search

import navigation.AppNavigator
import shared.SharedRxService
import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.reactivex.Single
import java.util.UUID
import osago.OsagoResponse
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.errors.CancelledException
import ru.dorlabex.arch.domain.common.errors.NotFoundException
import ru.dorlabex.arch.domain.common.errors.TimeoutException
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.ru.cynoria.CynoriaInfo
import ru.dorlabex.pres.base.ActivityResultEvent

class CynoriaOsagoSearchInteractor(
    private val cacheRepository: CacheInteractor,
    private val gson: Gson,
    private val analyticsInteractor: AnalyticsInteractor,
    private val sharedRxService: SharedRxService,
    private val appNavigator: AppNavigator
) {

    /**
     * Any error from the cache path, whether a miss or bad JSON, falls through to the interactive
     * request, so the returned Single may only complete after the user finishes the started
     * activity.
     */
    fun load(fragment: Fragment, cynoRia: String): Single<CynoriaInfo> {
        return cacheRepository.loadResponse(cynoRia, "cynoria_rsa")
            .map { gson.fromJson(it.content(), CynoriaInfo::class.java) }
            .onErrorResumeNext { _: Throwable ->
                analyticsInteractor.logEvent("GN_RSA_request")
                // A new random tag per request lets only this call's result reach the subscriber
                // below.
                val rxTag = UUID.randomUUID().toString()
                val intent = appNavigator.cynoriaRsaIntent(cynoRia, rxTag)
                fragment.startActivity(intent)
                // Events of other types on the subject are skipped, and firstOrError ends the
                // Single after the first matching event.
                return@onErrorResumeNext sharedRxService.subject(rxTag)
                    .ofType(ActivityResultEvent::class.java)
                    .firstOrError()
                    .map {
                        val data = it.data()
                        // Because && binds tighter than ||, this branch runs for RESULT_OK with
                        // data, or for code -2 with or without data.
                        when {
                            // a result code of -2 is accepted even without data
                            data != null && it.resultCode() == Activity.RESULT_OK || it.resultCode() == -2 -> {
                                val responseString = data?.getStringExtra("result")
                                // Both sentinel strings are treated as a timeout rather than a
                                // not-found result.
                                if (responseString == "rsa timeout" || responseString == "bad captcha") {
                                    analyticsInteractor.logEvent("GN_RSA_request_notFound")
                                    throw TimeoutException()
                                }
                                // Gson returns null for a null string, as when code -2 arrives
                                // without data, and the empty OsagoResponse is used then.
                                val osagoResponse = gson.fromJson(responseString, OsagoResponse::class.java)
                                    ?: OsagoResponse(emptyList())
                                if (osagoResponse.id().isNullOrEmpty()) {
                                    analyticsInteractor.logEvent("GN_RSA_request_notFound")
                                    throw NotFoundException()
                                }
                                analyticsInteractor.logEvent("GN_RSA_request_getData")
                                val cynoRiaInfo = CynoriaInfo(cynoRia, osagoResponse.id() ?: "", false)
                                // The raw response is cached under its own id with type
                                // "osago:nsis", so a later lookup by that id can be served from
                                // cache.
                                cacheRepository.storeResponse(
                                    osagoResponse.id() ?: "",
                                    "osago:nsis",
                                    ResponseData(responseString ?: "", null, 200, "osago:nsis", false, 1)
                                )
                                // Writing the cynoria-to-id mapping makes the next load for the
                                // same cynoRia take the cache path and skip the activity.
                                cacheRepository.storeResponse(
                                    cynoRia, "cynoria_rsa",
                                    ResponseData(gson.toJson(cynoRiaInfo), null, 200, "cynoria_rsa")
                                )
                                return@map cynoRiaInfo
                            }
                            else -> {
                                analyticsInteractor.logEvent("GN_RSA_request_cancel")
                                throw CancelledException()
                            }
                        }
                    }
            }
    }

}
