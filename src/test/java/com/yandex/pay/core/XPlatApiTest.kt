/*
 * Calls XPlatApi directly against the test pay server. It checks the token user's profile and
 * cards, card sync, sheet validation, and checkout before and after the order is approved. Each
 * api() builds a client for one token, with the SDK's network config and a ResultsRunner that
 * invokes each block at once. call() turns the callback style into a CompletableFuture and waits
 * up to 10 seconds.
 */
package com.yandex.pay.core

import com.yandex.pay.core.data.ValidationResult
import com.yandex.pay.core.di.CoreComponentProvider
import model.BankCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.KoinStopRule
import util.ResultsRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The pay back end's public calls (XPlatApi) against the stand-in pay server. */
@RunWith(RobolectricTestRunner::class)
class XPlatApiTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * As a field initializer, this runs for every test instance, so each test gets fresh server
     * data and nobody signed in at the sign-in SDK. The calls carry their own token.
     */
    private val server = PaySheet.start()
    private fun api(token: String = "token-anna") =
        XPlatApi(token, CoreComponentProvider.get().networkConfig, YandexPayEnvironment.SANDBOX, PaySheet.merchant, ResultsRunner { it() })

    /**
     * The callback completes the future with whichever Result arrives. get throws TimeoutException
     * if none arrives within 10 seconds.
     */
    private fun <T> call(block: ((Result<T>) -> Unit) -> Unit): Result<T> =
        CompletableFuture<Result<T>>().also { result -> block { result.complete(it) } }.get(10, TimeUnit.SECONDS)

    @Test
    fun profileCardsAndCardSyncComeFromTheSignedInUsersAccount() {
        val avatar = call { api().loadAvatar(it) }.getOrThrow()
        assertEquals("Anna Petrova", avatar.name)
        val cards = call<List<BankCard>> { api().getUserCards(it) }.getOrThrow()
        assertEquals(listOf("4242", "4444"), cards.map { it.details })
        // Syncing card-x5002 gives the card ending 4444, the last four digits of that number.
        assertEquals("5555555555554444".takeLast(4), call<BankCard> { api().syncUserCard("card-x5002", it) }.getOrThrow().details)
        // a token the back end does not know: the failure is a rejected authorization
        assertTrue(call<List<BankCard>> { api("token-unknown").getUserCards(it) }.exceptionOrNull() is com.yandex.pay.core.utils.AuthorizationException)
    }

    @Test
    fun validationComparesTheSheetWithTheMerchantsOrder() {
        assertEquals(ValidationResult.OK, call { api().validate(PaySheet.sheet(), it) }.getOrThrow())
        assertEquals(ValidationResult.AmountMismatch, call { api().validate(PaySheet.sheet(amount = "1499.00"), it) }.getOrThrow())
        assertEquals(ValidationResult.InvalidCurrency, call { api().validate(PaySheet.sheet(currency = com.yandex.pay.core.data.CurrencyCode.EUR), it) }.getOrThrow())
    }

    @Test
    fun checkoutIsDeclinedUntilTheOrderIsApproved() {
        val declined = call { api().checkout("card-x5001", PaySheet.sheet(), it) }
        assertTrue(declined.exceptionOrNull()!!.message!!.contains("declined"))

        server.approve("order-1")
        val paid = call { api().checkout("card-x5001", PaySheet.sheet(), it) }.getOrThrow()
        assertEquals("success", paid.status)
        assertEquals("4242", paid.cardLast4)
        // The payment token is Base64 text whose decoded form starts with the order id and the
        // card id, each followed by a colon.
        assertTrue(String(java.util.Base64.getDecoder().decode(paid.paymentToken)).startsWith("order-1:card-x5001:"))
    }
}
