/*
 * Seeds the app's local stores (the history database, the PDF report source and the phone check
 * database), then drives MyCheckActivity's tabs, tapping the first row of each list and checking
 * the screen and extras it starts. Other tests fetch a PDF id from the legacy server, run the
 * DownloadService that PdfActivity starts, and then reopen the screen to see the cached file with
 * no new download. They also load the partner WebView and send its tel: link to the dialer.
 * Finally, a fake in-app billing binder is bound so that each promo screen hides what is owned and
 * asks for the right product.
 */
package ru.tordalia.lanrano.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import billing.BillingTools
import com.android.vending.billing.IInAppBillingService
import com.example.PhoneCheckDatabase
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.tabs.TabLayout
import com.tormenia.database.HistoryDatabase
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.PaymentRepository
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.db.PDFReportDBDataSource
import ru.tordalia.lanrano.network.CheckAutoClient
import ru.tordalia.lanrano.services.DownloadService
import billing.StoreBilling

/** My checks' tabs, the PDF report screen and its download, the partner site, the promo screens. */
@RunWith(RobolectricTestRunner::class)
class MyChecksAndPromosTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * A getter, so each use reads the current test's application rather than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * RecyclerView rows exist as children only after measure and layout, so the list is laid out
     * at 1080x1920 first. A down and an up event, 10 ms apart and 10 px inside the row, make a
     * click. The row is a child index, which matches the adapter position only while the list sits
     * at its top.
     */
    private fun tap(list: RecyclerView, row: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val child = list.getChildAt(row)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, child.top + 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10f, child.top + 10f, 0))
    }

    @Test
    fun myChecksListTheChecksByTabAndOpenTheirScreens() {
        // Saves the VIN on the io scheduler and blocks until it is done, so the row exists before
        // the activity loads its list.
        KoinJavaComponent.get<HistoryDatabase>(HistoryDatabase::class.java).vinDao.save("XTA210990Y2766389").subscribeOn(Schedulers.io()).blockingAwait()
        PDFReportDBDataSource(app).addReport("report-7", "me@mail.example")
        val checks = Robolectric.buildActivity(MyCheckActivity::class.java).setup().get()

        tap(checks.findViewById(R.id.vin_recyclerView_myCheckActivity), 0)
        val vin = shadowOf(checks).nextStartedActivity
        assertEquals(VinCheckActivity::class.java.name, vin.component!!.className)
        assertEquals("XTA210990Y2766389", vin.getStringExtra("vin_data"))

        val tabs = checks.findViewById<TabLayout>(R.id.tlChecks_AMC)
        // The phone tab is empty in this test, so its no-data view must be visible.
        tabs.getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, checks.findViewById<View>(R.id.noData_textView_activityMyCheck).visibility)

        // Tab 2 lists the PDF reports. Its first row must open PdfActivity with the id and e-mail
        // saved above.
        tabs.getTabAt(2)!!.select()
        tap(checks.findViewById(R.id.report_recyclerView_myCheckActivity), 0)
        val report = shadowOf(checks).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, report.component!!.className)
        assertEquals("report-7", report.getStringExtra("pdfId"))
        assertEquals("me@mail.example", report.getStringExtra("email"))
    }

    @Test
    fun thePhoneTabOpensTheCheckWithItsAnswer() {
        // The database is opened before saving. The stored JSON must come back unchanged as the
        // perekup_data extra.
        PhoneCheckDatabase(app).apply { open() }.savePhoneCheck("79001234567", "{\"data\":{}}")
        val checks = Robolectric.buildActivity(MyCheckActivity::class.java).setup().get()
        checks.findViewById<TabLayout>(R.id.tlChecks_AMC).getTabAt(1)!!.select()
        tap(checks.findViewById(R.id.phone_recyclerView_myCheckActivity), 0)
        val phone = shadowOf(checks).nextStartedActivity
        assertEquals(PhoneCheckActivity::class.java.name, phone.component!!.className)
        assertEquals("79001234567", phone.getStringExtra("phone_tag"))
        assertEquals("{\"data\":{}}", phone.getStringExtra("perekup_data"))
    }

    @Test
    fun aMissingReportIsDownloadedFromTheBackEndAndACachedOneShown() {
        OldScreens.useServer()
        // A synchronous call to the profile service gets a real PDF id from the server, so the
        // download has something to fetch.
        val pdfId = CheckAutoClient.getInstance().profileService.getPdfId("XTA210990Y2766389", "1").execute().body()!!.pdfId
        val intent = Intent(app, PdfActivity::class.java).putExtra("pdfId", pdfId).putExtra("email", "me@mail.example")
        val first = Robolectric.buildActivity(PdfActivity::class.java, intent).setup().get()
        // the analytics SDK (process-wide, activated by an earlier test's app) may start its own service too
        val download = generateSequence { shadowOf(first).nextStartedService }.first { it.component!!.className == DownloadService::class.java.name }
        // Robolectric records started services without running them, so the captured intent is fed
        // to a built service to do the download.
        Robolectric.buildService(DownloadService::class.java, download).create().startCommand(0, 1)
        // one page for each of the four GIBDD checks
        assertTrue(await { first.findViewById<PDFView>(R.id.pdfVie_AP).pageCount == 4 })

        // The same intent opened again finds the file cached: no DownloadService may be started,
        // and the view shows the same page count.
        val cached = Robolectric.buildActivity(PdfActivity::class.java, intent).setup().get()
        assertTrue(generateSequence { shadowOf(cached).nextStartedService }.none { it.component!!.className == DownloadService::class.java.name })
        assertEquals("4", cached.findViewById<PDFView>(R.id.pdfVie_AP).text.toString())
    }

    @Test
    fun thePartnerSiteLoadsItsPageAndSendsItsPhoneToTheDialer() {
        val intent = Intent(app, RosPodborActivity::class.java).putExtra("url", "http://127.0.0.1:1/partner/")
        val site = Robolectric.buildActivity(RosPodborActivity::class.java, intent).setup().get()
        val web = site.findViewById<WebView>(R.id.wvRosPodbor)
        assertEquals("http://127.0.0.1:1/partner/", shadowOf(web).lastLoadedUrl)

        // Calls the client's override directly with a tel: link. The screen must start ACTION_DIAL
        // with the number as the URI's scheme-specific part.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "tel:+70000000000")
        val dial = shadowOf(site).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("+70000000000", dial.data!!.schemeSpecificPart)
    }

    /** The store, as the anjlab processor binds it: owns [owned] and records the purchases asked for. */
    private fun store(owned: List<String>, asked: MutableList<String>) {
        // Fixed replies: billing is always supported, and getBuyIntent records the asked SKU but
        // returns a non-zero RESPONSE_CODE, so no purchase flow follows. Calls not used here
        // return empty bundles or 0.
        val service = object : IInAppBillingService.Stub() {
            override fun isBillingSupported(v: Int, p: String?, t: String?) = 0
            override fun getSkuDetails(v: Int, p: String?, t: String?, b: Bundle?) = Bundle()
            override fun getBuyIntent(v: Int, p: String?, sku: String, t: String?, payload: String?): Bundle {
                asked += sku
                return Bundle().apply { putInt("RESPONSE_CODE", 1) }
            }
            // Only the inapp type reports the owned products, each with JSON purchase data and an
            // empty signature. Any other type, such as subscriptions, gets empty lists.
            override fun getPurchases(v: Int, p: String?, t: String?, token: String?) = Bundle().apply {
                putInt("RESPONSE_CODE", 0)
                val items = if (t == "inapp") owned else emptyList()
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(items))
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(items.map { """{"productId":"$it","orderId":"o-$it","purchaseToken":"t-$it","purchaseTime":0}""" }))
                putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(items.map { "" }))
            }
            override fun consumePurchase(v: Int, p: String?, token: String?) = 0
            override fun stub(v: Int, p: String?, t: String?) = 0
            override fun getBuyIntentToReplaceSkus(v: Int, p: String?, old: MutableList<String>?, sku: String?, t: String?, payload: String?) = Bundle()
            override fun getBuyIntentExtraParams(v: Int, p: String?, sku: String?, t: String?, payload: String?, b: Bundle?) = Bundle()
            override fun getPurchaseHistory(v: Int, p: String?, t: String?, token: String?, b: Bundle?) = Bundle()
            override fun isBillingSupportedExtraParams(v: Int, p: String?, t: String?, b: Bundle?) = 0
        }
        // Registers the stub for the billing bind intent aimed at the store package, so the
        // processor's bindService receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "InAppBillingService"), service)
    }

    @Test
    fun eachPromoOffersItsPurchaseAndHidesWhatIsOwned() {
        CarCheckServer.ensureStarted()
        val asked = mutableListOf<String>()
        // the spy product owned in the store, PRO as a subscription in the app's billing
        store(listOf("ru.tordalia.lanrano.shpion"), asked)
        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy(GlobalContext.get().get<BillingTools>().subscriptionId)

        // The owned spy product must hide the spy offer on the PRO screen. Tapping PRO must ask
        // the store for exactly one SKU.
        val pro = Robolectric.buildActivity(PromoProVersionActivity::class.java).setup().get()
        assertTrue(await { pro.findViewById<View>(R.id.rl_get_spy_container).visibility == View.GONE })
        click(pro, R.id.tvversionPRO)
        assertEquals(listOf("ru.tordalia.lanrano"), asked)

        // The PRO subscription bought through StoreBilling hides the PRO offer here. Buying the
        // spy product asks for its SKU, which is the last one recorded.
        val spy = Robolectric.buildActivity(PromoSpionActivity::class.java).setup().get()
        assertTrue(await { spy.findViewById<View>(R.id.rl_get_pro_container).visibility == View.GONE })
        click(spy, R.id.buySpion)
        assertEquals("ru.tordalia.lanrano.shpion", asked.last())

        // Both offers are owned, so both containers are gone. The spy row then opens
        // PromoSpionActivity instead of buying.
        val expert = Robolectric.buildActivity(PromoExpertActivity::class.java).setup().get()
        assertTrue(await { expert.findViewById<View>(R.id.expert_pro_container).visibility == View.GONE })
        assertEquals(View.GONE, expert.findViewById<View>(R.id.expert_spy_container).visibility)
        click(expert, R.id.spion)
        assertEquals(PromoSpionActivity::class.java.name, shadowOf(expert).nextStartedActivity.component!!.className)
    }
}
