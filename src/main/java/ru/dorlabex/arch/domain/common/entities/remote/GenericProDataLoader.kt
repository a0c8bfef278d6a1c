/*
 * Loader that reduces the request stream to changes of mode and pro flag and, for each, emits an
 * empty list or fetches data. Gated fetches rerun whenever refreshSignal2 fires. Its onModeChanged
 * replaces the parent's without calling super, so a refresh goes to refreshSignal2 and not to the
 * parent's signal.
 */
package ru.dorlabex.arch.domain.common.entities.remote

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData

abstract class GenericProDataLoader(
        val requirePro: Boolean
) : RetriableGenericApiDataLoader() {
    /*
     * Restarts fetching when a refresh is requested for the current mode
     */
    private val refreshSignal2: PublishSubject<Long> = PublishSubject.create<Long>()

    /**
     * A refresh is sent only when the changed mode is the current one.
     */
    override fun onModeChanged(mode: String) {
        if (mode == currentMode()) {
            refreshSignal2.onNext(0L)
        }
    }

    abstract fun fetchData(request: RemoteRequest): Observable<List<ResponseData>>

    open fun transformRequest(request: Observable<RemoteRequest>): Observable<RemoteRequest> = request

    open fun isProGated() = true

    /**
     * By default, changes to other request fields do not cause a new fetch.
     */
    open fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return one.mode == two.mode && one.isPro == two.isPro
    }

    override fun loadData(request: Observable<RemoteRequest>): Observable<List<ResponseData>> {
        // switchMap drops the previous fetch as soon as a different request arrives.
        val proObservable = transformRequest(request)
                .distinctUntilChanged { req1, req2 -> isSameRequest(req1, req2) }
                .switchMap { req ->
                    Logger.log("proObservable changed mode: "
                            + currentMode() + " to "
                            + req.isPro + " requirePro: "
                            + requirePro
                    )
                    when {
                        // A non-pro request to a pro-only loader yields one empty list and no
                        // fetch.
                        requirePro && !req.isPro -> Observable.just(emptyList<ResponseData>())
                        // startWith(0L) fetches at once, and concurrency 1 holds each refresh
                        // until the running fetch completes.
                        isProGated() -> refreshSignal2
                                .startWith(0L)
                                .flatMap({ fetchData(req) }, false, 1)
                        else -> fetchData(req)
                    }
                }

        return proObservable
    }
}
