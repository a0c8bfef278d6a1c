/*
 * Adapts VinFormerRepository to the GenericProDataLoader contract. It reads an optional
 * extra_answer parameter, loads data for the request's VIN, and re-tags the single result with
 * this loader's mode before emitting it as a one-element list. Errors are logged and passed on,
 * and the stream times out after 60 seconds.
 */
package ru.dorlabex.data.remote.ru

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.data.remote.RemoteOptions

class VinZalvevoDataLoader(
    private val vinFormerRepository: VinFormerRepository,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:vinformer")) {

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        // A missing parameter becomes an empty string, so the repository falls back to the bare
        // "vin-" cache key. Any other value is turned into text with toString.
        val extraAnswer = request.params["extra_answer"]?.toString().orEmpty()

        return vinFormerRepository.load(request.vin, extraAnswer)
            .toObservable()
            .map { ResponseData(it.body, it.error, it.statusCode, mode, it.fromCache, it.dataType) }
            .map<List<ResponseData>> { listOf(it) }
            .doOnError { Logger.log(it) }
            .timeout(60L, TimeUnit.SECONDS)
    }

    /**
     * Every item this loader emits carries this value in place of the repository's source tag.
     */
    override val mode = "vin_zalvevo"

    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        // Both the base check and the equality check on extra_answer must pass.
        return super.isSameRequest(one, two) && isSameExtraAnswer(one, two)
    }

    // Answers are compared by value
    private fun isSameExtraAnswer(one: RemoteRequest, two: RemoteRequest) =
        one.params["extra_answer"] == two.params["extra_answer"]
}
