/*
 * Runs every ApiDataLoader against the same request stream and merges their outputs into one
 * stream of response lists. Each list is saved to the repository as it passes through, along with
 * whether it succeeded. A loader that fails yields a single status-500 response that carries the
 * error, rather than ending the merged stream. reload, release and stopByMode pass mode changes
 * and stops on to the loaders.
 */
package ru.dorlabex.arch.domain.common.interactors

import repository.DataRepository
import io.reactivex.Observable
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

class CombinedApiDataLoaderInteractor(val items: List<ApiDataLoader>, val repository: DataRepository) {
    fun load(request: Observable<RemoteRequest>): Observable<List<ResponseData>> {
        return Observable.mergeDelayError(items.map { loader ->
            loader.load(request).map {
                Promise(it, loader.isSuccessful())
            }.onErrorReturn {
                Logger.log("on error return ${loader.mode}")
                Promise(listOf(ResponseData("", error = it, statusCode = 500, mode = loader.mode)), false)
            }.doOnSubscribe { Logger.log("Start loading ${loader.mode}") }
        })
            .doOnNext {
                Logger.log("Loaded ${it.data.joinToString { "${it.mode} - ${it.statusCode}" }}")
                it.data.forEach { data -> repository.saveResponse(data, it.isSuccess) }
            }.map {
                it.data
            }
    }

    fun reload(mode: String) {
        items.forEach {
            it.setMode(mode)
        }
    }

    fun release() {
        items.forEach {
            it.stop()
        }
    }

    fun stopByMode(mode: String) {
        items.forEach {
            if (it.mode == mode)
                it.stop()
        }
    }
}
