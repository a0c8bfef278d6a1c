/*
 * Drives the VIN report screen against the local check server: each test opens it with a VIN and
 * sometimes a plate, then uses its toolbar menu or one of its section rows. After an action, a
 * test polls with waitFor until the screen shows the expected text, intent, dialog or view-model
 * state. waitFor idles the main looper and sleeps between probes so background loads can deliver
 * their results. section reads every TextView under one section title, while row looks for one
 * exact text anywhere in the sections. The server's failing list is changed by one test and
 * emptied again before that test's refresh, so the later answers are not failures.
 */
package ru.tordalia.lanrano.ui.lanmeno.report

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.core.view.children
import api.CarCheckServer
import com.tormenia.api.ru.RuApiService
import com.tormenia.share.report.ShareReportState
import config.RemoteConfigInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.activity.WebActivityVinSearchByVIN
import ru.tordalia.lanrano.ui.cynoria.ValdeniaActivity
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity
import ru.tordalia.lanrano.ui.lanmeno.vm.HomeActionHandler
import ru.tordalia.lanrano.ui.notifications.NotificationsActivity
import java.io.File

/** The report's menu and its sections' own rows (plate, plate's report, insurers' union search, FIT captcha). */
@RunWith(RobolectricTestRunner::class)
class ReportActionsTest {
    /**
     * JUnit only finds rules on public members, and a Kotlin property's backing field is private,
     * so the annotation is put on the getter.
     */
    @get:Rule
    val koin = KoinStopRule()

    /**
     * JUnit makes a new instance for each test, so this runs for each test; tests use its failing
     * list and its captcha answers.
     */
    private val server = CarCheckServer.ensureStarted()

    /**
     * setup() takes the activity through create, start and resume before returning it. A null
     * plate gives a VIN-only report.
     */
    private fun open(vin: String, plate: String? = null): FreeVinResultActivity {
        // The request travels as a RequestPayload under "vin_request", the same key
        // VinActivityTest finds on the intent that VinActivity starts.
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload(vin, plate))
        return Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 300 times, 50 ms apart, so it gives up after about 15 seconds of sleeping with
     * an AssertionError naming what. find returns null to keep waiting; callers turn a condition
     * into a value with true.takeIf.
     */
    private fun <T : Any> waitFor(what: String, find: () -> T?): T {
        repeat(300) {
            // Runs the work queued on the main thread, such as results posted from background
            // loads, before each probe.
            shadowOf(Looper.getMainLooper()).idle()
            // The return leaves waitFor itself, not just the repeat lambda, because repeat is
            // inline.
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /** The texts of the section titled [title]. */
    private fun section(activity: FreeVinResultActivity, title: Int): List<String> =
        activity.findViewById<ViewGroup>(R.id.sections).children
            .first { it.findViewById<TextView>(R.id.sectionTitle).text == activity.getString(title) }
            .allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Unlike section, this searches every section and waits for the text to appear. It returns the
     * matching view so the test can click it, e.g. report_plate_report formatted with "О777ОО99".
     */
    private fun row(activity: FreeVinResultActivity, text: String): View = waitFor(text) {
        activity.findViewById<ViewGroup>(R.id.sections).allViews.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
    }

    /**
     * Assumes the report fragment is the first one in the manager; anything else fails the cast.
     */
    private fun fragment(activity: FreeVinResultActivity) = activity.supportFragmentManager.fragments.first() as GeneralVinResultFragment

    @Test
    fun theMenuOpensTheNotificationsAndItsRefreshLoadsEverySourceAgain() {
        // the switch comes with the remote config the app loads from the back end at its start
        GlobalContext.get().get<RemoteConfigInteractor>()
            .update(false, { GlobalContext.get().get<RuApiService>().getRemoteConfig("ru").map { it.string() } }, {}).blockingAwait()
        // These two sources are made to fail; the waits below show they feed the OSAGO RSA section
        // and the ads section, which then show report_failed.
        server.failing += listOf("osago-api", "unofficial")
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        val failed = activity.getString(R.string.report_failed)
        // Both failures must be on screen before the menu is used, so that the refresh later has
        // something to replace.
        waitFor("failed sources") { true.takeIf { failed in section(activity, R.string.report_section_osago_rsa) && failed in section(activity, R.string.report_section_ads) } }

        // The toolbar is found among the window's views rather than by id; the first Toolbar is
        // taken.
        val menu = activity.window.decorView.allViews.filterIsInstance<Toolbar>().first().menu
        assertTrue(menu.findItem(R.id.action_notifications).isVisible)
        shadowOf(activity).clickMenuItem(R.id.action_notifications)
        // nextStartedActivity pops the started intent, so each started screen can be checked once.
        assertEquals(NotificationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // With the failures cleared, a refresh that reloads both sources turns them into answers:
        // a policy number in the RSA section and "not found" in ads.
        server.failing.clear()
        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        waitFor("sources answered again") {
            true.takeIf { section(activity, R.string.report_section_osago_rsa).any { "ТТТ 7012345678" in it } && activity.getString(R.string.report_not_found) in section(activity, R.string.report_section_ads) }
        }
    }

    @Test
    fun theReportIsSharedAsAnHtmlPage() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        // The e-OSAGO offer row appears before the policy rows, so the share waits for both before
        // it reads the report.
        row(activity, activity.getString(R.string.eosago_offer))
        waitFor("osago rows") { true.takeIf { section(activity, R.string.report_section_osago).any { "ТТТ 7012345678" in it } } }

        shadowOf(activity).clickMenuItem(R.id.action_share_html)
        // The share intent is waited for rather than read at once, since the page is written
        // before sending.
        val send = waitFor("share intent") { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/html", send.type)
        // The content URI's path matches the file under cacheDir/reports read below, named report_
        // plus the VIN plus .html.
        assertEquals("content://ru.likemobile.checkauto.provider/reports/report_Z94CB41AAGR323020.html",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        val page = File(activity.cacheDir, "reports/report_Z94CB41AAGR323020.html").readText()
        // The page itself is the assertion message, so a failure prints what was written.
        assertTrue(page, "<p>VIN: Z94CB41AAGR323020</p>" in page && "<p>Госномер: О777ОО99</p>" in page)
        assertTrue(page, "<h2>${activity.getString(R.string.report_section_osago)}</h2>" in page && "ТТТ 7012345678" in page)
    }

    @Test
    fun aPdfShareCancelledAtItsLoaderCanBeStartedAgain() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        // Starts the PDF share; its loader is the latest dialog, and cancelling it ends that
        // attempt.
        shadowOf(activity).clickMenuItem(R.id.action_share)
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Passes once the second share's state is anything but ShareLoading; if the cancel left
        // the share stuck loading, this wait fails.
        waitFor("second share's answer") { fragment(activity).shareViewModel().state.value?.takeIf { it !is ShareReportState.ShareLoading } }
    }

    @Test
    fun aPlateTypedIntoThePlateRowShowsItsMileage() {
        // a car no source knows: its plate can't be found, so the mileage section asks for it
        val activity = open("XW8ZZZ1KZAG000001")
        // No plate was given, so the mileage section shows a row asking for one.
        row(activity, activity.getString(R.string.report_enter_plate)).performClick()
        // Picks the last dialog still showing that has the plate input; earlier dialogs may remain
        // in Robolectric's shown list.
        val dialog = waitFor("plate dialog") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.cynoriaInput) != null } as AlertDialog? }
        dialog.findViewById<EditText>(R.id.cynoriaInput)!!.setText("А123ВС77")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("mileage of the plate") { true.takeIf { section(activity, R.string.report_section_mileage).any { "141000" in it } } }
        // Once a plate is entered, the row asking for it is gone from the mileage section.
        assertTrue(section(activity, R.string.report_section_mileage).none { it == activity.getString(R.string.report_enter_plate) })
    }

