/*
 * Sends SDK requests over OkHttp. A Request2 describes the method, path, parameters, encoding and
 * headers, and DefaultNetwork.build turns it into an OkHttp request against the base URL.
 * executeRaw runs that request as a blocking call inside a SettablePromise on DefaultExecutor and
 * wraps the status and body. execute adds the body and status checks and deserializes the body
 * into a JSON tree. Every call shares the OkHttpClient that NetworkConfig builds lazily.
 */
package com.yandex.xplat.common

import android.util.Log
import com.yandex.pay.core.YandexPayEnvironment
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit

/** A request to one of the SDK's back ends: where it goes, how, and what it carries. */
interface Request2 {
    fun method(): NetworkMethod
    fun targetPath(): String
    /**
     * By default a request has no parameters, a JSON body and no extra headers.
     */
    fun params(): JsonObjectItem = JsonBuilder()
    fun encoding(): RequestEncodingKind = RequestEncodingKind.JSON
    fun headersExtra(): Map<String, String> = emptyMap()
}

/** [this] with [headers] added (null values are left out). */
fun Request2.withHeaders(headers: Map<String, String?>): Request2 {
    val base = this
    // On a name clash the added header wins; a null value is dropped, so it cannot remove a header
    // the request already has.
    val merged = base.headersExtra() + headers.filterValues { it != null }.mapValues { it.value!! }
    // Every other member delegates to the original request.
    return object : Request2 by base {
        override fun headersExtra(): Map<String, String> = merged
    }
}

interface RequestInterceptor {
    fun intercept(request: Request2): Promise<Request2>
}

class RawResponse(val statusCode: Int, private val body: Body?) {
    class Body(val content: String)

    val isSuccessful: Boolean get() = statusCode in 200..299
    fun body(): Body? = body
}

interface HttpClient {
    fun execute(request: Request2): Promise<Response2>
    fun executeRaw(request: Request2): Promise<RawResponse>
    fun request(request: Request2): Promise<RawResponse> = executeRaw(request)
}

/**
 * The platform side of the SDK's network: the OkHttp interceptors, HTTP logging, a call timeout
 * and a user agent. LanmenoModeLoader is the same configuration.
 */
class NetworkConfig(
    val environment: YandexPayEnvironment,
    private val logging: Boolean,
    private val interceptors: List<Interceptor>,
    private val timeoutMillis: Long?,
    private val userAgent: String?,
) {
    /**
     * Built on first use and then shared by every call made through this config.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
            // Added after the supplied interceptors, so its User-Agent replaces any that they set.
            userAgent?.let { agent -> addInterceptor { it.proceed(it.request().newBuilder().header("User-Agent", agent).build()) } }
            if (logging) addInterceptor { chain -> chain.request().also { Log.d("YandexPay", "${it.method} ${it.url}") }.let(chain::proceed) }
            // Caps the whole call; a null value leaves OkHttp's default.
            timeoutMillis?.let { callTimeout(it, TimeUnit.MILLISECONDS) }
        }.build()
    }
}

typealias LanmenoModeLoader = NetworkConfig

class RequestSettings(val serializer: Serializer = HomeMenuItem())

/** Sends requests relative to [baseUrl] over OkHttp, off the caller's thread. */
class DefaultNetwork(
    private val baseUrl: URL,
    private val config: NetworkConfig,
    private val serializer: Serializer,
) : HttpClient {

    constructor(baseUrl: URL, config: NetworkConfig, settings: RequestSettings) : this(baseUrl, config, settings.serializer)

    /**
     * The checks run in order: a missing or empty body is rejected as NoData even on an error
     * status, so a 500 with an empty body gives NoData and a 500 with a body gives BadCode(500).
     * Only then is the body parsed.
     */
    override fun execute(request: Request2): Promise<Response2> =
        executeRaw(request).flatMap { raw ->
            val content = raw.body()?.content.nonEmpty() ?: return@flatMap reject<Response2>(NetworkError.NetworkErrorNoData)
            if (!raw.isSuccessful) return@flatMap reject<Response2>(NetworkError.NetworkErrorBadCode(raw.statusCode))
            val item = serializer.deserialize(content)
            if (item.isError) reject(item.error) else resolve(item.value)
        }

    override fun executeRaw(request: Request2): Promise<RawResponse> =
        SettablePromise(DefaultExecutor) { _, resolve, reject ->
            try {
                // The call blocks until the response arrives; use closes the response once the
                // body has been read in full into a string.
                config.client.newCall(build(request)).execute().use { response ->
                    resolve(RawResponse(response.code, response.body?.string()?.let { RawResponse.Body(it) }))
                }
            } catch (e: IOException) {
                // Only an IOException becomes a rejection; when it has no message, its toString
                // text is used instead.
                reject(NetworkError.NetworkErrorTransportFailure(e.message ?: e.toString()))
            }
        }

    private fun build(request: Request2): Request {
        val url = URL(baseUrl, request.targetPath()).toString().toHttpUrl().newBuilder()
        // Flattened for query and form use: strings go as they are and other items as JSON text,
        // so 5 becomes "5" and a nested object becomes its JSON.
        val params = request.params().entries().mapValues { (_, value) -> (value as? StringJSONItem)?.value ?: toJsonString(value) }
        val builder = Request.Builder()
        request.headersExtra().forEach { (name, value) -> builder.header(name, value) }
        when {
            // A GET puts the parameters in the query and sends no body. Any other method is sent
            // as a POST, as a form for URL encoding and otherwise as the whole parameter object in
            // JSON.
            request.method() == NetworkMethod.GET -> params.forEach { (key, value) -> url.addQueryParameter(key, value) }
            request.encoding() == RequestEncodingKind.URL ->
                builder.post(FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build())
            else -> builder.post(toJsonString(request.params()).toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        return builder.url(url.build()).build()
    }
}

/** The address of a 3-D Secure page that the user must pass. */
class ChallengeUri(val url: String)
