package ru.dorlabex.api.web

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import logging.Logger
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.ext.applyRxExt
import schedulers.SchedulerProvider

class GenericSiteLoader(
    private val webView: WebViewController,
    val name: String,
    private val rxJavaInterface: RxJavaInterface,
    private val customUA: Boolean = true,
    webViewClient: JsWebViewClient? = null,
    requestProcessor: RequestProcessor? = null,
    private val checkEncodedPath: Boolean = false,
    private val randomUa: Boolean = true,
) {

    var host: String = name
        private set
    private val webViewClient = webViewClient ?: JsWebViewClient(name, requestProcessor)
    private val hostTracker = HostTracker(name)
    val events
        get() = webViewClient.events()

    fun loadPage(url: String): Observable<WebEvent> {
        host = url.toHttpUrl().host
        val disposable = CompositeDisposable()
        val completable = prepareWebView().andThen(prepareLoadUrl(url))

        disposable.add(
            completable.subscribe({
                Logger.info("Complete")
            }) { Logger.error(it) }
        )
        return webViewClient.events()
            .doOnSubscribe {}
            .doOnDispose {
                stopLoading()
                disposable.dispose()
            }
            .timeout(
                Observable.just(0).delay(30, TimeUnit.SECONDS),
            ) {
                Observable.just(0)
                    .delay(if (it is PageLoadingEvent) 30 else 60, TimeUnit.SECONDS)
            }
    }

    fun loadSimplePage(url: String, addRand: Boolean = true) {
        host = url.toHttpUrl().host
        val disposable = CompositeDisposable()
        val completable = prepareWebView().andThen(prepareLoadUrl(url, addRand))

        disposable.add(
            completable.subscribe({
                Logger.info("Complete")
            }) { Logger.error(it) }
        )
    }

    /**
     * returns single that will emit item only after webview stopped loading
     * onError called only in case complete event wasn't received within [timeout]
     */
    fun loadUrl(url: String, timeout: Long = 60, addRand: Boolean = true): Single<Boolean> {
        val urlRequested = url.toHttpUrl()
        host = urlRequested.host
        Logger.tagged("RxWebView-$host").info("Start loading url $urlRequested")
        val loadPageAndSubscribe = {
            webViewClient.events()
                .doOnNext {
                    Logger.tagged("RxWebView-$host")
                        .info(it.toString())
                }
                .filter(
                    LoadPageAndFilter()
                )
                .flatMap { event ->
                    if (event is PageFinishedEvent) {
                        // the finished url may differ from the requested one;
                        // on a different host the requested url is loaded again
                        val finishedUrl = event.url.toHttpUrl()
                        Logger.tagged("RxWebView-$host").info(
                            "finish loading url ${finishedUrl.encodedPath} " +
                                "requested ${urlRequested.encodedPath}"
                        )
                        if (finishedUrl.host != urlRequested.host) {
                            Logger.tagged("RxWebView-$host")
                                .info("Retry load $url")
                            webView.load(url)
                            Observable.never()
                        } else if (finishedUrl.encodedPath != urlRequested.encodedPath &&
                            finishedUrl.encodedPath != urlRequested.encodedPath + "/" &&
                            checkEncodedPath
                        ) {
                            Logger.tagged("RxWebView-$host").info("Skip load complete")
                            Observable.never()
                        } else {
                            Logger.tagged("RxWebView-$host").info("Load completed")
                            Observable.just(true)
                        }
                    } else if (event is PageErrorEvent) {
                        Logger.tagged("RxWebView-$host").info("Retry on error")
                        Observable.just(false)
                    } else {
                        Logger.tagged("RxWebView-$host").info("Return error")
                        Observable.error(WebApiLoadError(0))
                    }
                }
                .firstOrError()
                .timeout(timeout, TimeUnit.SECONDS)
                .doOnError {
                    Logger.tagged("RxWebView-$host").error(it, "Return error")
                }
        }
        val completable =
            (prepareWebView().andThen(prepareLoadUrl(url, addRand).andThen(loadPageAndSubscribe())))
        return completable
    }

    fun evaluateJs(js: String): Completable =
        Completable.create {
            webView.evaluate(js)
            it.onComplete()
        }
            .applyRxExt()
            .subscribeOn(SchedulerProvider.io())

    fun performJSAsset(s: String, handler: (String) -> String = { it }) {
        Logger.tagged("RxWebView-$host").info("Performing Js asset $s")
        webView.injectAsset(s, handler)
    }

    fun performJSAssetRx(
        s: String,
        handler: (String) -> String = { it },
    ): Completable =
        Completable.fromAction {
            performJSAsset(s, handler)
        }.subscribeOn(SchedulerProvider.io())

    private fun prepareWebView(): Completable =
        Completable.create {
            configureWebView(webView)
            it.onComplete()
        }.observeOn(SchedulerProvider.io()).subscribeOn(SchedulerProvider.io())

    private fun configureWebView(webView: WebViewController) {
        webView.setup(webViewClient, hostTracker, rxJavaInterface)
        if (customUA) {
            webView.setUserAgent(
                userAgents?.randomOrNull()?.takeIf { randomUa }
                    ?: "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 " +
                    "(KHTML, like Gecko) Version/17.6 Safari/605.1.1"
            )
        }
    }

    private val userAgents by lazy {
        webView.context()?.assets?.open("useragents.txt")?.bufferedReader(
            Charset.forName("UTF-8"))
            ?.readText()
            ?.split("\n")
    }

    fun stopLoading() {
        webView.stop()
    }

    private fun prepareLoadUrl(url: String, addRand: Boolean = true): Completable =
        Completable.create { loadUrlInWebView(url, addRand, it) }
            .applyRxExt()
            .subscribeOn(SchedulerProvider.io())

    private fun loadUrlInWebView(url: String, addRand: Boolean, it: CompletableEmitter) {
        val builder = Uri.parse("$url")
            .buildUpon()

        if (addRand) builder
            .appendQueryParameter("rand", System.currentTimeMillis().toString())
        val finalUrl = builder
            .build()
            .toString()
        webView.stop()
        Logger.tagged("RxWebView-$host").info("Load url $finalUrl")
        webView.load(finalUrl)
        it.onComplete()
    }

    fun injectJqueryDelayed(): Completable =
        Completable.fromAction { injectJquery() }
            .subscribeOn(SchedulerProvider.io())
            .delay(2, TimeUnit.SECONDS)

    private fun injectJquery() {
        performJSAsset("jquery.min.js")
    }

    private class LoadPageAndMapper(
        private val loader: GenericSiteLoader,
        private val responseProvider: () -> Observable<ResponseData>,
        private val requestedUrl: String,
    ) : (WebEvent) -> ObservableSource<out ResponseData> {
        override fun invoke(event: WebEvent): ObservableSource<out ResponseData> {
            Logger.tagged("RxWebView-${loader.host}").info("debounced event $event")
            return when (event) {
                is PageFinishedEvent -> responseProvider.invoke()
                is PageErrorEvent -> Observable.just(
                    ResponseData.error(requestedUrl)
                )

                else -> Observable.never()
            }
        }
    }

    private class LoadPageAndFilter : (WebEvent) -> Boolean {
        override fun invoke(event: WebEvent) =
            event is PageFinishedEvent || event is PageErrorEvent
    }
}
