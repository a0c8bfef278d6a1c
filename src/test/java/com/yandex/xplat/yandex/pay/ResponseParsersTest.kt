/*
 * Feeds fixed JSON through the pay response parsers and the ResponseProcessor. It checks which
 * fields are required, how failed answers become APIError or TransportError, and the message built
 * for a 3-D Secure failure. json() parses text with HomeMenuItem's deserialize; each fromJSONItem
 * takes the resulting value.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.HomeMenuItem
import com.yandex.xplat.common.RawResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.KoinStopRule
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The rules the pay calls' parsers rest on: required fields, error answers, the order of the checks. */
@RunWith(RobolectricTestRunner::class)
class ResponseParsersTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun json(text: String) = HomeMenuItem().deserialize(text).value

    /**
     * A card that parses. Removing card_art, or renaming the network to an unknown one, each turns
     * the parse into an error.
     */
    private val card = """{"id":"card-x1","uid":7,"last4":"4242","card_network":"VISA","card_art":{},"issuer_bank":"B",
        |"allowed_auth_methods":["PAN_ONLY"],"bin":"424242"}""".trimMargin()

    @Test
    fun aCardNeedsItsArtAndAKnownNetwork() {
        val parsed = UserCard.fromJSONItem(json(card)).value
        assertEquals(CardNetworks.visa, parsed.network)
        assertEquals(listOf(AuthMethods.PAN_ONLY), parsed.authMethods)
        assertTrue(UserCard.fromJSONItem(json(card.replace("\"card_art\":{},", ""))).isError)
        assertTrue(UserCard.fromJSONItem(json(card.replace("VISA", "UNKNOWN"))).isError)
    }

    @Test
    fun aFailedAnswerBecomesAnApiErrorWithItsCode() {
        // A fail status becomes an APIError whose desc is the parsed message, here amountMismatch.
        val error = PayCheckoutResponse.fromJSONItem(json("""{"status":"fail","code":400,"req_id":"r","message":"amountMismatch"}""")).error
        assertEquals(ErrorCodes.amountMismatch, (error as APIError).desc)

        // the body is parsed before the HTTP status is looked at: a failed answer reports its own error
        val processed = CompletableFuture<Throwable>()
        ResponseProcessor(HomeMenuItem()).extractResponse("Validate", RawResponse(400, RawResponse.Body("""{"status":"fail","code":400,"req_id":"r"}"""))) {
            ValidateResponse.fromJSONItem(it)
        }.onError { processed.complete(it) }
        // Even with HTTP 400, the error is the body's own APIError, not a transport error.
        assertTrue(processed.get(5, TimeUnit.SECONDS) is APIError)
        val shapeless = CompletableFuture<Throwable>()
        // A 200 answer whose body is a JSON array rather than an object fails as a data-format
        // transport error.
        ResponseProcessor(HomeMenuItem()).extractResponse("Validate", RawResponse(200, RawResponse.Body("[]"))) { ValidateResponse.fromJSONItem(it) }
            .onError { shapeless.complete(it) }
        assertEquals(TransportErrorCodes.dataFormatError, (shapeless.get(5, TimeUnit.SECONDS) as TransportError).errorCode)
    }

    @Test
    fun aBindingStatusNeedsTheCardIdWhileTheRedirectIsOptional() {
        val waiting = CheckBindingPaymentResponse.fromJsonItem(json("""{"status":"wait_for_notification","card_id":"5"}""")).value
        assertNull(waiting.redirectUrl)
        assertEquals("5", waiting.cardId)
        // Without card_id the binding status does not parse, even when the status is success.
        assertTrue(CheckBindingPaymentResponse.fromJsonItem(json("""{"status":"success"}""")).isError)
        // Fields absent from the 3-D Secure answer appear as N/A in the message.
        assertEquals("Diehard Error: status - failed, code - N/A, status_3ds - declined, description - N/A",
            com.yandex.xplat.yandex.pay.diehard.DiehardBackendApiError(
                DiehardStatus3dsResponse.status3dsFromJsonItem(json("""{"status":"failed","status_3ds":"declined"}""")).value).message)
    }
}
