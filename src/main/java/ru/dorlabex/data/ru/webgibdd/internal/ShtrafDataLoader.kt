/*
 * Loads a vehicle's fines, first from a cache and otherwise through a multi-step exchange with a
 * remote service that needs a captcha. fetchData asks CacheInteractor for a stored response under
 * a key built from the vehicle number and sts. Only when that lookup fails does it subscribe to a
 * deferred remote load. The remote load picks one step from the request params: reject unusable
 * input, emit a placeholder, fetch a new captcha, or submit a solved captcha with the fines query.
 * Each step emits one ResponseData whose body is Gson JSON and whose dataType marks the step, and
 * requestCounter stamps every LanmenoRequest it builds with a fresh id.
 */
package ru.dorlabex.data.ru.webgibdd.internal

import lanmeno.CaptchaResponse
import lanmeno.LanmenoRequest
import lanmeno.LanmenoResponse

import com.tormenia.models.lanmeno.LanmenoError
import com.tormenia.models.shtraf.FinesResponse
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.data.ru.webgibdd.GibddUrls

/**
 * requirePro is handed unchanged to GenericProDataLoader; this class adds the fines-specific cache
 * lookup and remote steps.
 */
class ShtrafDataLoader(
    private val cacheInteractor: CacheInteractor,
    private val gson: Gson,
    requirePro: Boolean
) : GenericProDataLoader(requirePro) {

    /**
     * Every emitted LanmenoRequest takes the next value, so ids differ across the placeholder,
     * captcha and accepted steps of one loader.
     */
    private var requestCounter = 0

    /**
     * Reports the loader as active unconditionally.
     */
    fun isActive(): Boolean = true
    /**
     * Used both as the cache namespace passed to loadResponse and as the mode tag on every
     * ResponseData this loader emits.
     */
    override val mode: String = "fines"

    /**
     * A cache hit is re-tagged with flag true and dataType 3. Any error from the cache lookup
     * switches to the remote load instead. Either way the single ResponseData is wrapped in a
     * one-element list.
     */
    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> =
        cacheInteractor
            .loadResponse(buildCacheKey(request), mode)
            .map { ResponseData(it.body, it.error, it.statusCode, it.mode, true, 3) }
            .toObservable()
            .onErrorResumeNext { error: Throwable -> createLoadObservable(request) }
            .map { listOf(it) }

    /**
     * Observable.create defers the work, so nothing is sent until subscription, and each new
     * subscription runs loadRemote again.
     */
    private fun createLoadObservable(request: RemoteRequest): Observable<ResponseData> = Observable.create { emitter ->
        loadRemote(request, emitter)
    }

    private fun loadRemote(
        request: RemoteRequest,
        emitter: ObservableEmitter<ResponseData>
    ) {
        val vin = request.cynoRia
        val sts = request.params["sts"] as? String
        val captcha = request.params["captcha"] as? String
        // loadFines counts only when it is a Long; a value of any other type is treated as absent.
        val queryId = request.params["loadFines"] as? Long

        // A missing vehicle number or sts, or an sts containing '*', cannot be queried, so an
        // empty body with flag false and dataType 0 ends the stream at once.
        if (vin.isNullOrEmpty() || sts.isNullOrEmpty() || sts.contains("*")) {
            if (!emitter.isDisposed) {
                emitter.onNext(ResponseData("", null, 200, mode, false, 0))
                emitter.onComplete()
            }
            return
        }

        // Neither a solved captcha nor a fines query: emit a placeholder without contacting the service
        if (queryId == null && captcha == null) {
            if (!emitter.isDisposed) {
                emitter.onNext(
                    ResponseData(
                        gson.toJson(
                            LanmenoRequest(
                                lanmenoResponse = LanmenoResponse(
                                    id = requestCounter++,
                                    token = "",
                                    word = ""
                                ),
                                vin = vin,
                                sts = sts
                            )
                        ),
                        null,
                        200,
                        mode,
                        dataType = 5
                    )
                )
            }
            return
        }

        // Holds the HTTP subscription started below, so the cancellable registered at the end can
        // stop it.
        val compositeDisposable = CompositeDisposable()

        // An empty captcha string, or a null captcha together with a loadFines id, takes the else
        // branch and fetches a new captcha instead.
        if (!captcha.isNullOrEmpty()) {
            // Captcha is solved: submit it together with the fines query
            val regnum = vin.substring(0, 6)
            // The vehicle number is split after its sixth character, e.g. "A123BC77" gives regnum
            // "A123BC" and regreg "77"; a number shorter than six characters makes substring throw
            // here.
            val regreg = vin.substring(6)
            // The captcha param carries the JSON of a solved captcha, which supplies the word,
            // token and id used below.
            val lanmenoResponse = gson.fromJson(captcha, CaptchaResponse::class.java)

            compositeDisposable.add(
                Single.fromCallable {
                    // Runs on the io scheduler; spaces are stripped from sts, so "99 XX 123456" is
                    // sent as "99XX123456".
                    httpClient.newCall(
                        Request.Builder()
                            .url(GibddUrls.check + "fines")
                            .header("User-Agent", "PostmanRuntime/7.28.4")
                            .post(
                                FormBody.Builder()
                                    .add("regnum", regnum)
                                    .add("regreg", regreg)
                                    .add("stsnum", sts.replace(" ", ""))
                                    .add("captchaWord", lanmenoResponse.word)
                                    .add("captchaToken", lanmenoResponse.token)
                                    .build()
                            )
                            .build()
                    ).execute()
                }.subscribeOn(Schedulers.io()).subscribe({ response: Response ->
                    val responseData: ResponseData = runCatching {
                        // A missing body becomes an empty string; any exception from reading or
                        // parsing is caught by getOrElse and yields ResponseData.error.
                        val result = response.body?.string() ?: ""
                        val finesResponse = gson.fromJson(result, FinesResponse::class.java)

                        // Only code 201 counts as accepted and yields state 6. Every other code
                        // becomes a LanmenoError payload with state 3.
                        if (finesResponse.code == 201) {
                            // The accepted step keeps the captcha token and puts the captcha's id
                            // into the word field, under a new request id.
                            ResponseData(
                                gson.toJson(
                                    LanmenoRequest(
                                        lanmenoResponse = LanmenoResponse(
                                            id = requestCounter++,
                                            token = lanmenoResponse.token,
                                            word = lanmenoResponse.id
                                        ),
                                        vin = vin,
                                        sts = sts
                                    )
                                ),
                                null,
                                200,
                                mode,
                                dataType = 6
                            )
                        } else {
                            // The status uses the service's code and falls back to errorCode when
                            // code is 0, e.g. code 0 with errorCode 7 gives 7, while code 400
                            // gives 400.
                            ResponseData(
                                gson.toJson(
                                    LanmenoError(
                                        type = "",
                                        vehicleNumber = vin,
                                        sts = sts,
                                        errorCode = finesResponse.errorCode,
                                        body = finesResponse
                                    )
                                ),
                                null,
                                finesResponse.code.takeIf { it != 0 } ?: finesResponse.errorCode,
                                mode,
                                false,
                                3
                            )
                        }
                    }.getOrElse { ResponseData.error(mode) }

                    // onNext and onComplete are sent only while the subscriber is still attached;
                    // a disposed emitter drops the result.
                    if (!emitter.isDisposed) {
                        emitter.onNext(responseData)
                        emitter.onComplete()
                    }
                },
                { error: Throwable ->
                    if (!emitter.isDisposed) {
                        // A transport failure is emitted as an error value followed by completion
                        // rather than onError, so downstream gets no Rx error from this step.
                        emitter.onNext(ResponseData.error(mode))
                        emitter.onComplete()
                    }
                })
            )
        } else {
            // No captcha yet: fetch a fresh one
            val captchaSingle = Single.fromCallable {
                // Fetched with a plain GET; the 30 second timeout covers the whole Single, and its
                // expiry reaches the error handler below.
                httpClient.newCall(
                    Request.Builder()
                        .url(GibddUrls.captcha)
                        .header("User-Agent", "PostmanRuntime/7.28.4")
                        .build()
                ).execute()
            }.subscribeOn(Schedulers.io()).timeout(30, TimeUnit.SECONDS)

            compositeDisposable.add(captchaSingle.subscribe(
                { response: Response ->
                    val responseData = runCatching {
                        // The service's captcha JSON is parsed and its id replaced with the next
                        // counter value; a null or malformed body throws inside runCatching and
                        // yields ResponseData.error.
                        val lanmenoResponse = gson.fromJson(response.body?.string(), LanmenoResponse::class.java)
                            .copy(id = requestCounter++)
                        ResponseData(
                            gson.toJson(
                                LanmenoRequest(
                                    lanmenoResponse = lanmenoResponse,
                                    vin = vin,
                                    sts = sts
                                )
                            ),
                            null,
                            200,
                            mode,
                            dataType = 2
                        )
                    }.getOrElse { ResponseData.error(mode) }

                    if (!emitter.isDisposed) {
                        emitter.onNext(responseData)
                        emitter.onComplete()
                    }
                },
                { error: Throwable ->
                    if (!emitter.isDisposed) {
                        emitter.onNext(ResponseData.error(mode))
                        emitter.onComplete()
                    }
                }
            ))
        }
        // Disposing the downstream subscription disposes the composite and with it the pending
        // HTTP Single; it is registered after that request has already been started.
        emitter.setCancellable {
            compositeDisposable.dispose()
        }
    }

    /**
     * Requests equal under the base comparison still count as different when captcha, sts or
     * loadFines differ, so each step of the captcha exchange is loaded on its own.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) &&
                one.params["captcha"] == two.params["captcha"] &&
                one.params["sts"] == two.params["sts"] &&
                one.params["loadFines"] == two.params["loadFines"]
    }

    /**
     * The key is "<vehicle number>-<sts>", e.g.
     * "A123BC77-99XX123456", or "A123BC77-null" when sts is absent.
     */
    private fun buildCacheKey(request: RemoteRequest): String =
        "${request.cynoRia}-${request.params["sts"] as? String}"

    /**
     * Each loader instance builds its own client; the BODY level logs full request and response
     * bodies, including the form fields sent with the fines query.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        )
        .build()
}
