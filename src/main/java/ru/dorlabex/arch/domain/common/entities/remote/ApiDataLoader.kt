package ru.dorlabex.arch.domain.common.entities.remote

import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData

/**
 * One source of the report. mode is the source's key: its results carry it, and setMode(mode)
 * reloads the loader whose key it is.
 */
interface ApiDataLoader {
    val mode: String

    fun currentMode(): String = mode

    fun load(request: Observable<RemoteRequest>): Observable<List<ResponseData>>

    /** One request on its own, each result as it comes. */
    fun load(request: RemoteRequest): Observable<ResponseData> = load(Observable.just(request)).concatMapIterable { it }

    fun onModeChanged(mode: String)

    fun setMode(mode: String) = onModeChanged(mode)

    fun isSuccessful(): Boolean = true

    fun stop() = Unit
}
