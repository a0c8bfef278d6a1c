/*
 * Robolectric tests drive the VIN check hub and the screens and dialogs it opens. hub() opens the
 * hub with the VIN in the "vin_data" extra. check() taps a button, answers the captcha through
 * OldScreens and rebuilds the screen the hub started. texts() flattens a screen's views into their
 * strings, so the result lists can be matched without knowing their layouts. The @Before step
 * prepares the server before every test, and the pledge test swaps the billing service for a local
 * binder to see what the hub asks to buy.
 */
package ru.tordalia.lanrano.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import api.CarCheckServer
import com.android.vending.billing.IInAppBillingService
import com.google.gson.Gson
import com.tormenia.api.ru.RuApiService
import com.tormenia.database.HistoryDatabase
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.answerCaptcha
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.activity.OldScreens.message
import ru.tordalia.lanrano.activity.OldScreens.nextDialog
import ru.tordalia.lanrano.activity.OldScreens.nextStarted
import ru.tordalia.lanrano.model.rsa.RsaResponse

/** The VIN check hub's GIBDD checks (each after its captcha), its paid check, and the result screens it opens. */
@RunWith(RobolectricTestRunner::class)
class VinCheckActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs before each test, so every hub the test builds already finds the server running.
     */
    @Before
    fun server() {
        OldScreens.useServer()
        CarCheckServer.ensureStarted()
    }

    private fun hub(vin: String): VinCheckActivity {
        // The hub reads the VIN from "vin_data"; the application context is enough for an explicit
        // intent.
        val intent = Intent(RuntimeEnvironment.getApplication(), VinCheckActivity::class.java).putExtra("vin_data", vin)
        return Robolectric.buildActivity(VinCheckActivity::class.java, intent).setup().get()
    }

    /** Taps a check, answers its captcha and returns the screen it opens. */
    private fun <T : Activity> check(hub: VinCheckActivity, button: Int, screen: Class<T>): T {
        click(hub, button)
        // answerCaptcha() has to follow the tap that raised the captcha.
        answerCaptcha()
        // nextStarted returns null when the answer opened nothing, which fails at !! here.
        val intent = nextStarted(hub)!!
        // Catches a button that opens a different screen than the one the test expects.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Walks the tree depth first and keeps the text of each TextView, including subclasses such as
     * buttons. A RecyclerView is measured and laid out 6000 px tall first so its rows exist as
     * children. Its branch must stay above ViewGroup, which it also matches. Other views give
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RecyclerView -> { view.measure(0, 0); view.layout(0, 0, 1080, 6000); (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun list(activity: Activity, id: Int) = texts(activity.findViewById(id))

    @Test
    fun historyShowsTheCarAndKeepsThePaidFieldsLocked() {
        val hub = hub("XTA210990Y2766389")
        assertEquals("XTA210990Y2766389", hub.findViewById<TextView>(R.id.vin_textView_vinCheck).text.toString())
        val history = check(hub, R.id.history_lanmeno_button_vinCheckActivity, HistoryActivity::class.java)
        // The fields are filled after the answer arrives, so the check waits until the model field
        // has text.
        await { history.findViewById<TextView>(R.id.tvMarkModelValue_AH).text.isNotEmpty() }

        assertEquals("LADA 21099", history.findViewById<TextView>(R.id.tvMarkModelValue_AH).text.toString())
        assertEquals("2000г.", history.findViewById<TextView>(R.id.tvYearValue_AH).text.toString())
        // The colour field shows the PRO label instead of a value, which is how this test sees a
        // paid field still locked.
        assertEquals(history.getString(R.string.history_version_pro), history.findViewById<TextView>(R.id.tvColorValue_AH).text.toString())
        // Formatted from the resource with an owner count of 2 and the date 2000-05-12, the values
        // this VIN's answer is expected to give.
        assertEquals(history.getString(R.string.history_version_pro_owner_period, 2, "2000-05-12"),
            history.findViewById<TextView>(R.id.tvOwnerPeriodInfo_AH).text.toString())
        // the VIN checked is kept with the VIN search's history
        val vins = KoinJavaComponent.get<HistoryDatabase>(HistoryDatabase::class.java).vinDao
        // The history write is not awaited by the screen, so the load runs on the io scheduler and
        // is repeated through await until the VIN appears.
        assertTrue(await { vins.load().subscribeOn(Schedulers.io()).blockingGet().any { it.value == "XTA210990Y2766389" } })
    }

    @Test
    fun accidentsOpenTheirList() {
        val dtp = check(hub("Z94CB41AAGR323020"), R.id.dtp_lanmeno_button_vinCheckActivity, DtpActivity::class.java)
        val rows = list(dtp, R.id.rvDtpList_AD)
        // containsAll ignores order and any other text on the screen.
        assertTrue(rows.containsAll(listOf("2018-11-02", "Наезд на препятствие", "2021-03-15", "Столкновение")))
    }

    @Test
    fun wantedAndRestrictionsAnswerInDialogs() {
        val wanted = hub("WBAPH5C55BA123456")
        click(wanted, R.id.search_lanmeno_button_vinCheckActivity)
        val captcha = answerCaptcha()
        assertTrue(message(nextDialog(captcha)).contains("Значится в розыске \nМарка(модель) ТС: BMW 3 Series"))

        val restricted = hub("Z94CB41AAGR323020")
        click(restricted, R.id.limit_lanmeno_button_vinCheckActivity)
        val second = answerCaptcha()
        val text = message(nextDialog(second))
        // The two lines are checked together, with the line break between them; the message goes
        // in as the assertion text so a failure prints it.
        assertTrue(text, text.contains("Кем наложено ограничение: Судебный пристав\nВид ограничение: Запрет на регистрационные действия"))
    }

    @Test
    fun aWrongCaptchaAnswerIsToldAndOpensNothing() {
        val hub = hub("XTA210990Y2766389")
        click(hub, R.id.history_lanmeno_button_vinCheckActivity)
        // Answering "0" gives a wrong captcha answer, so the need-recaptcha dialog shows and no
        // screen may be started.
        val captcha = answerCaptcha("0")
        assertEquals(hub.getString(R.string.need_recaptcha), message(nextDialog(captcha)))
        assertEquals(null, shadowOf(hub).nextStartedActivity)
    }

    /** The pledge registry is paid: its buy button asks the store for PRO, and with nothing bought it stays locked. */
    @Test
    fun thePledgeCheckStaysLockedAndItsBuyButtonStartsThePurchase() {
        // Collects each SKU the hub requests a buy intent for.
        val asked = mutableListOf<String>()
        val store = object : IInAppBillingService.Stub() {
            // 0 is the billing API's OK code, so the caller goes on to ask for purchases and buy
            // intents.
            override fun isBillingSupported(v: Int, p: String?, t: String?) = 0
            override fun getSkuDetails(v: Int, p: String?, t: String?, b: Bundle?) = Bundle()
            override fun getBuyIntent(v: Int, p: String?, sku: String, t: String?, payload: String?): Bundle {
                asked += sku
                // Code 1 is the billing API's user-cancelled code, so no purchase screen follows
                // the request.
                return Bundle().apply { putInt("RESPONSE_CODE", 1) }
            }
            // Code 0 with no purchase list means nothing is owned, which keeps the pledge check
            // locked.
            override fun getPurchases(v: Int, p: String?, t: String?, token: String?) = Bundle().apply { putInt("RESPONSE_CODE", 0) }
            override fun consumePurchase(v: Int, p: String?, token: String?) = 0
            override fun stub(v: Int, p: String?, t: String?) = 0
            override fun getBuyIntentToReplaceSkus(v: Int, p: String?, old: MutableList<String>?, sku: String?, t: String?, payload: String?) = Bundle()
            override fun getBuyIntentExtraParams(v: Int, p: String?, sku: String?, t: String?, payload: String?, b: Bundle?) = Bundle()
            override fun getPurchaseHistory(v: Int, p: String?, t: String?, token: String?, b: Bundle?) = Bundle()
            override fun isBillingSupportedExtraParams(v: Int, p: String?, t: String?, b: Bundle?) = 0
        }
        // Binding with the billing action and package now yields the local stub instead of a real
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "InAppBillingService"), store)
        val hub = hub("XTA210990Y2766389")

        click(hub, R.id.notarius_button_vinCheckActivity)
        val offer = nextDialog()!!
        offer.findViewById<View>(R.id.tvBuyVersionPro_DVP)!!.performClick()
        // Exactly one buy request was made, and it was for this SKU.
        assertEquals(listOf("ru.tordalia.lanrano"), asked)

        offer.dismiss()
        click(hub, R.id.notarius_button_vinCheckActivity)
        // With nothing bought, a second tap shows the offer again with its buy button.
        assertTrue(nextDialog(offer)!!.findViewById<View>(R.id.tvBuyVersionPro_DVP) != null)
    }

    @Test
    fun inspectionsAndRecallsOpenTheirLists() {
        val hub = hub("XTA210990Y2766389")
        click(hub, R.id.vinCheckActivity_TO)
        // These two buttons need no captcha, so the started intent is read straight after the tap.
        val to = Robolectric.buildActivity(TOResultsActivity::class.java, nextStarted(hub)).setup().get()
        assertTrue(list(to, R.id.recyclerView).containsAll(listOf("012345678901", "012345678902", "2019-06-01", "А123ВС77")))

        val recalls = hub("Z94CB41AAGR323020")
        click(recalls, R.id.vinCheckActivity_feedback)
        val feedback = Robolectric.buildActivity(ProdFeedbackActivity::class.java, nextStarted(recalls)).setup().get()
        val rows = list(feedback, R.id.feedback_list)
        assertTrue(rows.toString(), rows.containsAll(listOf("2019-05-14", "Z94CB41AAGR323020", "Hyundai", "Solaris")))
    }

    @Test
    fun theInspectionsListOpensEmptyWithoutItsModel() {
        val to = Robolectric.buildActivity(TOResultsActivity::class.java).setup().get()
        // Built without an intent, the screen has no model, and the list is left with no adapter.
        assertEquals(null, to.findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }

    @Test
    fun policiesAndTaxiLicenceShowTheirRows() {
        // RsaActivity takes an RsaResponse in the "RSAResponse" extra, so Gson builds one from
        // inline JSON. The policy has policyIsRestrict 1, which should show as the restricted
        // wording checked below.
        val policies = Gson().fromJson("""{"vin":"XTA210990Y2766389","policyResponseUIItems":[{"policyBsoSerial":"ХХХ",
            "policyBsoNumber":"0123456789","insCompanyName":"Страхование Юг","policyIsRestrict":1,"policyUnqId":7}]}""", RsaResponse::class.java)
        val rsa = Robolectric.buildActivity(RsaActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RsaActivity::class.java).putExtra("RSAResponse", policies)).setup().get()
        assertTrue(list(rsa, R.id.rvRsaList_AD).containsAll(listOf("0123456789", "ХХХ", "с ограничениями", "7", "Страхование Юг")))

        // The taxi model comes straight from the Koin RuApiService, waiting on the answer, and
        // goes to the screen in "TaxiResponseModel".
        val taxi = KoinJavaComponent.get<RuApiService>(RuApiService::class.java).getTaxi("О777ОО99").blockingGet()
        val licence = Robolectric.buildActivity(TaxiResultsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TaxiResultsActivity::class.java).putExtra("TaxiResponseModel", taxi)).setup().get()
        assertEquals("МО 0451234", licence.findViewById<TextView>(R.id.value_5).text.toString())
        assertEquals("ООО Такси Плюс", licence.findViewById<TextView>(R.id.value_7).text.toString())
    }
}
