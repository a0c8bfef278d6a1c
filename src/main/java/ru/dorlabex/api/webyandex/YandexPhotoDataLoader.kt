/*
 * Loads car photo search results from the cache, falling back to a WebView search via
 * YandexPhotoDataSource. The remote path wraps the page text in a 200 ResponseData and caches it
 * under the same name-and-year key. Any error or 60-second timeout becomes a 500 ResponseData with
 * an empty body, so loadRemote does not fail.
 */
package ru.dorlabex.api.webyandex

import android.webkit.WebView
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.PhotoSearchArgs
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class YandexPhotoDataLoader(cacheProvider: CacheInteractor, delegate: YandexPhotoDataSource) : GenericProDataLoader(false) {

    val cacheInteractor: CacheInteractor = cacheProvider

    val photoDataSource: YandexPhotoDataSource = delegate

    /**
     * Requests match when both the WebView and the search args are equal.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return one.params["webviewYandex"] == two.params["webviewYandex"] &&
            one.params["yandex-args"] == two.params["yandex-args"]
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val webView = request.params["webviewYandex"] as? WebView
        val args = request.params["yandex-args"] as? PhotoSearchArgs

        // Missing or mistyped params yield a stream that never emits, completes or errors.
        if (webView == null || args == null) return Observable.never()

        // The cache key is the car's name and year joined by a space, e.g. "Hyundai Solaris 2016". Any cache
        // error falls back to the remote load.
        return cacheInteractor.loadResponse("${args.name} ${args.year}", mode)
            .onErrorResumeNext { loadRemote(webView, args) }
            .toObservable()
            .map { listOf(it) }
    }

    /**
     * Passed with each cache key and set on each ResponseData built here.
     */
    override val mode: String = "remote-search-photo"

    fun loadRemote(webView: WebView, args: PhotoSearchArgs): Single<ResponseData> {
        return photoDataSource.loadSearchPage(WebViewHelper.wrap(webView), args)
            .map { ResponseData(it, null, 200, mode) }
            .doOnSuccess {
                Logger.log("Store yandex photo $it")
                // Written before the timeout and error mapping, so only real page text is cached.
                cacheInteractor.storeResponse("${args.name} ${args.year}", mode, it)
            }
            .timeout(60, TimeUnit.SECONDS)
            .onErrorReturn { ResponseData("", it, 500, mode) }
            .doOnDispose { webView.stopLoading() }
    }

}