    @Test
    fun thePlatesReportRowOpensItsScreenWithTheMileage() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        row(activity, activity.getString(R.string.report_plate_report, "О777ОО99")).performClick()

        // Read straight after the click with no wait, so the row starts this screen synchronously.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ValdeniaActivity::class.java.name, started.component!!.className)
        // The screen is built from the started intent so it gets the row's extras.
        val screen = Robolectric.buildActivity(ValdeniaActivity::class.java, started).setup().get()
        waitFor("the plate's mileage") { screen.findViewById<ViewGroup>(R.id.valdeniaRows).children.firstOrNull() as TextView? }
        // The first row shows one mileage record as date, colon, mileage and "км".
        assertEquals("01.04.2022: 286000 км", (screen.findViewById<ViewGroup>(R.id.valdeniaRows).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theFitCaptchaAnsweredShowsTheCarsServiceVisits() {
        val activity = open("WBAPH5C55BA123456")
        // The car has no plate and the FIT service asks for a captcha; the wait ends when the view
        // model's fitAuth holds that request.
        val asked = waitFor("FIT captcha") { fragment(activity).viewModel().fitAuth.value as HomeActionHandler.Captcha? }
        // the section waits for the answer; its row asks the service again
        row(activity, activity.getString(R.string.report_captcha_needed))
        // Both the captcha-needed text and the FIT auth row must be present before answering.
        row(activity, activity.getString(R.string.report_fit_auth))
        // the stand-in tells what its picture shows; the GIBDD checks ask too, so every captcha shown gets it
        val answer = server.captchaAnswer(asked.response.image!!)!!
        // The same answer goes to every showing captcha dialog, each confirmed with its positive
        // button.
        waitFor("captcha dialogs") { ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.captchaInput) != null }.takeIf { it.isNotEmpty() } }
            .forEach { dialog: Dialog ->
                dialog.findViewById<EditText>(R.id.captchaInput).setText(answer)
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }

        // Done when a FIT visit row names the oil and filter change together with its mileage of
        // 61000.
        waitFor("FIT visits") { true.takeIf { section(activity, R.string.report_section_fit).any { "Замена масла и фильтров" in it && "61000" in it } } }
    }

    @Test
    fun theInsurersUnionRowOpensTheVinSearch() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        // Tapping this row opens the VIN search screen with the report's VIN.
        row(activity, activity.getString(R.string.report_rsa_search)).performClick()

        val search = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivityVinSearchByVIN::class.java.name, search.component!!.className)
        // The VIN is passed as a string extra under WebActivityVinSearchByVIN_VIN.
        assertEquals("Z94CB41AAGR323020", search.getStringExtra("WebActivityVinSearchByVIN_VIN"))
    }
}
