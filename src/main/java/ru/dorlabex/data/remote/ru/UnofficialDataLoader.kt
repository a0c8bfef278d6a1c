/*
 * Serves unofficial-mode data by passing the request's VIN to
 * UnofficialDataRepository.loadWithCache and wrapping its single result in a one-item list, so
 * other request fields play no part.
 */
package ru.dorlabex.data.remote.ru

import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.data.remote.RemoteOptions

class UnofficialDataLoader(
    private val repo: UnofficialDataRepository,
    options: RemoteOptions
) : GenericProDataLoader(options.getOption("remote:ru:unoff")) {

    override val mode: String = "unofficial"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        return repo.loadWithCache(request.vin).toObservable().map { listOf(it) }
    }
}
