/*
 * Success callback for a keyed cache query. It converts the one CacheEntry returned into a
 * ResponseData marked fromCache, copying body, status code, mode and age. It emits that result
 * unless the emitter is disposed. The entry's key and extra are not copied.
 */
package ru.dorlabex.arch.domain.common.interactors

import timber.log.Timber
import io.reactivex.SingleEmitter
import model.CacheEntry
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class HitHandler(
        private val vin: List<String>,
        private val mode: String,
        private val emitter: SingleEmitter<ResponseData>
) : (CacheEntry) -> Unit {

    override fun invoke(data: CacheEntry) {
        Timber.tag("CacheProvider").d("Hit: vin: $vin mode $mode with data $data")
        if (!emitter.isDisposed) {
            emitter.onSuccess(
                    ResponseData(
                            data.body,
                            null,
                            statusCode = data.statusCode,
                            mode = data.mode,
                            fromCache = true,
                            age = data.age
                    )
            )
        }
    }
}
