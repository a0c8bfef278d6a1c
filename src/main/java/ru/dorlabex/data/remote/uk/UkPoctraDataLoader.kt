/*
 * Looks up a vehicle by VIN, first in a response cache and otherwise by driving a WebView through
 * a search site and then fetching the found record from an API. The web path links page events
 * from the WebView client, record events from the JavaScript bridge, two subjects that run scripts
 * five seconds after a search page or the session ends, and a sixty-second overall timer. All of
 * these subscriptions share one CompositeDisposable, so cancellation or a stored record tears them
 * all down at once. A session emits results and then completes with the stored record or an error
 * response.
 */
package ru.dorlabex.data.remote.uk

import W6.DataEmitter
import android.webkit.WebView
import com.tormenia.api.uk.UkApi
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.api.web.RecordResponseEvent
import ru.dorlabex.api.web.RxJavaInterface
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.safeCompletable
import ru.dorlabex.arch.domain.common.ext.safeObservable
import ru.dorlabex.arch.domain.common.ext.subscribeSafely
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.remote.RemoteOptions

class UkPoctraDataLoader(
    private val ukApiService: UkApi,
    private val analyticsInteractor: AnalyticsInteractor,
    private val gson: Gson,
    private val cacheInteractor: CacheInteractor,
    options: RemoteOptions
) : GenericProDataLoader(options["remote:uk:poctra"]) {


    override fun isActive(): Boolean {
        return true
    }

    override fun getSourceId(): String {
        return "uk:data:remote:poctra"
    }

    /**
     * Two requests are the same only when the base comparison agrees and their VINs are equal.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) && one.vin == two.vin
    }

    /**
     * The caller must put a WebView under "view:webView3". A missing value or one of another type
     * makes the cast throw from this call itself, before any Observable exists.
     */
    fun loadFromWebView(request: RemoteRequest): Observable<ResponseData> {
        val rootView = request.params["view:webView3"] as WebView
        val vin = request.vin
        // The status response with code 4 is emitted first. The WebView work in the create block
        // starts only on subscription.
        return Observable.create<ResponseData> { emitter ->
            loadRemote(rootView, vin, this@UkPoctraDataLoader, emitter)
        }.startWith(ResponseData.create(getSourceId(), 4))
    }

    private fun loadRemote(webView: WebView, vin: String, base: UkPoctraDataLoader, emitter: DataEmitter<ResponseData>) {
        // Holds every timer, script and stream subscription of one session, so disposing it stops
        // all of them.
        val subscriptions = CompositeDisposable()
        val jsWebViewClient = JsWebViewClient("poctra")

        val rji = RxJavaInterface("poctra", "poctra")

        val loader = GenericSiteLoader(WebViewHelper.create(webView),
                "poctra",
                rji,
                true,
                jsWebViewClient,
                javaScriptEnabled = true,
                clearCookies = false)

        // When the downstream subscriber cancels, page loading stops and every subscription in the
        // set is disposed.
        emitter.setCancellable { closeLoader(loader, subscriptions) }

        // Give up after a minute without a result
        subscriptions.add(Observable.timer(60, TimeUnit.SECONDS).subscribe({
            if (emitter.isDisposed) return@subscribe
            emitter.onNext(ResponseData.error(base.getSourceId()))
            emitter.onComplete()

        }) { })

        val pageLoadedSubscriber = PublishSubject.create<Long>()

        // A CompletableSubject terminates only once, so a second not-found event or non-search
        // page does not run the data script again.
        val sessionFinish = CompletableSubject.create()

        // If the bridge sends no record event for 60 seconds, this stream errors and goes to the
        // error handler below.
        val recordEvents = rji.events()
                .ofType(RecordResponseEvent::class.java)
                .timeout(60L, TimeUnit.SECONDS)
        subscriptions.add(recordEvents
                .subscribeSafely({
                    // Other event types are ignored. A captcha emits code 2 without completing, so
                    // the session keeps waiting for later events.
                    when (it.type) {
                        "not-found" -> sessionFinish.onComplete()

                        "html" -> {
                            // The record key from the page is sent with the VIN, and the API call
                            // has its own 30-second limit.
                            subscriptions.add(base.ukApiService.fetchRecord(vin, it.key)
                                    .timeout(30L, TimeUnit.SECONDS)
                                    .subscribe({
                                        if (emitter.isDisposed) return@subscribe
                                        val json = base.gson.toJson(it)
                                        // The API result is turned back into JSON so that the
                                        // cached entry and the emitted entry are the same object
                                        // and carry the API status code.
                                        val dataToCache = ResponseData(json, null, it.statusCode, base.getSourceId())
                                        base.cacheInteractor.storeResponse(vin, base.getSourceId(), dataToCache)

                                        emitter.onNext(dataToCache)
                                        emitter.onComplete()
                                        // Disposing the shared set cancels the 60-second timer and
                                        // any pending script after completion.
                                        subscriptions.dispose()
                                    }, fun(it: Throwable) {
                                if (emitter.isDisposed) return
                                emitter.onNext(ResponseData.error(base.getSourceId()))
                                emitter.onComplete()

                            }))
                        }

                        "captcha" -> {
                            emitter.onNext(ResponseData.create(base.getSourceId(), 2))

                        }

                        "error" -> {
                            emitter.onNext(ResponseData.error(base.getSourceId()))
                            emitter.onComplete()
                        }
                    }
                }, fun(it: Throwable) {
            if (emitter.isDisposed) return
            emitter.onNext(ResponseData.error(base.getSourceId()))
            emitter.onComplete()
        }))

        // The data script runs five seconds after the session ends. For example, a not-found event
        // at t=10 s runs it at t=15 s.
        subscriptions.add(sessionFinish.delay(5, TimeUnit.SECONDS).safeCompletable().subscribe {
            evaluateDataScript(subscriptions, loader)
        })


        // Each search page runs the load script five seconds after it finishes, and unlike the
        // data script this can happen more than once.
        subscriptions.add(pageLoadedSubscriber.delay(5, TimeUnit.SECONDS).safeObservable().subscribe {
            subscriptions.add(loader.evaluateScript("poctra_load.js").subscribe())
        })


        // A finished search page triggers the load script, any other page ends the session
        subscriptions.add(jsWebViewClient.events().subscribeSafely({
            if (it is PageFinishedEvent) {
                // The URL loaded below contains q=, so the first page triggers the load script,
                // and any page without it finishes the session.
                if (it.url.contains("q=")) pageLoadedSubscriber.onNext(System.currentTimeMillis())
                else sessionFinish.onComplete()
            }

        }, fun(it: Throwable) {
            if (emitter.isDisposed) return
            emitter.onNext(ResponseData.error(base.getSourceId()))
            emitter.onComplete()
        }))

        loader.loadPage("https://poctra.com/search?q=" + vin)

    }

    /**
     * This is called through the emitter's cancellable when the downstream subscriber cancels.
     */
    private fun closeLoader(loader: GenericSiteLoader, subscriptions: CompositeDisposable) {
        loader.stopLoading()
        subscriptions.dispose()
    }

    private fun evaluateDataScript(subscriptions: CompositeDisposable, loader: GenericSiteLoader) {
        subscriptions.add(loader.evaluateScript("poctra_data.js").subscribe())
    }

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {

        val vin = request.vin
        // A null or empty VIN skips both the cache and the network and returns a single status
        // response with code 5.
        return if (vin != null && vin.isNotEmpty()) {

            // Any error from the cache lookup falls back to the web path. Each response, including
            // the initial status, is wrapped in its own one-element list.
            cacheInteractor.loadResponse(vin, getSourceId())
                    .toObservable()
                    .onErrorResumeNext { t: Throwable -> loadFromWebView(request) }
                    .map({ listOf(it) })
        } else Observable.just(listOf(ResponseData.create(getSourceId(), 5)))


    }

}
