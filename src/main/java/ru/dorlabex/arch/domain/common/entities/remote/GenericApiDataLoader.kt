/*
 * Observable extensions for response streams: one turns status-500 responses into errors, one
 * picks a single response from each list.
 */
package ru.dorlabex.arch.domain.common.entities.remote

import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData

/**
 * A 500 fails the stream with the response's own error, or the given default when that is null.
 */
fun Observable<ResponseData>.errorOn500(error: Throwable = IllegalArgumentException()): Observable<ResponseData> =
        flatMap { if (it.statusCode == 500) Observable.error<ResponseData>(it.error ?: error) else Observable.just(it) }

fun Observable<List<ResponseData>>.getFirst(mode: String = ""): Observable<ResponseData> = map {
    // An empty list becomes ResponseData.empty(mode), so each list still emits one item.
    it.firstOrNull()
            ?: ResponseData.empty(mode)
}
