/*
 * Network plumbing for the pay back end. NetworkService sends a Request2 through
 * HttpClient.executeRaw. handle then deserializes the body, picks an error from the status and
 * body, or runs the caller's parser, and ends in a resolved or rejected promise. Interceptors add
 * headers by resolving a copy of the request, and MobileBackendNetworkInterceptor first waits for
 * an authorization interceptor. RequestFactory logs named request events, and the top-level
 * functions turn raw strings into enum values.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.FinesPayData
import com.yandex.xplat.common.HttpClient
import com.yandex.xplat.common.NetworkIntermediate
import com.yandex.xplat.common.NullJSONItem
import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.RawResponse
import com.yandex.xplat.common.Request2
import com.yandex.xplat.common.RequestInterceptor
import com.yandex.xplat.common.RequestSettings
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.Serializer
import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.nonEmpty
import com.yandex.xplat.common.reject
import com.yandex.xplat.common.resolve
import com.yandex.xplat.common.withHeaders

/** Builds the pay back end's API over one network. */
class YandexPayClient(private val network: HttpClient, private val settings: RequestSettings) {
    /**
     * Each call builds a new API with its own header interceptor. Unlike
     * NetworkInterceptor.create, the token and uid are not checked for emptiness here.
     */
    fun createApi(token: String, uid: String?): YandexPayApi = YandexPayApi(
        NetworkIntermediate(network, listOf(HeadersInterceptor { mapOf("Authorization" to "OAuth $token", "X-Uid" to uid) })),
        ResponseProcessor(settings.serializer),
    )
}

/** Sends a request and parses the answer; a non-2xx answer is turned into an error by [errors]. */
class NetworkService(private val network: HttpClient, private val serializer: Serializer, private val errors: ErrorResponseHandler) {
    /**
     * A failed transport (the raw promise rejecting) becomes a transportFailure error. Any raw
     * answer, of any status, goes to handle.
     */
    fun <T> execute(request: Request2, parse: (Response2) -> ParseResult<T>): Promise<T> =
        network.executeRaw(request).flatThen({ raw -> handle(raw, parse) }, { reject(NetworkServiceError.transportFailure(it)) })

    fun <T> request(request: Request2, parse: (Response2) -> ParseResult<T>): Promise<T> = execute(request, parse)

    private fun <T> handle(raw: RawResponse, parse: (Response2) -> ParseResult<T>): Promise<T> {
        // A null body gives a null content, and so a null item.
        val content = raw.body()?.content.nonEmpty()
        val item = content?.let { serializer.deserialize(it) }
        // The checks run in this order. A 500 with no body or an unreadable body gives
        // errorFor(500, NullJSONItem), and a 500 with JSON gives errorFor(500, item). A 200 with
        // no body gives noPayload. A 200 whose body fails to deserialize gives
        // deserializationFailure. A 200 with good JSON reaches parse.
        if (!raw.isSuccessful && (item == null || item.isError)) {
            return reject(errors.errorFor(raw.statusCode, NullJSONItem))
        }
        if (item == null) return reject(NetworkServiceError.noPayload())
        if (item.isError) return reject(NetworkServiceError.deserializationFailure(item.error))
        if (!raw.isSuccessful) return reject(errors.errorFor(raw.statusCode, item.value))
        // A parser failure is reported with both the JSON item and the parser's error.
        val parsed = parse(item.value)
        return if (parsed.isError) reject(NetworkServiceError.parseFailure(item.value, parsed.error)) else resolve(parsed.value)
    }
}

/** The mobile back end's error answers: its message and status code. */
open class ErrorResponseHandler {
    /**
     * Reads the body as a mobile back end error answer. If that parse fails, the message is null,
     * but the status code is always kept and the error is tagged with the mobile_backend trigger.
     */
    open fun errorFor(statusCode: Int, item: Response2): YSError {
        val message = MobileBackendErrorResponse.fromJsonItem(item).let { if (it.isSuccess) it.value.message else null }
        return NetworkServiceError.badStatusCode(statusCode, message).withTrigger(ExternalErrorTrigger.mobile_backend)
    }
}

enum class ExternalErrorKind {
    network,
    authorization,
    failed,
}

/** A processor answer whose code tells of a rejected authorization counts as authorization error. */
fun kindOf(response: DiehardStatus3dsResponse): ExternalErrorKind =
    if (response.statusCode == "authorization_reject") ExternalErrorKind.authorization else ExternalErrorKind.failed

/**
 * Only another name for Any.
 */
typealias ErrorOrAny = Any

/** Adds headers to every request; a null value adds nothing. */
open class HeadersInterceptor(private val headers: () -> Map<String, String?>) : RequestInterceptor {
    /**
     * headers() is evaluated on each request, so values are read when the request is sent, not
     * when the interceptor is made.
     */
    override fun intercept(request: Request2): Promise<Request2> = resolve(request.withHeaders(headers()))
}

