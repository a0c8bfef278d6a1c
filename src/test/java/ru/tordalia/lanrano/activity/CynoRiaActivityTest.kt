/*
 * Drives CynoRiaActivity under Robolectric against the legacy server that OldScreens points the
 * clients at before each test. Each test types a plate, taps check and follows what the screen
 * shows or starts. A plate whose VIN comes back shows a dialog, and its positive button opens
 * VinCheckActivity. After a captcha answer, the history starts ExpertReportBuyActivity and
 * finishes the plate screen. The purchase tests rebuild that screen from the captured intent and
 * check its title and e-mail check, then the ReportGenerateService run that follows a bought
 * subscription and ends in an opened PDF.
 */
package ru.tordalia.lanrano.activity

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.app.Notification
import android.os.Looper
import api.CarCheckServer
import billing.StoreBilling
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import repository.PaymentRepository
import ru.tordalia.lanrano.utils.ReportGenerateService
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.answerCaptcha
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.activity.OldScreens.message
import ru.tordalia.lanrano.activity.OldScreens.nextDialog
import ru.tordalia.lanrano.activity.OldScreens.nextStarted
import ru.tordalia.lanrano.model.history.HistoryResponse

/** The older plate screen: a plate's VIN opens the VIN check, or its GIBDD history opens the older report purchase. */
@RunWith(RobolectricTestRunner::class)
class CynoRiaActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs before every test, so the old clients use this run's server port even if another test
     * class changed the server URL property.
     */
    @Before
    fun server() = OldScreens.useServer()

    /**
     * Builds a fresh, fully set-up activity, enters the plate and taps check. The click helper
     * idles the looper only once, so the server's answer may still be pending when this returns;
     * callers wait for the dialog or intent that follows.
     */
    private fun checkPlate(plate: String): CynoRiaActivity {
        val activity = Robolectric.buildActivity(CynoRiaActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etCynoRia_AV).setText(plate)
        click(activity, R.id.tvCheck_AV)
        return activity
    }

    @Test
    fun aPlatesVinOpensTheVinCheck() {
        val activity = checkPlate("А123ВС77")
        var found: AlertDialog? = null
        // Polls until an AlertDialog whose message contains the VIN is showing. Matching on the
        // message text skips the loading dialog and any others. If await gives up, found stays
        // null and the next line throws.
        await { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.contains("XTA210990Y2766389") == true }?.also { found = it } != null }
        found!!.getButton(Dialog.BUTTON_POSITIVE).performClick()

        // nextStarted polls until the activity has started something. The intent must name
        // VinCheckActivity and carry the VIN under the key read from the vin_data_tag string.
        val intent = nextStarted(activity)!!
        assertEquals(VinCheckActivity::class.java.name, intent.component!!.className)
        assertEquals("XTA210990Y2766389", intent.getStringExtra(activity.getString(R.string.vin_data_tag)))
    }

    /**
     * Shared path to the purchase: check the plate, answer the captcha with the server's last
     * answer, capture the started intent and require that the plate screen is finishing.
     */
    private fun purchaseScreen(): Intent {
        val activity = checkPlate("А123ВС77")
        answerCaptcha()
        return nextStarted(activity)!!.also { assertTrue(activity.isFinishing) }
    }

    @Test
    fun theHistoryOpensThePurchaseNamedByThePlateOrElseTheVin() {
        val intent = purchaseScreen()
        // Building the purchase screen from the captured intent gives the test its views. With the
        // plate in the intent, the title is formatted with the plate.
        val buy = Robolectric.buildActivity(ExpertReportBuyActivity::class.java, intent).setup().get()
        assertEquals(buy.getString(R.string.expert_new_screen_title, "А123ВС77"), buy.findViewById<TextView>(R.id.expert_title).text.toString())
        assertEquals("21099", buy.findViewById<TextView>(R.id.expert_marka).text.toString())

        // The history travels as a Serializable extra. Rebuilding the screen through newIntent
        // with two empty strings makes the title fall back to the VIN, as the next assertion
        // expects.
        val history = intent.getSerializableExtra("HistoryResponse") as HistoryResponse
        val byVin = Robolectric.buildActivity(ExpertReportBuyActivity::class.java, ExpertReportBuyActivity.newIntent(buy, history, "", "")).setup().get()
        assertEquals(buy.getString(R.string.expert_new_screen_title, "XTA210990Y2766389"), byVin.findViewById<TextView>(R.id.expert_title).text.toString())

        // the report goes to an e-mail: a wrong one is refused before any purchase
        byVin.findViewById<EditText>(R.id.expert_email).setText("driver@")
        // The tap must stop at e-mail validation and show the wrong_email message in a dialog.
        click(byVin, R.id.expert_get_report_bottom_btn)
        assertEquals(buy.getString(R.string.wrong_email), message(nextDialog()))
    }

    @Test
    fun aCarWithNoRegistrationsOpensThePurchase() {
        val intent = purchaseScreen()
        (intent.getSerializableExtra("HistoryResponse") as HistoryResponse).requestResult.ownershipPeriods.ownershipPeriods.clear()
        val buy = Robolectric.buildActivity(ExpertReportBuyActivity::class.java, intent).setup().get()
        assertEquals("21099", buy.findViewById<TextView>(R.id.expert_marka).text.toString())
    }

    @Test
    fun aBoughtReportIsMadeByTheBackEndAndOpened() {
        CarCheckServer.ensureStarted()
        val buy = Robolectric.buildActivity(ExpertReportBuyActivity::class.java, purchaseScreen()).setup().get()
        buy.findViewById<EditText>(R.id.expert_email).setText("driver@example.com")
        click(buy, R.id.expert_get_report_bottom_btn)
        var made: Intent? = null
        // Each call drains buy's queue of started services and records the first
        // ReportGenerateService intent in made. Because draining consumes the queue, a later call
        // sees only services started since the previous one.
        val generation = { generateSequence { shadowOf(buy).nextStartedService }.firstOrNull { it.component?.className == ReportGenerateService::class.java.name }?.also { made = it } != null }
        // Ten rounds of idling with 20 ms sleeps give an unbought purchase about 200 ms to start a
        // generation wrongly before the check.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(!generation()) // unbought: nothing is made

        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy("ru.likemobile.checkauto.report_subscription")
        await(generation)
        val io = TestScheduler() // holds the generation while its notification is up
        // Every Schedulers.io() lookup returns this TestScheduler until the finally block resets
        // the plugins, so later tests get the real io scheduler back.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            // startCommand(0, 1) gives the request startId 1, which stopSelfId must equal once the
            // work is done.
            val service = Robolectric.buildService(ReportGenerateService::class.java, made).create().startCommand(0, 1).get()
            assertEquals(buy.getString(R.string.report_generate_service_notification_text),
                shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
            // Runs the queued io work synchronously, so the generation finishes and the service
            // stops itself before the next assertions.
            io.triggerActions()
            assertTrue(shadowOf(service).isStoppedBySelf)
            assertEquals("a result stops the service for its own request only", 1, shadowOf(service).stopSelfId)
        } finally {
            RxJavaPlugins.reset()
        }

        // The finished report is opened with the PDF MIME type. The file at the URI's path must
        // begin with the PDF header and contain the VIN.
        val pdf = nextStarted(buy)!!
        assertEquals("application/pdf", pdf.type)
        assertTrue(File(pdf.data!!.path!!).readText().let { it.startsWith("%PDF") && "XTA210990Y2766389" in it })
    }

    @Test
    fun anUnknownPlateIsSentToTheVinCheck() {
        // A plate the server does not know shows the cynoria_vin_not_found message instead of a
        // captcha.
        val activity = checkPlate("Х999ХХ99")
        assertEquals(activity.getString(R.string.cynoria_vin_not_found), message(nextDialog()))
    }
}
