/*
 * Base loader whose load reruns the subclass's loadData on each refresh signal. onModeChanged
 * emits that signal when the changed mode is the current one.
 */
package ru.dorlabex.arch.domain.common.entities.remote

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

abstract class RetriableGenericApiDataLoader : ApiDataLoader {
    private val refreshSignal: PublishSubject<Long> = PublishSubject.create<Long>()

    /**
     * Loads the data that [load] restarts on every refresh signal
     */
    abstract fun loadData(request: Observable<RemoteRequest>): Observable<List<ResponseData>>

    override fun onModeChanged(mode: String) {
        if (mode == currentMode()) {
            refreshSignal.onNext(0L)
        }
    }

    override fun load(request: Observable<RemoteRequest>): Observable<List<ResponseData>> {
        // startWith(0L) loads once on subscription, and concurrency 1 queues each refresh until
        // the running load completes.
        return refreshSignal
                .startWith(0L)
                .flatMap({ loadData(request) }, false, 1)
    }
}
