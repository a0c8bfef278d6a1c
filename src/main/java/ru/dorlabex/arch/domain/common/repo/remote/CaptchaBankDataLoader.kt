/*
 * Answers a VIN request in the bank mode by reading the cached response for that VIN, and falls
 * back to a locally built reply when the cache lookup fails. Each result is wrapped in a one-item
 * list. isSameRequest extends the base comparison, so requests that differ only in extra_mode are
 * not the same.
 */
package ru.dorlabex.arch.domain.common.repo.remote

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

public class CaptchaBankDataLoader(
    private val gson: Gson,
    private val cacheProvider: CacheInteractor
) : GenericProDataLoader(false) {
    override val mode: String = "bank"

    /**
     * The fallback runs only when the cache Single errors, and the resulting Single emits once, so
     * the list always holds exactly one item.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> =
        cacheProvider
            .loadResponse(request.vin, mode)
            .onErrorResumeNext { loadCaptchaData(request) }
            .map { listOf(it) }
            .toObservable()

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean =
        super.isSameRequest(one, two) && hasSameExtraMode(one.params, two.params)

    /**
     * Compares with equals, so a key missing from both maps counts as the same mode.
     */
    private fun hasSameExtraMode(one: Map<String, Any?>, two: Map<String, Any?>): Boolean =
        one["extra_mode"] == two["extra_mode"]

    // In extra mode the request never completes from here; otherwise an empty response is emitted.
    private fun loadCaptchaData(request: RemoteRequest): Single<ResponseData> =
        if (request.params["extra_mode"] == "1") {
            Single.never()
        } else {
            Single.just(ResponseData("", null, 1, mode))
        }
}
