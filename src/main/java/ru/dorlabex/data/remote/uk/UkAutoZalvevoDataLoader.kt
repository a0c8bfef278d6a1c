/*
 * Serves merge data for requests that carry a ZalvevoMergeRequest with a non-empty VIN. It first
 * emits a response built from any extra data supplied with the request, then the result of
 * UkAutoZalvevoRepository, each as a one-element list. Requests without such a merge get a single
 * 404 response. Two requests match only when their keys are equal and they hold the very same
 * merge object.
 */
package ru.dorlabex.data.remote.uk

import com.tormenia.models.ZalvevoMergeResponse
import com.google.gson.Gson
import zalvevo.ZalvevoMergeRequest
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

class UkAutoZalvevoDataLoader(
    private val vinFormerRepository: UkAutoZalvevoRepository,
    private val gson: Gson
) : GenericProDataLoader(false) {

    /**
     * This name is the source tag on every response this loader builds, including the 404 one.
     */
    override fun sourceName(): String = "vin_zalvevo-merge"

    override fun proData(request: RemoteRequest): Observable<List<ResponseData>> {
        // The cast is nullable, so an absent key gives null, but a value of another type throws
        // ClassCastException.
        val zalvevoMerge = request.params["zalvevoMerge"] as ZalvevoMergeRequest?
        val hasZalvevoMerge = zalvevoMerge?.vin()?.isNotEmpty() == true
        // Only the presence of this key matters; its value is never read.
        val isZalvevoMergeFromExtra = request.params["zalvevoMerge:extra"] != null

        val extraData = request.params["zalvevoMerge:extra:data"] as ZalvevoMergeResponse?
        if (hasZalvevoMerge) {
            // Non-null here because hasZalvevoMerge is only true for a non-null request. The
            // stream emits two lists: first the extra-data response tagged 4, with empty data when
            // none is given, then the loaded one.
            return vinFormerRepository.load(zalvevoMerge!!)
                .toObservable()
                .map {
                    // The last argument is 7 when the merge came from "zalvevoMerge:extra",
                    // otherwise 3.
                    ResponseData(
                        it.requestId,
                        it.cacheId,
                        it.data,
                        sourceName(),
                        it.fromCache,
                        if (isZalvevoMergeFromExtra) {
                            7
                        } else {
                            3
                        }
                    )
                }
                .startWith(
                    ResponseData(
                        extraData?.run { gson.toJson(this) }.orEmpty(),
                        null,
                        200,
                        sourceName(),
                        false,
                        4
                    )
                )
                .map<List<ResponseData>> { listOf(it) }
                .doOnError { Logger.d(it) }
                .timeout(60L, TimeUnit.SECONDS)
        }
        // Reached when the merge request is absent, has a null VIN or has an empty VIN. Unlike the
        // merge path, no timeout or error logging is applied here.
        return Observable.just(listOf(ResponseData("", null, 404, sourceName())))
    }

    // Merge requests are compared by identity
    private fun isSameZalvevoMerge(one: RemoteRequest, two: RemoteRequest) =
        one.params["zalvevoMerge"] === two.params["zalvevoMerge"]

    /**
     * Skips super.isSameRequest and compares key() directly, then compares the merge object by
     * reference. Two separate merge requests with the same contents therefore still count as
     * different.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return one.key() == two.key() && isSameZalvevoMerge(one, two)
    }
}
