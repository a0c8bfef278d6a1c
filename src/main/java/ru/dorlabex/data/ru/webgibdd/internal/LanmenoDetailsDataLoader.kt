/*
 * Answers vehicle report requests for one VIN, split into named modes. shouldLoad asks
 * lanmenoCacheProvider for all requested modes at once and either emits the stored results or
 * fails to signal that a load is needed. loadModes starts one Single for each recognised mode:
 * cacheProvider is tried first and modeLoader is the fallback. Any failure becomes a status-500
 * ResponseData. Every result goes through persistResult, which logs it and saves only status-200
 * responses.
 */
package ru.dorlabex.data.ru.webgibdd.internal

import io.reactivex.Observable
import io.reactivex.Single
import repository.DataRepository
import timber.log.Timber
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.LanmenoCacheInteractor

/**
 * The vin is fixed per instance and used in every lookup. Repository and analytics calls are
 * skipped when those are null.
 */
class LanmenoDetailsDataLoader(
    val vin: String,
    private val lanmenoCacheProvider: LanmenoCacheInteractor,
    private val cacheProvider: CacheInteractor,
    private val lanmenoDataRepository: DataRepository?,
    val analytics: LanmenoAnalytics?,
    val modeLoader: ModeDataLoader
) {

    // Emits the cached results when every requested mode is cached, otherwise fails with "Load required."
    fun shouldLoad(modes: List<String>): Observable<List<ResponseData>> {
        return Observable.create { emitter ->
            val disposable = lanmenoCacheProvider.load(vin, modes).subscribe({
                Timber.i("Load not required. Have all data in cache for vin %s", vin)
                // The list follows this fixed mode order, not the order of modes, and null entries
                // are dropped. For example, ["wanted","history"] with both present gives [history,
                // wanted].
                val list = mutableListOf<ResponseData>()
                if (modes.contains("aiusdtp")) {
                    val data = it.aiusdtp
                    if (data != null) {
                        list.add(data)
                    }
                }
                if (modes.contains("history")) {
                    val data = it.history
                    if (data != null) {
                        list.add(data)
                    }
                }
                if (modes.contains("restricted")) {
                    val data = it.restricted
                    if (data != null) {
                        list.add(data)
                    }
                }
                if (modes.contains("wanted")) {
                    val data = it.wanted
                    if (data != null) {
                        list.add(data)
                    }
                }
                if (modes.contains("diagnostic")) {
                    val data = it.diagnostic
                    if (data != null) {
                        list.add(data)
                    }
                }
                // Nothing is emitted once the subscriber has cancelled.
                if (!emitter.isDisposed) {
                    emitter.onNext(list)
                    emitter.onComplete()
                }
            }, {
                // Any lookup error counts as "needs loading", and the original error is replaced
                // rather than passed on.
                Timber.i("Load required for modes %s. for vin %s", modes.joinToString(","), vin)
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("Load required."))
                }
            })

            // Cancelling the Observable disposes the inner lookup subscription.
            emitter.setCancellable { disposable.dispose() }
        }
    }

    /**
     * Results arrive in completion order, not request order. Because each mode load already turns
     * errors into a value, one failing mode never fails the whole list. Empty or all-unknown modes
     * give an empty list.
     */
    fun loadModes(token: String, word: String, modes: List<String>): Single<List<ResponseData>> {
        return Single.merge(buildModeLoads(token, word, modes)).toList()
    }

    private fun loadMode(
        token: String,
        word: String,
        modeOptions: ModeOptions
    ): Single<ResponseData> {
        // Analytics logs a start on every subscription. Any error from the first lookup switches
        // to modeLoader, and errors from that are handled by the caller's onErrorReturn.
        return cacheProvider.loadResponse(vin, modeOptions.mode)
            .doOnSubscribe { analytics?.logLoadStart(modeOptions.mode) }
            .onErrorResumeNext { modeLoader.load(vin, token, word, modeOptions) }
    }

    private fun buildModeLoads(
        token: String,
        word: String,
        modes: List<String>
    ): List<Single<ResponseData>> {
        val modeLoads = mutableListOf<Single<ResponseData>>()
        // onErrorReturn comes before doOnSuccess, so error responses also reach persistResult and
        // are logged, though never saved.
        modes.forEach { mode ->
            val modeLoad = when (mode) {
                "aiusdtp" -> loadMode(token, word, ModeOptions("aiusdtp", "aiusdtp", "dtp"))
                    .onErrorReturn { errorResponse(it, mode) }
                    .doOnSuccess { persistResult(mode, it) }
                "history" -> loadMode(token, word, ModeOptions("history", "history", "history"))
                    .onErrorReturn { errorResponse(it, mode) }
                    .doOnSuccess { persistResult(mode, it) }
                "restricted" -> loadMode(
                    token,
                    word,
                    ModeOptions("restricted", "restricted", "restrict")
                )
                    .onErrorReturn { errorResponse(it, mode) }
                    .doOnSuccess { persistResult(mode, it) }
                "wanted" -> loadMode(token, word, ModeOptions("wanted", "wanted", "wanted"))
                    .onErrorReturn { errorResponse(it, mode) }
                    .doOnSuccess { persistResult(mode, it) }
                "diagnostic" -> loadMode(
                    token,
                    word,
                    ModeOptions("diagnostic", "diagnostic", "diagnostic")
                )
                    .onErrorReturn { errorResponse(it, mode) }
                    .doOnSuccess { persistResult(mode, it) }
                else -> null
            }
            // Unknown modes are skipped. A mode listed twice is loaded twice.
            modeLoad?.let { modeLoads.add(it) }
        }
        return modeLoads
    }

    /**
     * The status code of 500 keeps these responses out of saveResponse.
     */
    private fun errorResponse(it: Throwable, mode: String) =
        ResponseData("", it, 500, mode)

    private fun persistResult(mode: String, data: ResponseData) {
        analytics?.logResult(mode, data)

        // Responses that come from cacheProvider also have status checked here, so a stored 200 is
        // saved again.
        if (data.statusCode == 200) {
            lanmenoDataRepository?.saveResponse(data, true)
        }
    }
}
