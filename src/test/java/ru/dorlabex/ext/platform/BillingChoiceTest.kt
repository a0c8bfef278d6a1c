/*
 * Tests which PaymentRepository Koin hands out and how a subscription purchase flows through it.
 * With billing left off, the cloud repository reports the store as its payment system and the
 * purchase opens no page. With billing enabled in BillingStorage before the repository is
 * resolved, the purchase opens ProxyActivity and completes only after CardPayment.pay.
 * createBillingRepo is called directly to check its choice between the fake repository and the
 * given ones.
 */
package ru.dorlabex.ext.platform

import android.os.Looper
import android.view.View
import api.CarCheckServer
import billing.BillingService
import billing.BillingTools
import cardpay.CardPayment
import com.tormenia.dialogs.promo.BuyProActivity
import com.tormenia.platform.CloudPaymentRepository
import com.tormenia.platform.ProxyActivity
import core.BillingStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CustomBillingFlags
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class BillingChoiceTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs every task queued on Robolectric's main looper, so posted callbacks land before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Resolves from the global Koin context; a null name resolves the unqualified definition.
     */
    private inline fun <reified T : Any> get(name: String? = null): T = GlobalContext.get().get(T::class, name?.let { named(it) })

    /** Billing off at start (the back end's answer): the card payment's repository hands the subscription to the store. */
    @Test
    fun storeSellsWhileTheStartCallKeepsCardPaymentOff() {
        CarCheckServer.ensureStarted()
        val repository = get<PaymentRepository>()
        // With billing off, the cloud repository reports google as its payment system.
        assertTrue(repository is CloudPaymentRepository)
        assertEquals("google", repository.getPaymentSystem())
        val paywall = Robolectric.buildActivity(BuyProActivity::class.java).setup().get()
        get<BillingService>().purchase(paywall, get<BillingTools>().subscriptionId).subscribe({}, {})
        idle()
        // No started activity means the purchase stayed with the store and never opened the card
        // page.
        assertEquals(null, shadowOf(paywall).nextStartedActivity)
    }

    /** Billing on: the subscription goes to the card payment's page, whose payment stays unpaid until the test pays it: then PRO is on. */
    @Test
    fun cardPaymentStaysUnpaidUntilPaidThenProIsOn() {
        CarCheckServer.ensureStarted()
        // The flag is set before the repository is resolved, and the resolved repository's payment
        // system is asserted next.
        get<BillingStorage>().setBillingEnabled(true)
        val repository = get<PaymentRepository>()
        assertEquals("quasavia", repository.getPaymentSystem())
        val paywall = Robolectric.buildActivity(BuyProActivity::class.java).setup().get()
        val tools = get<BillingTools>()
        var paid = false
        get<BillingService>().purchase(paywall, tools.subscriptionId).subscribe({ paid = true }, {})
        val page = shadowOf(paywall).nextStartedActivity
        assertEquals(ProxyActivity::class.java.name, page.component!!.className)
        // The captured intent is replayed into a real ProxyActivity so that its payment button can
        // be clicked.
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, page).setup().get()
        proxy.findViewById<View>(R.id.card_payment_button).performClick()
        // About 400 ms of looper turns give background work time to answer before asserting that
        // nothing was paid.
        repeat(20) { idle(); Thread.sleep(20) }
        assertFalse(paid)
        assertFalse(proxy.isFinishing)
        assertFalse(repository.isActive(listOf(tools.subscriptionId)).blockingGet())

        // refund runs in finally, so a failing assert does not leave the payment marked paid for
        // later tests.
        try {
            CardPayment.pay()
            // the back end's subscription status follows the payment: PRO is on, and the paywall closes
            waitFor(300) { paid && paywall.isFinishing }
            assertTrue(paid && paywall.isFinishing)
            assertTrue(get<ProButtonStateLogic>().getProState().blockingGet().isPro)
        } finally {
            CardPayment.refund()
        }
    }

    @Test
    fun ownFeaturesTakeTheFakeRepositoryElseTheCustomOne() {
        val fake = get<PaymentRepository>("billing:fake")
        val store = get<PaymentRepository>("billing:google")
        val analytics = AnalyticsInteractor()
        // With own features on, the fake is returned even though both custom slots hold the store
        // repository; with features and flags off, the third argument is returned.
        assertSame(fake, createBillingRepo(fake, store, store, AppSpecificFeatures(true), CustomBillingFlags(true, true), analytics))
        assertSame(store, createBillingRepo(fake, fake, store, AppSpecificFeatures(false), CustomBillingFlags(false, false), analytics))
    }
}
