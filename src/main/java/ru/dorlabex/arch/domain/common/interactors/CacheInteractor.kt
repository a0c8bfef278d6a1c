/*
 * Stores ResponseData in a CacheRepository under every key and mode pair and reads it back as
 * RxJava Singles, with freshness bounded by a per-mode time to live from GibddModeLoader. Every
 * public store method ends in storeEntries, which defers the write into a Completable; the
 * blocking variants await that Completable on the calling thread. Reads are wrapped in
 * Single.create and pass the repository result to the Hit handler classes, which emit only into an
 * emitter that is not disposed. Helper work lives in the private companion object, which reaches
 * the repository through the instance passed in.
 */
package ru.dorlabex.arch.domain.common.interactors

import timber.log.Timber
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import model.CacheEntry
import repository.CacheRepository
import repository.GibddModeLoader
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.ext.completableWithLogging
import ru.dorlabex.arch.domain.common.ext.singleWithLogging

class CacheInteractor(
        private val cacheRepository: CacheRepository,
        internal val gson: Gson,
        private val ttlRepository: GibddModeLoader
) {

    /**
     * Blocks the caller until the write finishes; an error raised by the repository is rethrown
     * here by blockingAwait.
     */
    fun storeBlocking(vin: String, mode: String, responseData: ResponseData, storeError: Boolean) {
        storeEntries(listOf(vin), listOf(mode), responseData, storeError).blockingAwait()
    }

    fun storeThenGet(vin: String, mode: String, responseData: ResponseData, storeError: Boolean = false): Single<ResponseData> {
        return storeAllThenGet(listOf(vin), listOf(mode), responseData, storeError)
    }

    fun storeListThenGet(
            vin: List<String>,
            mode: String,
            responseData: ResponseData,
            storeError: Boolean = false
    ): Single<ResponseData> {
        // Writes one entry per key in vin under the single mode, then emits responseData
        // unchanged; three keys give three saved entries.
        return storeEntries(vin, listOf(mode), responseData, storeError)
                .andThen(Single.just(responseData))
    }

    fun storeAllThenGet(
            vin: List<String>,
            mode: List<String>,
            responseData: ResponseData,
            storeError: Boolean
    ): Single<ResponseData> {
        // Writes every key and mode combination, so 2 keys and 3 modes give 6 entries.
        return storeEntries(vin, mode, responseData, storeError)
                .andThen(Single.just(responseData))
    }

    fun storeCompletable(
            keys: String,
            modes: String,
            responseData: ResponseData,
            storeError: Boolean = false
    ): Completable {
        return storeEntries(listOf(keys), listOf(modes), responseData, storeError)
    }

    private fun storeEntries(
            keys: List<String>,
            modes: List<String>,
            responseData: ResponseData,
            storeError: Boolean
    ): Completable {
        // This log runs when the Completable is built, even if nothing later subscribes to it.
        Timber.tag("CacheProvider")
                .d("Will store ${keys.joinToString(",")} ${modes.joinToString(",")} ${responseData.statusCode}")
        // fromCallable defers the write until subscription, so nothing is stored if the returned
        // Completable is never subscribed.
        val call = Completable.fromCallable { storeResponses(responseData, storeError, keys, modes, this) }
        return call.completableWithLogging()
    }

    fun loadResponse(
            vin: String,
            mode: String
    ): Single<ResponseData> = loadResponses(listOf(vin), mode)

    fun loadResponses(
            vin: List<String>,
            mode: String
    ): Single<ResponseData> {
        // The ttl is read once, when the Single is built, and is reused by every later
        // subscription.
        val ttl = ttlRepository.getTtl(mode)
        return Single.create<ResponseData> { emitter ->
            loadFromCache(vin, mode, ttl, this, emitter)
        }
    }

    fun loadAllResponses(
            mode: String
    ): Single<List<ResponseData>> {
        // Here ttl is only logged, because the query below passes timestamp 0 rather than now
        // minus ttl.
        val ttl = ttlRepository.getTtl(mode)
        return Single.create<List<ResponseData>> { emitter ->
            loadAllFromCache(mode, ttl, this, emitter)
        }
    }

    fun removeResponse(
            vin: String,
            mode: String
    ): Completable {
        // The delete runs synchronously on the subscribing thread; an exception from deleteEntries
        // reaches the subscriber as an error through Completable.create.
        return Completable.create { emitter -> removeFromCache(this, vin, mode, emitter) }
    }

    fun <T> storeObject(vin: String, mode: String, responseData: T) {
        // A null object is skipped silently; a non-null one is serialized with Gson and stored as
        // a 200 response, blocking the caller.
        if (responseData != null) {
            val body = gson.toJson(responseData)
            storeResponse(vin, mode, ResponseData(body, null, statusCode = 200, mode = mode))
        }
    }

    fun storeResponse(vin: String, mode: String, responseData: ResponseData) {
        storeBlocking(vin, mode, responseData, storeError = false)
    }

    private companion object {

        private fun storeResponses(responseData: ResponseData, storeError: Boolean, keys: List<String>, modes: List<String>, cacheInteractor: CacheInteractor) {
            // Only 200, 404 and 206 responses are written unless storeError is set; a 500 with
            // storeError false writes nothing, yet the Completable still completes.
            if (responseData.statusCode == 200 || responseData.statusCode == 404 || responseData.statusCode == 206 || storeError) {
                Timber.tag("CacheProvider")
                        .d("Store key: ${keys.joinToString(",")} mode: ${modes.joinToString(",")}")
                for (key in keys) {
                    for (mode in modes) {
                        // currentTimeMillis is read for each entry, so entries written in one call
                        // can carry slightly different timestamps.
                        cacheInteractor.cacheRepository.saveEntry(
                                CacheEntry(
                                        key = key,
                                        mode = mode,
                                        body = responseData.body,
                                        statusCode = responseData.statusCode,
                                        timestamp = System.currentTimeMillis(),
                                        age = responseData.age
                                )
                        )
                    }
                }
            }
        }

        private fun loadFromCache(vin: List<String>, mode: String, ttl: Long, cacheInteractor: CacheInteractor, emitter: SingleEmitter<ResponseData>) {
            Timber.tag("CacheProvider").d("Request vin: $vin mode: $mode ttl: $ttl")
            // The cutoff passed is now minus ttl: ttl 60000 at time 1000000 gives 940000.
            val disposable = cacheInteractor.cacheRepository
                    .loadEntries(vin, mode, timestamp = System.currentTimeMillis() - ttl).singleWithLogging()
                    .subscribeOn(Schedulers.io())
                    .subscribe(HitHandler(vin, mode, emitter), HitErrorHandler(vin, mode, emitter))
            // Disposing the outer Single also disposes the inner repository subscription, which
            // runs on the io scheduler.
            emitter.setCancellable { disposable.dispose() }
        }

        private fun loadAllFromCache(mode: String, ttl: Long, cacheInteractor: CacheInteractor, emitter: SingleEmitter<List<ResponseData>>) {
            Timber.tag("CacheProvider").d("Request mode: $mode ttl: $ttl")
            val disposable = cacheInteractor.cacheRepository
                    .loadAllEntries(mode, timestamp = 0).singleWithLogging()
                    .subscribeOn(Schedulers.io())
                    .subscribe(HitAllHandler(mode, emitter), HitAllErrorHandler(mode, emitter))
            emitter.setCancellable { disposable.dispose() }
        }

        private fun removeFromCache(cacheInteractor: CacheInteractor, vin: String, mode: String, emitter: CompletableEmitter) {
            cacheInteractor.cacheRepository.deleteEntries(vin, mode)
            emitter.onComplete()
        }

    }
}
