/*
 * Tests the paid card index as the last source of the plate search. Before each test the stored
 * remote config lists the API and then the card index, and the server is told to fail the plate
 * lookup; after each test that failure is lifted and the card payment refunded, so the next test
 * starts unpaid. The search starts from a lazily built dashboard, the source dialog's buttons
 * decide whether the card index is asked, and its page is recognised by the loaded URL and its
 * Android bridge. Tests cover paying by card, declining and a prior store purchase.
 */
package com.tormenia.gn.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import api.CarCheckServer
import billing.BillingTools
import billing.StoreBilling
import cardpay.CardPayment
import com.tormenia.platform.ProxyActivity
import com.auto.webloader.RxJavaInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.PersistentStorage
import repository.PaymentRepository
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.waitFor

/** The plate search's last source, the paid card index: asked through the source dialog, only once bought. */
@RunWith(RobolectricTestRunner::class)
class CynoRiaKartotekaTest {
    @get:Rule
    val koin = KoinStopRule()

    private val server = CarCheckServer.ensureStarted()

    /** The remote config lists the API, then the card index; the API fails. */
    @Before
    fun sources() {
        // The fb:server string sets the sources the search reads: the API id first, then the card
        // index id.
        KoinJavaComponent.get<PersistentStorage>(PersistentStorage::class.java).string("fb:server", "")
            .set("""{"cynoria_sources":[{"id":"nsis","isRequestMode":true},{"id":"autoteka","isRequestMode":true}]}""")
        // Adding gosnum to failing makes the server fail the plate API, so the search falls
        // through to the next source.
        server.failing += "gosnum"
    }

    @After
    fun api() {
        server.failing -= "gosnum"
        // refund resets the card payment so a purchase made in one test does not unlock the next.
        CardPayment.refund()
    }

    /**
     * Built on first use, with its main looper idled once.
     */
    private val dashboard by lazy {
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { idle() }
    }

    private lateinit var searchIntent: Intent

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun searchPlate(plate: String): CynoRiaSearchActivity {
        // The search activity is built from the intent the dashboard starts, so results go back
        // along the same launch.
        searchIntent = dashboard.startPlateSearch(plate)
        return Robolectric.buildActivity(CynoRiaSearchActivity::class.java, searchIntent).setup().get()
    }

    /** The free sources find nothing: the source dialog offers the card index; its confirm button is pressed. */
    private fun confirmKartoteka(search: CynoRiaSearchActivity) {
        // The source dialog appears under the cynoria-source tag once the free sources have found
        // nothing.
        waitFor { search.supportFragmentManager.findFragmentByTag("cynoria-source") != null }
        val dialog = search.supportFragmentManager.findFragmentByTag("cynoria-source") as CynoriaSourceDialog
        // The pause spaces this tap from the previous one, as clicks are throttled.
        Thread.sleep(210)
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    private fun kartotekaPage(search: CynoRiaSearchActivity): RxJavaInterface? {
        val webView = shadowOf(search.findViewById<WebView>(R.id.webview))
        // Counts as the card index page only when the last loaded URL is its report address and
        // the WebView has an Android interface of type RxJavaInterface; otherwise null.
        return webView.lastLoadedUrl?.takeIf { "autoteka.ru/report_by_identifier" in it }
            ?.let { webView.getJavascriptInterface("Android") as? RxJavaInterface }
    }

    /**
     * The store billing under the billing:google name, used to buy the card index ahead of a
     * search.
     */
    private fun store() = KoinJavaComponent.get<PaymentRepository>(PaymentRepository::class.java, named("billing:google")) as StoreBilling

    @Test
    fun unpaidCardIndexStaysLockedUntilBoughtAndItsEmptyAnswerShowsTheNotFoundDialog() {
        val search = searchPlate("Х999ХХ99")
        confirmKartoteka(search)
        // A pause; the unpaid card index must load no page, and the search stays open.
        waitFor(20) { false }
        assertNull(kartotekaPage(search))
        assertFalse(search.isFinishing)

        // the card index is paid by card: its payment page, the pay button, the card service's payment
        var payment: Intent? = null
        // The unpaid path starts ProxyActivity for the card payment.
        waitFor { payment = shadowOf(search).nextStartedActivity; payment != null }
        assertEquals(ProxyActivity::class.java.name, payment!!.component!!.className)
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, payment).setup().get()
        proxy.findViewById<View>(R.id.card_payment_button).performClick()
        // Once the card payment completes, the search loads the card index page and shows the
        // purchase success dialog.
        CardPayment.pay()
        var page: RxJavaInterface? = null
        waitFor { page = kartotekaPage(search); page != null }
        assertNotNull(search.supportFragmentManager.findFragmentByTag("autoteka-buy-success"))
        // the page finds no car for the plate
        page!!.jsMethod("recordResponse", """{"text":null,"photoUrl":""}""")
        waitFor { search.isFinishing }
        assertEquals(256, shadowOf(search).resultCode)
        // the payment brought the search to the front by a second start of its class, which Robolectric keys
        // like the first: the search's answer goes to the dashboard's fragment, which started it
        dashboard.supportFragmentManager.fragments.single().onActivityResult(256, 256, null)
        idle()
        // For that result the dashboard's fragment shows the not-found dialog under the
        // kartoteka-not-found tag.
        assertNotNull(dashboard.supportFragmentManager.findFragmentByTag("kartoteka-not-found"))
    }

    @Test
    fun declinedCardIndexLeavesThePlateNotFound() {
        val search = searchPlate("Х999ХХ99")
        waitFor { search.supportFragmentManager.findFragmentByTag("cynoria-source") != null }
        Thread.sleep(210)
        (search.supportFragmentManager.findFragmentByTag("cynoria-source") as CynoriaSourceDialog).requireView().findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel declines the card index: the search finishes with the same 256 code and loads no
        // page.
        waitFor { search.isFinishing }
        assertEquals(256, shadowOf(search).resultCode)
        assertNull(kartotekaPage(search))
    }

    @Test
    fun boughtCardIndexFindsThePlateAndOpensItsReportMarkedAsCardIndexData() {
        // Buying the six-month card index id in the store first lets the search ask it without a
        // card payment.
        store().buy(KoinJavaComponent.get<BillingTools>(BillingTools::class.java).kartotekalId6m)
        val search = searchPlate("Х999ХХ99")
        confirmKartoteka(search)
        var page: RxJavaInterface? = null
        waitFor { page = kartotekaPage(search); page != null }
        // No purchase success dialog appears when the card index was already bought.
        assertNull(search.supportFragmentManager.findFragmentByTag("autoteka-buy-success"))
        // The answer's text is taken as the VIN; the report request carries it and the kartoteka
        // flag.
        page!!.jsMethod("recordResponse", """{"text":"X9FMXXEEBMCB12345","photoUrl":"x","photoHtml":"url(\"https://img/x.jpg\");"}""")
        var report: Intent? = null
        waitFor { report = shadowOf(search).nextStartedActivity; report != null }
        val request = report!!.getSerializableExtra("vin_request") as RequestPayload
        assertEquals("X9FMXXEEBMCB12345", request.vin)
        assertTrue(request.kartoteka)
    }
}
