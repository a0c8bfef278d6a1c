/*
 * Error callback for a keyed cache query. It logs the requested keys and mode, then passes the
 * throwable to the single-response emitter if that emitter has not been disposed.
 */
package ru.dorlabex.arch.domain.common.interactors

import timber.log.Timber
import io.reactivex.SingleEmitter
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class HitErrorHandler(
        private val vin: List<String>,
        private val mode: String,
        private val emitter: SingleEmitter<ResponseData>
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.tag("CacheProvider").d("Hit Error $vin mode: $mode")
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }
}
