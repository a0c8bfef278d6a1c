/*
 * Sends one request stream to every wrapped loader at once and merges their results. Each result
 * list is written to the repository before it goes downstream. Each loader's output carries that
 * loader's isCacheEnabled flag, which is passed to the repository as forceUpdate. A loader that
 * fails gives a single status-500 entry, so one failure does not stop the others.
 */
package com.tormenia.loader.api

import ru.dorlabex.arch.domain.common.entities.ResponseData
import app.data.repository.LanmenoDataRepository
import app.data.loader.api.ApiRequest
import app.data.loader.api.DataLoader
import app.data.loader.api.LoadResult
import io.reactivex.Observable
import timber.log.Timber

class CombinedApiDataLoader(items: List<DataLoader>, private val repository: LanmenoDataRepository) :
    DataLoader {
    private val apiLoaders = items

    override fun setMode(mode: String) {
        for (loader in apiLoaders) {
            loader.setMode(mode)
        }
    }

    override fun load(request: Observable<ApiRequest>): Observable<List<ResponseData>> {
        val observableList: ArrayList<Observable<LoadResult>> = ArrayList(apiLoaders.size)
        for (apiLoader in apiLoaders) {
            // The map pairs each list with this loader's cache flag. The flag later becomes the
            // forceUpdate argument of repository.update.
            val observable: Observable<LoadResult> = apiLoader
                .load(request)
                .map { list -> LoadResult(list, apiLoader.isCacheEnabled) }
                .onErrorReturn { error ->
                    Timber.d("on error return ${apiLoader.name}")
                    // A failed loader is reported as one ResponseData with the error and status
                    // 500, with forceUpdate set to false.
                    LoadResult(
                        listOf(
                            ResponseData(
                                "",
                                error,
                                500,
                                apiLoader.name
                            )
                        ), false
                    )
                }
                .doOnSubscribe { Timber.d("Start loading ${apiLoader.name}") }
            observableList.add(observable)

        }
        // Results arrive in the order the loaders finish, not in list order.
        return Observable.mergeDelayError(observableList).doOnNext { loadResult ->
            Timber.d("Loaded ${loadResult.items.joinToString { item -> item.mode }}")
            loadResult.items.forEach {
                repository.update(
                    it,
                    loadResult.forceUpdate
                )
            }
        }.map { loadResult -> loadResult.items }
    }

    override val name: String
        get() = "combined"
}
