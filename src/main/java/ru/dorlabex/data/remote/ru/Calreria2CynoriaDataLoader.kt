package ru.dorlabex.data.remote.ru

import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

class Calreria2CynoriaDataLoader(
    private val repository: CalreriaV2Repository,
    private val gson: Gson
) : GenericProDataLoader(
    false
) {

    val isActive = true

    override val mode: String = "calreria-2-vin"

    /**
     * A null or blank cynoria gives a stream that never emits or completes. Otherwise it emits
     * exactly one list, which is an error response if the lookup fails.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> =
        request.cynoRia
            .takeIf { it.isNullOrBlank().not() }?.let { cynoria ->
                repository.fetchByCynoRia(cynoria)
                    .map { gson.toJson(it) }
                    .map { ResponseData(it, null, 200, "calreria-2-gn") }
                    .onErrorReturn { createErrorResponse(it) }
                    .map { listOf(it) }
                    .toObservable()

            } ?: Observable.never()

    private fun createErrorResponse(throwable: Throwable): ResponseData {
        return ResponseData.error("calreria-2-gn")
    }

    /**
     * Requests with different cynoria values never count as the same, even when the base comparison
     * matches.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) && one.cynoRia == two.cynoRia
    }

}
