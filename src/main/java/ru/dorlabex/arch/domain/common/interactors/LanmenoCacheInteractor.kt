/*
 * Reads cached responses for a vin and assembles them into a CachedDetails, which is emitted as a
 * Single. load looks up a TTL for the requested modes. loadAndEmit then queries only entries newer
 * than now minus that TTL and fills one field per known mode. It emits the details or an
 * EmptyException, depending on whether all five fields are set and whether partial results are
 * allowed.
 */
package ru.dorlabex.arch.domain.common.interactors

import model.CachedDetails
import repository.GibddModeLoader
import repository.CacheRepository
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import ru.dorlabex.arch.domain.common.entities.ResponseData
import com.tormenia.cache.EmptyException

class LanmenoCacheInteractor(val cacheRepository: CacheRepository, val ttlRepository: GibddModeLoader) {

    fun load(vin: String, modes: List<String>, partial: Boolean = false): Single<CachedDetails> {
        // The TTL is read once, when load is called, not on each subscription; the modes are
        // joined with spaces, so ["wanted", "history"] gives "wanted history".
        val ttl = ttlRepository.getTtl(modes.joinToString(" "))
        return Single.create {
            loadAndEmit(vin, ttl, modes, partial, it)
        }
    }

    private fun loadAndEmit(vin: String, ttl: Long, modes: List<String>, partial: Boolean, emitter: SingleEmitter<CachedDetails>) {
        // The cutoff is a timestamp: with a ttl of 60000, only entries saved within the last
        // minute are returned.
        val disposable = cacheRepository.getData(vin, System.currentTimeMillis() - ttl)
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                val cachedDetails = CachedDetails(null, null, null, null, null)
                // Fields are filled only if the count of entries whose mode is in modes equals
                // modes.size. When the count matches, every entry is mapped, including entries for
                // modes that were not requested.
                if (data.filter { modes.contains(it.mode) }.size == modes.size) {
                    data.forEach {
                        when (it.mode) {
                            "diagnostic" -> cachedDetails.diagnostic = ResponseData(it.body, error = null, statusCode = 200, mode = it.mode, fromCache = true)
                            "restricted" -> cachedDetails.restricted = ResponseData(it.body, error = null, statusCode = 200, mode = it.mode, fromCache = true)
                            "aiusdtp" -> cachedDetails.aiusdtp = ResponseData(it.body, error = null, statusCode = 200, mode = it.mode, fromCache = true)
                            "wanted" -> cachedDetails.wanted = ResponseData(it.body, error = null, statusCode = 200, mode = it.mode, fromCache = true)
                            "history" -> cachedDetails.history = ResponseData(it.body, error = null, statusCode = 200, mode = it.mode, fromCache = true)
                        }
                    }
                }
                // All five fields are checked whatever modes holds. A request for fewer modes
                // fails here unless partial is set or the cache also holds the other modes.
                if (cachedDetails.diagnostic == null || cachedDetails.restricted == null || cachedDetails.aiusdtp == null || cachedDetails.wanted == null || cachedDetails.history == null) {
                    if (!partial) {
                        if (!emitter.isDisposed) {
                            emitter.onError(EmptyException("Not found data for all fields"))
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(cachedDetails)
                        }
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(cachedDetails)
                    }
                }
            }, {
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        // Disposing the Single disposes the cache subscription.
        emitter.setCancellable { disposable.dispose() }
    }
}