class ClientInfoInterceptor(platform: ClientPlatform, version: String) :
    HeadersInterceptor({ mapOf("X-Client-Platform" to platform.toString(), "X-Client-Version" to version) })

/**
 * Only true adds the header, with value "1". false maps to null and so adds nothing.
 */
class ForceCvvInterceptor(forceCvv: Boolean) : HeadersInterceptor({ mapOf("X-Force-CVV" to if (forceCvv) "1" else null) })

class PassportTokenInterceptor(passportToken: String?) : HeadersInterceptor({ mapOf("X-Passport-Token" to passportToken) })

/** The user's OAuth token and uid, both required. */
class NetworkInterceptor private constructor(oauthToken: String, uid: String) :
    HeadersInterceptor({ mapOf("Authorization" to "OAuth $oauthToken", "X-Uid" to uid) }) {
    companion object {
        /**
         * The token is checked before the uid, so with both missing the error is missingOauth.
         * Failures are thrown at once rather than returned as a rejected promise.
         */
        fun create(oauthToken: String?, uid: String?): NetworkInterceptor {
            if (oauthToken.isNullOrEmpty()) throw MobileBackendInvalidAuthorizationError.missingOauth()
            if (uid.isNullOrEmpty()) throw MobileBackendInvalidAuthorizationError.missingUid()
            return NetworkInterceptor(oauthToken, uid)
        }
    }
}

class MobileBackendNetworkInterceptor(
    private val authorizationProvider: () -> Promise<NetworkInterceptor>,
    private val serviceToken: String,
) : RequestInterceptor {
    /**
     * The authorization provider is called anew for each request. The service token header is
     * added first, and then the resolved interceptor's headers. A rejected provider promise
     * rejects the request.
     */
    override fun intercept(request: Request2): Promise<Request2> =
        authorizationProvider().flatMap { it.intercept(request.withHeaders(mapOf("X-Service-Token" to serviceToken))) }
}

/** Logs the SDK's requests as events: each is reported when it starts and when it fails. */
class RequestFactory private constructor() {
    class Event(private val name: String) {
        fun report() = FinesPayData.log("event: $name")

        /**
         * Logs the start at once and a log line if the promise fails. It returns the same promise,
         * unchanged, and success is not logged.
         */
        fun <T> track(promise: Promise<T>): Promise<T> {
            report()
            promise.onFailed { FinesPayData.log("event: $name failed: ${it.message}") }
            return promise
        }
    }

    /**
     * Each call makes a new Event with a fixed name.
     */
    class Events {
        fun checkout() = Event("checkout")
        fun userProfile() = Event("user_profile")
        fun sync() = Event("sync_user_card")
        fun cards() = Event("user_cards")
        fun validate() = Event("validate")
        fun bindChain() = Event("bind_card_chain")
        fun newBindingChain() = Event("new_card_binding")
        fun verifyChain() = Event("verify_binding")
        fun pollingChain() = Event("binding_polling")
        fun resetPolling() = Event("reset_polling")
        fun resetNewCardBinding() = Event("reset_new_card_binding")
    }

    private val events = Events()
    fun events(): Events = events

    companion object {
        /**
         * The constructor is private, so this shared instance is the only RequestFactory.
         */
        val instance = RequestFactory()
        fun requests(): Events = instance.events()
    }
}

/** Who pays: the holder of the OAuth token. */
open class Payer(val oAuthToken: String?, val uid: String?)

/**
 * Adds nothing to Payer.
 */
class PassportAuthorization(oAuthToken: String?, uid: String?) : Payer(oAuthToken, uid)

/** How often the binding's payment status is asked: every [interval] ms, growing by [backoffParams]. */
class PollingConfig(val interval: Long, val backoffParams: Double) {
    companion object {
        /**
         * 500 ms with factor 1.0 keeps the interval fixed at 500 ms.
         */
        fun default() = PollingConfig(500, 1.0)
    }
}

/** Hears of the 3-D Secure challenge while a card is bound. */
interface HistorySource {
    fun onChallengeResult(success: Boolean)
    fun onChallengeUri(uri: com.yandex.xplat.common.ChallengeUri)
}

/**
 * Names are compared ignoring case, so any casing of a constant's name matches. A string matching
 * none gives null.
 */
fun toCardNetworks(raw: String): CardNetworks? = CardNetworks.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
fun parseCardNetworks(raw: String): CardNetworks? = toCardNetworks(raw)
fun toPaymentMethodType(raw: String): PaymentMethodTypes? = PaymentMethodTypes.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }

object AuthMethodsParser {
    /**
     * Upper-cases the string and then uses valueOf. An unknown name therefore throws
     * IllegalArgumentException instead of giving null, as the two lookups above do.
     */
    fun parse(raw: String): AuthMethods = AuthMethods.valueOf(raw.uppercase())
}
