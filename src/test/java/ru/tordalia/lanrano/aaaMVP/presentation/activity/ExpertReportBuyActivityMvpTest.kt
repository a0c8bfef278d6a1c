/*
 * Drives ExpertReportBuyActivity_mvp through its whole purchase flow against the local
 * CarCheckServer, which @Before starts for each test. screen opens the activity and checks that
 * the WebView loaded the vehicle-check URL for the VIN. It then reads the history from the server
 * and hands it to the page's JavaScript interface. subscribe scrolls to the offer and starts a
 * purchase that stays pending. The second test completes that store purchase, walks the email and
 * model dialogs, runs the requested ReportGenerateService by hand and expects a PDF to open. The
 * run relies on the system properties vehicle.check.url and api.base.url.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import billing.StoreBilling
import com.example.VehicleCheckJsInterface
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.PaymentRepository
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.aaaMVP.view.ScrollCheckSckrollView
import ru.tordalia.lanrano.utils.ReportGenerateService

/** The expert purchase screen: the car's history through the vehicle-check page, the subscription, then the report. */
@RunWith(RobolectricTestRunner::class)
class ExpertReportBuyActivityMvpTest {
    @get:Rule
    val koin = KoinStopRule()

    private val vin = "XTA210990Y2766389"

    @Before
    fun server() {
        CarCheckServer.ensureStarted()
    }

    /**
     * Polls up to 300 × 20 ms, about 6 s, and returns whether done became true instead of failing.
     */
    private fun await(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Returns the latest showing AlertDialog; if none shows in time, dialog!! throws.
     */
    private fun dialog(): AlertDialog {
        var dialog: AlertDialog? = null
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.also { dialog = it } != null }
        return dialog!!
    }

    /** Opens the screen and posts what the vehicle-check page's script would: the car's history. */
    private fun screen(): ExpertReportBuyActivity_mvp {
        val activity = Robolectric.buildActivity(ExpertReportBuyActivity_mvp::class.java,
            ExpertReportBuyActivity_mvp.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), vin)).setup().get()
        val page = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webview))
        assertEquals(System.getProperty("vehicle.check.url") + vin, page.lastLoadedUrl)
        // The history is read straight from the server's endpoint over HTTP; readText throws if
        // the server is not answering.
        val history = URL(System.getProperty("api.base.url") + "api/vehicle-check-history/$vin").readText()
        (page.getJavascriptInterface("appVehicleCheck") as VehicleCheckJsInterface).onHistory(history)
        // The make field filling in signals that the history has been shown.
        await { activity.findViewById<TextView>(R.id.expert_marka).text.isNotEmpty() }
        return activity
    }

    private fun button(activity: ExpertReportBuyActivity_mvp) = activity.findViewById<TextView>(R.id.get_report_subscr_btn)

    /** Scrolled to the offer, the button starts the subscription's purchase (the store's purchase waits for a buy). */
    private fun subscribe(activity: ExpertReportBuyActivity_mvp) {
        // Fires the bottom-of-scroll callback directly; the button is then expected to read the
        // subscribe text with the price 299.
        activity.findViewById<ScrollCheckSckrollView>(R.id.expert_container).onScrollCheckListener!!.onScrollBottom()
        val subscribe = activity.getString(R.string.expert_new_screen_get_report_subscription_btn_text, 299)
        assertTrue(await { button(activity).text.toString() == subscribe })
        button(activity).performClick()
        // About 200 ms of looper turns; the label must still read subscribe, as the purchase waits
        // for a buy.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(subscribe, button(activity).text.toString())
    }

    @Test
    fun theCarsHistoryAndBenefitsShowAndTheSubscriptionStaysLockedUnbought() {
        val activity = screen()
        assertEquals("LADA 21099", activity.findViewById<TextView>(R.id.expert_marka).text.toString())
        assertEquals(activity.getString(R.string.expert_new_screen_last_action, "02.03.2010", "изменение собственника"),
            activity.findViewById<TextView>(R.id.expert_last_reg_action).text.toString())
        // The benefits list is expected to hold four rows.
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.expert_profit_list).adapter!!.itemCount)
        subscribe(activity)
    }

    @Test
    fun subscribedTheReportIsMadeForTheChosenModelAndOpened() {
        val activity = screen()
        subscribe(activity)
        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy("ru.likemobile.checkauto.report_subscription")
        val getReport = activity.getString(R.string.expert_new_screen_get_report_top_btn_text)
        // Once bought, the label switches to the get-report text and the subscription block is no
        // longer shown.
        assertTrue(await { button(activity).text.toString() == getReport && !activity.findViewById<android.view.View>(R.id.expert_subscribe_hide_element_container).isShown })

        button(activity).performClick()
        val email = dialog()
        email.findViewById<EditText>(android.R.id.edit)!!.setText("driver@example.com")
        email.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // dialog() waits for whichever dialog shows next after the email one.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick() // the VIN's model may need choosing
        val models = dialog()
        assertEquals("LADA 21099, 2000", models.listView.adapter.getItem(0))
        models.listView.performItemClick(null, 0, 0)

        var made: Intent? = null
        // Drains nextStartedService until the report service's intent turns up, skipping any other
        // service started meanwhile.
        assertTrue(await { generateSequence { shadowOf(activity).nextStartedService }.firstOrNull { it.component?.className == ReportGenerateService::class.java.name }?.also { made = it } != null })
        // The captured intent is run through a service built by Robolectric, with flags 0 and
        // start id 1.
        Robolectric.buildService(ReportGenerateService::class.java, made).create().startCommand(0, 1)
        var pdf: Intent? = null
        assertTrue(await { shadowOf(activity).nextStartedActivity?.also { pdf = it } != null })
        assertEquals(Intent.ACTION_VIEW, pdf!!.action)
        // The opened file must begin with the PDF header, and the screen finishes once it has
        // opened the report.
        assertTrue(File(pdf!!.data!!.path!!).readText().startsWith("%PDF"))
        assertTrue(activity.isFinishing)
    }
}
