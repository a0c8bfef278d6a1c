/*
 * Error callback for the load-all cache query. It logs the mode and forwards the throwable to the
 * list emitter only if that emitter has not been disposed.
 */
package ru.dorlabex.arch.domain.common.interactors

import timber.log.Timber
import io.reactivex.SingleEmitter
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class HitAllErrorHandler(
        private val mode: String,
        private val emitter: SingleEmitter<List<ResponseData>>
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.tag("CacheProvider").d("Hit Error mode: $mode")
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }
}
