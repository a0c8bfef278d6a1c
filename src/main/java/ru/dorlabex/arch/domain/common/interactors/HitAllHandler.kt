/*
 * Success callback for the load-all cache query. It turns each CacheEntry into a ResponseData
 * flagged fromCache and emits the whole list once, unless the emitter was disposed. It also copies
 * the entry key onto each result, which the single-entry handler leaves out.
 */
package ru.dorlabex.arch.domain.common.interactors

import timber.log.Timber
import io.reactivex.SingleEmitter
import model.CacheEntry
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class HitAllHandler(
        private val mode: String,
        private val emitter: SingleEmitter<List<ResponseData>>
) : (List<CacheEntry>) -> Unit {

    /**
     * Maps every entry in order; an empty list succeeds with an empty list. Unlike HitHandler,
     * extra is carried into extra.
     */
    override fun invoke(data: List<CacheEntry>) {
        Timber.tag("CacheProvider").d("Hit: vin: mode $mode with data")
        // A disposed emitter means the subscriber is gone, so the mapped list is neither built nor
        // emitted.
        if (!emitter.isDisposed) {
            emitter.onSuccess(
                    data.map {
                        ResponseData(
                                it.body,
                                null,
                                statusCode = it.statusCode,
                                mode = it.mode,
                                fromCache = true,
                                age = it.age,
                                extra = it.extra,
                                key = it.key
                        )
                    }
            )
        }
    }
}
