/*
 * Drives DiehardApi.bind through a card's whole binding. The HistorySource callbacks and the
 * result lambda each complete a CompletableFuture, so each test blocks on those futures with
 * timeouts rather than on the API. A successful bind first hands out a challenge page, then
 * reports the challenge outcome and a result carrying the card. cancel ends the binding with a
 * null result, and a refused card fails the result without any challenge page. isActive is read
 * between the steps to follow the binding's state.
 */
package com.yandex.xplat.yandex.pay.diehard

import com.yandex.pay.core.PaySheet
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.xplat.common.ChallengeUri
import com.yandex.xplat.yandex.pay.Card
import com.yandex.xplat.yandex.pay.HistorySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.tordalia.lanrano.KoinStopRule
import shared.HomeItem
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Card binding (DiehardApi.bind/cancel/isActive) against the stand-in card processor and mobile API. */
@RunWith(RobolectricTestRunner::class)
class DiehardApiTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Kotlin runs init blocks and property initializers in the order written, so PaySheet.start()
     * runs before CoreComponentProvider.get() in api's initializer below.
     */
    init {
        PaySheet.start()
    }

    private val api = DiehardApi("token-boris", "1002", RuntimeEnvironment.getApplication().resources, CoreComponentProvider.get().networkConfig, true)
    /**
     * JUnit builds a new instance per test, so these futures start empty in every test, and each
     * keeps only the first value it is completed with.
     */
    private val challenge = CompletableFuture<ChallengeUri>()
    private val passed = CompletableFuture<Boolean>()
    private val result = CompletableFuture<Result<HomeItem?>>()

    /**
     * Only the card number varies between tests; the result lambda completes result with whatever
     * Result the API passes back.
     */
    private fun bind(number: String) = api.bind(Card(number, "12", "2030", "123"), object : HistorySource {
        override fun onChallengeResult(success: Boolean) { passed.complete(success) }
        override fun onChallengeUri(uri: ChallengeUri) { challenge.complete(uri) }
    }) { result.complete(it) }

    @Test
    fun aCardIsBoundOnceItsThreeDSecurePageIsPassed() {
        bind("4111111111111111")
        val page = challenge.get(10, TimeUnit.SECONDS)
        // While the challenge is open the binding counts as active; once the result is in, the
        // same call is expected to be false.
        assertTrue(api.isActive())
        // the user passes the bank's page
        assertTrue(URL(page.url).readText().contains("confirmed"))

        val cardId = result.get(10, TimeUnit.SECONDS).getOrThrow()!!.cardId()
        // The challenge outcome is expected to be reported by the time the result arrives, hence
        // the one-second wait.
        assertTrue(passed.get(1, TimeUnit.SECONDS))
        assertTrue(cardId.startsWith("card-x"))
        assertFalse(api.isActive())
    }

    @Test
    fun aCancelledBindingEndsWithoutACard() {
        bind("4111111111111111")
        challenge.get(10, TimeUnit.SECONDS)
        // cancel comes after the challenge page is handed out; the result then succeeds with a
        // null value instead of failing, which getOrThrow would turn into an exception.
        api.cancel()
        assertNull(result.get(10, TimeUnit.SECONDS).getOrThrow())
    }

    @Test
    fun theProcessorRefusesAnInvalidCard() {
        // Differs from the other tests' number only in the last digit, which breaks the Luhn
        // checksum that 4111111111111111 passes.
        bind("4111111111111112")
        val failure = result.get(10, TimeUnit.SECONDS).exceptionOrNull()!!
        assertTrue(failure.message!!, failure.message!!.contains("invalid_card"))
        // The refusal comes before any challenge page is offered, so the challenge future is never
        // completed.
        assertEquals(false, challenge.isDone)
    }
}
