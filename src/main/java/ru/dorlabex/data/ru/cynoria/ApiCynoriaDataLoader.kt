/*
 * Turns each incoming plate request into one HTTP GET against the back end and emits the raw body,
 * status code and mode as a single-element list.
 */
package ru.dorlabex.data.ru.cynoria

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

/** The plate search's API source: the back end's plate lookup (api/gosnum/{plate}) gives the plate's VIN. */
class ApiCynoriaDataLoader(private val client: OkHttpClient, private val baseUrl: String) : ApiDataLoader {
    override val mode: String = "api:gosnum"

    override fun load(request: Observable<RemoteRequest>): Observable<List<ResponseData>> =
        request.flatMapSingle { remote ->
            Single.fromCallable {
                // The plate goes in as one encoded path segment, so a slash in it cannot add path
                // levels. A null plate becomes an empty segment.
                val url = baseUrl.toHttpUrl().newBuilder().addPathSegments("api/gosnum").addPathSegment(remote.cynoRia.orEmpty()).build()
                client.newCall(Request.Builder().url(url).build()).execute().use {
                    // Any status, errors included, is emitted as data rather than failing the
                    // stream, and a missing body becomes an empty string.
                    listOf(ResponseData(it.body?.string().orEmpty(), null, it.code, mode))
                }
            }.subscribeOn(Schedulers.io())
        }

    override fun onModeChanged(mode: String) = Unit
}
