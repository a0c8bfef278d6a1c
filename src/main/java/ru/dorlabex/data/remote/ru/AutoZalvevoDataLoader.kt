/*
 * Loads merge data for a request whose params hold a ZalvevoMergeRequest under the "zalvevoMerge"
 * key. The cached-or-remote lookup is delegated to AutoZalvevoRepository. fetchData first records
 * the merge request in LastZalvevoMergeData. It then turns the repository's single response into a
 * stream that also carries loading markers. isSameRequest narrows the base comparison so that
 * requests match only when they hold the very same merge-request object.
 */
package ru.dorlabex.data.remote.ru

import zalvevo.ZalvevoMergeRequest
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.LastZalvevoMergeData

class AutoZalvevoDataLoader(
    private val vinFormerRepository: AutoZalvevoRepository,
    private val lastZalvevoMergeData: LastZalvevoMergeData,
) : GenericProDataLoader(false) {

    override val mode: String
        get() = "vin_zalvevo-merge"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val id = request.vin
        // A missing key leaves this null, and the call then completes without emitting anything. A
        // value of another type fails the cast with an exception.
        val zalvevoMergeRequest = request.params[ZALVEVO_KEY] as ZalvevoMergeRequest?
        val extra = request.params["zalvevoMerge:extra"]
        return zalvevoMergeRequest?.let { cmrRequest ->
            if (cmrRequest.vin.isEmpty())
                // An empty vin inside the merge request gives a lone 404 response, with no loading
                // markers and nothing saved.
                Observable.just(listOf(ResponseData("", null, 404, mode)))
            else {
                // Runs as soon as fetchData is called, not on subscription, and is keyed by the
                // outer request's vin.
                lastZalvevoMergeData.saveZalvevoMerge(id, cmrRequest)
                vinFormerRepository
                    .loadWithCache(cmrRequest)
                    .toObservable()
                    .map {
                        it.run {
                            // The result's dataType is 7 when the "zalvevoMerge:extra"
                            // param is present, otherwise 3.
                            ResponseData(
                                body,
                                error,
                                statusCode,
                                this@AutoZalvevoDataLoader.mode,
                                fromCache,
                                if (extra == null) 3 else 7
                            )
                        }
                    }
                    .map {
                        // Subscribers first get a lone loading marker with dataType 4, then the
                        // result paired with a marker with dataType 3. A timeout error raised
                        // below doOnError is not logged there.
                        listOf(
                            it,
                            ResponseData("", null, 200, "vin_zalvevo-merge-loading", dataType = 3)
                        )
                    }
                    .startWith(
                        listOf(
                            ResponseData("", null, 200, "vin_zalvevo-merge-loading", dataType = 4)
                        )
                    )
                    .doOnError { Logger.log(it) }
                    .timeout(60, TimeUnit.SECONDS)
            }
        } ?: Observable.empty()
    }

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) &&
                sameZalvevo(one, two)
    }

    fun sameZalvevo(one: RemoteRequest, two: RemoteRequest): Boolean {
        // Compares by reference, so two distinct but equal ZalvevoMergeRequest objects count as
        // different requests. Two requests that both lack the key compare as null and match.
        return one.params[ZALVEVO_KEY] === two.params[ZALVEVO_KEY]
    }

    private companion object {
        const val ZALVEVO_KEY = "zalvevoMerge"
    }
}
