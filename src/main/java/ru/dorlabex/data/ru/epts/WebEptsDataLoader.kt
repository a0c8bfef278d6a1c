/*
 * Drives a remote page through a WebView and reports its progress as lists of ResponseData.
 * fetchData reads the request params and picks a step: the load step opens the portal and runs a
 * script that returns a captcha, and the captcha step runs a script that submits the answer. The
 * load step creates siteLoader and the captcha step reuses it, so a load call must come first.
 * Both steps listen to the one shared rxJavaInterface and end on a result, a site error or 60
 * seconds without progress.
 */
package ru.dorlabex.data.ru.epts

import android.webkit.WebView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.api.web.GenericSiteLoader
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import ru.dorlabex.api.web.PageFinishedEvent
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor

/**
 * Loads EPTS data through a WebView in two steps: a load request that yields a captcha image, then
 * a captcha answer that yields the result. Both steps report every response under mode.
 */
class WebEptsDataLoader(
  private val cacheProvider: CacheInteractor,
  private val analyticsInteractor: ExtAnalyticsInteractor,
) : GenericProDataLoader(false) {

  /**
   * Set only by the load branch of fetchData. Without a prior load, the captcha step runs no
   * script and ends only on its timeout.
   */
  private var siteLoader: GenericSiteLoader? = null

  /**
   * One instance serves the whole loader. It is passed to each GenericSiteLoader and read by both
   * steps, so events from the page reach whichever step is subscribed.
   */
  private val rxJavaInterface: RxJavaInterface = RxJavaInterface()

  override val mode: String = "data:remote:epts:html"

  override fun isProGated(): Boolean = true

  /**
   * A missing loadRequest or webView gives a stream that never emits. A null captchaInput starts
   * the load step, and anything else submits a captcha. A param of the wrong type makes its cast
   * throw, and the catch below turns that into a single error response.
   */
  override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
    return try {
      val webView: WebView? =
        request.params["webviewEpts"] as WebView?
      val captchaInput: String? =
        request.params["eptsCaptchaInput"] as String?
      val loadRequest: Long? =
        request.params["eptsLoadRequest"] as Long?

      when {
        loadRequest == null -> Observable.never<List<ResponseData>>()
        webView == null -> Observable.never<List<ResponseData>>()
        captchaInput == null -> {
          logEptsRequest(mapOf("startRequest" to "true"))
          // Replaces any earlier loader, so the next captcha step works on this page.
          siteLoader = GenericSiteLoader(WebViewHelper.wrap(webView), "epts", rxJavaInterface)
          Observable.create<List<ResponseData>> { emitter ->
            subscribeProDataLoad(request, emitter)
          }
        }
        else -> Observable.create<List<ResponseData>> { emitter ->
          subscribeProDataCaptcha(captchaInput, emitter)
        }
      }
    } catch (th: Throwable) {
      Logger.log(th)
      Observable.just(listOf(ResponseData.error(mode)))
    }
  }

  private fun subscribeProDataLoad(
    request: RemoteRequest,
    emitter: ObservableEmitter<List<ResponseData>>
  ) {
    // Emits a 200 response with empty data and the value 4 before any page work starts.
    emitter.onNext(
      listOf(
        ResponseData(
          "",
          null,
          200,
          mode,
          false,
          4
        )
      )
    )

    val composeDisposable = CompositeDisposable()
    val subject = PublishSubject.create<Long>()

    // Each value pushed into the subject restarts the 60-second timeout
    composeDisposable.add(subject.switchMapSingle { Single.timer(60L, TimeUnit.SECONDS) }
      .applySchedulers()
      .subscribe {
        // The check stops an emit after the subscriber has cancelled or the stream has already
        // ended.
        if (!emitter.isDisposed) {
          logEptsRequest(mapOf("error" to "timeout"))
          emitter.onNext(listOf(ResponseData.error(mode)))
          emitter.onComplete()
        }
      }
    )

    siteLoader?.let { siteLoader ->
      composeDisposable.add(
        siteLoader
          .events
          .ofType(PageFinishedEvent::class.java)
          .subscribe({
            // Runs again on every finished page load, with {VIN} replaced by the request VIN. The
            // script's own result is ignored.
            siteLoader.performJSAssetRx("epts_load_captcha.js") {
              replace("{VIN}", request.vin)
            }.subscribe({}, {})
          }, {}))
      composeDisposable.add(
        rxJavaInterface
          .events()
          .ofType(JsMethodEvent::class.java)
          .subscribe({
            // A "captcha" event restarts the timeout and emits the image as bare base64, for
            // example "data:image/png;base64,iVBOR" becomes "iVBOR".
            when (it.type) {
              "captcha" -> {
                subject.onNext(0L)
                emitter.onNext(
                  listOf(
                    ResponseData(
                      it.data.removePrefix("data:image/png;base64,"),
                      null,
                      200,
                      mode,
                      false,
                      2
                    )
                  )
                )
              }
              "captcha-error" -> {
                if (!emitter.isDisposed) {
                  logEptsRequest(mapOf("error" to "site_error"))
                  emitter.onNext(listOf(ResponseData.error(mode)))
                  emitter.onComplete()
                }
              }
            }
          }, {
            // An error in the event stream is reported the same way as a "captcha-error" event.
            if (!emitter.isDisposed) {
              logEptsRequest(mapOf("error" to "site_error"))
              emitter.onNext(listOf(ResponseData.error(mode)))
              emitter.onComplete()
            }
          })
      )
      // The page is opened only after both listeners are in place, so its first finished event is
      // not missed. The next line then starts the first 60-second window.
      siteLoader.loadSimplePage("https://portal.elpts.ru/portal/index")
      subject.onNext(0L)
    }

    // Cancelling disposes the timer and both listeners, while siteLoader stays for the captcha
    // step.
    emitter.setCancellable { composeDisposable.dispose() }
  }

  private fun subscribeProDataCaptcha(
    captchaInput: String,
    emitter: ObservableEmitter<List<ResponseData>>
  ) {
    val composeDisposable = CompositeDisposable()
    val subject = PublishSubject.create<Long>()

    // Each value pushed into the subject restarts the 60-second timeout
    composeDisposable.add(subject.switchMapSingle { Single.timer(60L, TimeUnit.SECONDS) }
      .subscribe {
        if (!emitter.isDisposed) {
          logEptsRequest(mapOf("error" to "timeout"))
          emitter.onNext(listOf(ResponseData.error(mode)))
          emitter.onComplete()
        }
      }
    )

    composeDisposable
      .add(rxJavaInterface
        .events()
        .ofType(JsMethodEvent::class.java)
        .subscribe({
          // "found" emits the page data with the value 3, and "not-found" emits an empty response.
          // "captcha-double" emits a new image with the value 6, restarts the timeout and leaves
          // the stream open for another answer.
          when (it.type) {
            "not-found" -> {
              logEptsRequest(mapOf("success" to "not_found"))
              emitter.onNext(listOf(ResponseData.empty(mode)))
              emitter.onComplete()
            }
            "found" -> {
              logEptsRequest(mapOf("success" to "found"))
              emitter.onNext(
                listOf(
                  ResponseData(
                    it.data,
                    null,
                    200,
                    mode,
                    false,
                    3
                  )
                )
              )
              emitter.onComplete()
            }
            "captcha-double" -> {
              subject.onNext(0L)
              emitter.onNext(
                listOf(
                  ResponseData(
                    it.data.removePrefix("data:image/png;base64,"),
                    null,
                    200,
                    mode,
                    false,
                    6
                  )
                )
              )
            }
            "captcha-error" -> {
              logEptsRequest(mapOf("error" to "site_error"))
              emitter.onNext(listOf(ResponseData.error(mode)))
              emitter.onComplete()
            }
          }
        }, {}))

    // Runs the submit script on the page from the last load step, with {CODE} replaced by the
    // user's answer.
    siteLoader?.performJSAssetRx("epts_enter_captcha.js") {
      replace("{CODE}", captchaInput)
    }?.subscribe({}, {})

    subject.onNext(0L)
    emitter.setCancellable { composeDisposable.dispose() }
  }

  /**
   * Every outcome is sent under the one event name, and only the map tells the outcomes apart.
   */
  fun logEptsRequest(opts: Map<String, Any>) {
    analyticsInteractor.trackEvent("epts_request", opts)
  }

  override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
    // A load call and a captcha call differ in eptsCaptchaInput (null against, say, "abc"), so
    // they are never treated as the same request.
    return super.isSameRequest(one, two) &&
      one.params["webviewEpts"] == two.params["webviewEpts"] &&
      one.params["eptsLoadRequest"] == two.params["eptsLoadRequest"] &&
      one.params["eptsCaptchaInput"] == two.params["eptsCaptchaInput"]
  }
}
