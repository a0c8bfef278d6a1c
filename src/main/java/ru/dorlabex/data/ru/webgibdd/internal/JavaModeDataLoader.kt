/*
 * Loads one vehicle check result by VIN. When the feature flags ask for mock responses it reads a
 * bundled JSON asset; otherwise it posts the captcha word and token to the check service over
 * OkHttp. loadMode is the entry point: it wraps remoteRequest in a 30-second timeout and turns any
 * error into an empty ResponseData with code 500. Both paths pass the raw body to the superclass's
 * processResponse and keep its first emission, so callers get one ResponseData tagged with the
 * check type. The HTTP client is built once per loader and reused across calls.
 */
package ru.dorlabex.data.ru.webgibdd.internal

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Single
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import logging.Logger
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.schedulers.Schedulers
import ru.dorlabex.data.ru.webgibdd.GibddUrls
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class JavaModeDataLoader(
    private val ctx: Context,
    private val appSpecificFeatures: AppSpecificFeatures,
    cacheProvider: CacheInteractor
) : ModeDataLoader(cacheProvider) {

    /**
     * Full request and response bodies are logged. OkHttp's own timeouts are left at their
     * defaults, and the Rx chains add their own timeouts on top.
     */
    private val httpClient: OkHttpClient = run {
        val interceptor = HttpLoggingInterceptor()

        interceptor.level = HttpLoggingInterceptor.Level.BODY

        OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
    }

    private val gson = Gson()

    override fun loadMode(
        vin: String,
        token: String,
        word: String,
        modeOptions: ModeOptions
    ): Single<ResponseData> {
        Logger.log("Load mode $modeOptions")

        // The 30-second limit covers the whole chain, including processResponse work that runs
        // after remoteRequest's inner 20-second timeout. A failure here yields code 500 with a
        // null throwable, so the cause is dropped at this level.
        return remoteRequest(token, word, modeOptions, vin)
            .flatMap { Single.just(it) }
            .timeout(30, TimeUnit.SECONDS)
            .onErrorReturnItem(
                ResponseData("", null, 500, modeOptions.checkType)
            )
    }

    fun remoteRequest(
        token: String,
        word: String,
        modeOptions: ModeOptions,
        vin: String
    ): Single<ResponseData> {
        // Serve bundled sample responses instead of querying the service
        if (appSpecificFeatures.useMockResponses() && modeOptions.checkType in listOf(
                "aiusdtp",
                "wanted",
                "restricted",
                "history",
                "diagnostic"
            )
        ) {

            // Each mock check type reads a fixed asset file fully as UTF-8. The asset is read
            // while the Single is being built, before anyone subscribes, so a read failure is
            // thrown by this call rather than delivered as an Rx error.
            return when (modeOptions.checkType) {
                "aiusdtp" -> Single.just(
                    ResponseData(
                        InputStreamReader(ctx.assets.open("dtp_found.json"), Charsets.UTF_8).use { it.readText() },
                        null,
                        200,
                        modeOptions.checkType
                    )
                )
                "wanted" -> {
                    timeoutSingle()
                    Single.just(
                        ResponseData(
                            InputStreamReader(ctx.assets.open("wanted_found.json"), Charsets.UTF_8)
                                .use { it.readText() },
                            null,
                            200,
                            modeOptions.checkType
                        )
                    )
                }
                "restricted" -> {
                    timeoutSingle()
                    Single.just(
                        ResponseData(
                            InputStreamReader(ctx.assets.open("restricted_found.json"), Charsets.UTF_8)
                                .use { it.readText() },
                            null,
                            200,
                            modeOptions.checkType
                        )
                    )
                }
                "history" -> Single.just(
                    ResponseData(
                        InputStreamReader(ctx.assets.open("history_found.json"), Charsets.UTF_8)
                            .use { it.readText() },
                        null,
                        200,
                        modeOptions.checkType
                    )
                )
                "diagnostic" -> Single.just(
                    ResponseData(
                        InputStreamReader(ctx.assets.open("diagnostic_found2.json"), Charsets.UTF_8)
                            .use { it.readText() },
                        null,
                        200,
                        modeOptions.checkType
                    )
                )
                else -> TODO()
            }
                .flatMapObservable {
                    // An error from processResponse becomes a 500 result that carries the
                    // throwable. If processResponse completes without emitting anything,
                    // firstOrError fails after that handler, and loadMode's handler turns it into
                    // a 500 without the throwable.
                    processResponse(
                        vin,
                        it.body,
                        modeOptions.checkType
                    )
                }
                .onErrorReturn { ResponseData("", it, 500, modeOptions.checkType) }
                .firstOrError()
        }

        // The blocking execute runs on an io thread. Its result is then delayed 5 seconds, and the
        // 20-second timeout counts from subscription and includes that delay. So the network call
        // itself has about 15 seconds. For example, a reply at 16 seconds emits at 21 seconds and
        // times out.
        return Single.fromCallable { httpClient.newCall(
            Request.Builder()
                .url(GibddUrls.check + "auto/${modeOptions.path}")
                .addHeader("Origin", "https://xn--90adear.xn--p1ai")
                .addHeader("Referer", "https://xn--90adear.xn--p1ai/check/auto")
                .addHeader("Host", "xn--b1afk4ade.xn--90adear.xn--p1ai")
                .addHeader("Sec-Fetch-Dest", "empty")
                .addHeader("Sec-Fetch-Site", "same-site")
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.113 Safari/537.36")
                .post(
                    FormBody.Builder()
                        .add("captchaWord", word)
                        .add("captchaToken", token)
                        .add("checkType", modeOptions.checkType)
                        .add("vin", vin)
                        .build()
                )
                .build()
        ).execute() }
            .subscribeOn(Schedulers.io())
            .delay(5, TimeUnit.SECONDS)
            .timeout(20, TimeUnit.SECONDS)
            .flatMap {
                // The body can be read only once. string() consumes it and closes it, and the text
                // is then logged and processed.
                val body = it.body
                // Any non-2xx status also takes the else branch, so a 404 from the service, for
                // example, is reported as code 500.
                if (it.isSuccessful && body != null) {
                    val response = body.string()
                    Logger.log("Got java response for ${modeOptions.checkType} $response")
                    processResponse(vin, response, modeOptions.checkType).firstOrError()
                } else {
                    // Closing the unread body releases the connection back to OkHttp's pool.
                    body?.close()
                    Single.just(
                        ResponseData(
                            "",
                            null,
                            500,
                            modeOptions.checkType
                        )
                    )
                }
            }
            .onErrorReturn {
                // Network, timeout and processing errors are all logged here and become a 500
                // result that carries the throwable.
                Logger.log(it)
                ResponseData("", it, 500, modeOptions.checkType)
            }
    }

    // Emulates a request that hangs and then times out
    fun timeoutSingle(): Single<ResponseData> = Single.fromCallable<ResponseData> {
        // When subscribed, this holds an io thread for 10 seconds and then signals
        // SocketTimeoutException as the error.
        Thread.sleep(10000)
        throw SocketTimeoutException()
    }.subscribeOn(Schedulers.io())
}
