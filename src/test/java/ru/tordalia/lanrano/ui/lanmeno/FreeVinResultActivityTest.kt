/*
 * Checks FreeVinResultActivity against the CarCheckServer answers. `open` resolves the screen from
 * an implicit intent that carries a RequestPayload and builds it. `sections` polls the view tree
 * until no section row reads as loading, and returns each section's texts keyed by its title. The
 * tests assert on those texts and click rows, links and menu items, reading the started intents
 * from the activity's shadow. Further tests answer the captcha dialog through `answerCaptcha`,
 * feed a fines result back, share the report as a PDF, and open the screen with no request.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tormenia.fines.free.FreeShtrafActivity
import com.tormenia.models.lanmeno.FinesResult
import com.tormenia.models.lanmeno.LanmenoError
import com.tormenia.models.shtraf.FinesResponse
import com.tormenia.models.shtraf.ShtrafItem
import com.tormenia.report.presenters.SectionsItem
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.ui.lanmeno.report.GeneralVinResultFragment
import ru.tordalia.lanrano.ui.lanmeno.report.handleDetailsAction
import billing.StoreBilling
import repository.PaymentRepository
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

@RunWith(RobolectricTestRunner::class)
class FreeVinResultActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Obtained when each test instance is built, so the server is up before any activity is
     * opened; `answerCaptcha` also asks it for the captcha's answer.
     */
    private val server = CarCheckServer.ensureStarted()

    private fun open(vin: String, plate: String? = null): FreeVinResultActivity {
        // The payload goes under the "vin_request" extra; `plate` stays null when a test gives
        // only a VIN.
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload(vin, plate))
        // the action the code sends reaches this screen
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(FreeVinResultActivity::class.java.name, target.activityInfo.name)
        // setup() runs create, start, resume and makes the activity visible, so its sections begin
        // loading at once.
        return Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
    }

    /** The texts of each section, by title, once no section is loading. */
    private fun sections(activity: FreeVinResultActivity, answered: Boolean = false): Map<String, List<String>> {
        // A section is still loading while one of its texts equals this string exactly.
        val loading = activity.getString(R.string.report_loading)
        var shown = emptyMap<String, List<String>>()
        // Up to 300 rounds, 50 ms apart. On timeout the last map is returned without failing, so
        // the caller's assertions report what was shown.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // `associate` keeps the last section when two share a title.
            shown = activity.findViewById<ViewGroup>(R.id.sections).children.associate { section ->
                section.findViewById<TextView>(R.id.sectionTitle).text.toString() to
                    texts(section.findViewById(R.id.bodyLayout))
            }
            // the GIBDD checks wait for their captcha's answer
            val waiting = if (answered) "" else activity.getString(R.string.report_section_gibdd_history)
            // Example: with `answered` false, a GIBDD history section still showing the loading
            // text is ignored, and the map is returned as soon as every other section has
            // finished.
            if (shown.isNotEmpty() && shown.filterKeys { it != waiting }.values.none { loading in it }) return shown
            Thread.sleep(50)
        }
        return shown
    }

    /** The texts a row shows (its text views', in order). */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun theRestrictionsSectionShowsItsPresentersRowsAndItsLinkOpensTheProceedings() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        // getValue throws NoSuchElementException if no section has that title.
        val shown = sections(activity).getValue(activity.getString(R.string.report_section_restrictions))

        // The first two texts are the row's label and value.
        assertEquals(listOf("Ограничения регистрации", "Машина в аресте"), shown.take(2))
        // its section fragment redraws on every answer: the rows are there once
        assertEquals(1, shown.count { it == "Машина в аресте" })
        // If the label is missing, indexOf gives -1 and `type + 1` reads index 0, so the assertion
        // compares against the first text instead.
        val type = shown.indexOf(activity.getString(R.string.restrict_type))
        assertEquals("Запрет на регистрационные действия", shown[type + 1])
        assertEquals("Судебный пристав", shown[shown.indexOf(activity.getString(R.string.restrict_organ)) + 1])
        // the enforcement proceedings row opens the FSSP page of its number
        val link = activity.findViewById<ViewGroup>(R.id.sections).children.flatMap { it.allViews }
            .filterIsInstance<TextView>().first { it.text.toString() == "Открыть ссылку" }
        (link.text as android.text.Spanned).getSpans(0, link.text.length, android.text.style.ClickableSpan::class.java)[0].onClick(link)
        // The query keys' square brackets are percent-encoded as %5B and %5D in the expected link.
        assertEquals("https://fssp.gov.ru/iss/ip?is%5Bvariant%5D=3&is%5Bip_number%5D=123456/22/77001-ИП",
            shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun theSummaryShowsTheCarAndItsPlatesRegion() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        val shown = sections(activity).getValue(activity.getString(R.string.report_section_summary))

        // The message prints the whole list, so a failure shows what the section held.
        assertEquals(shown.toString(), "Z94CB41AAGR323020", shown[shown.indexOf("VIN") + 1])
        assertEquals("Москва", shown[shown.indexOf("Регистрация собственника") + 1])
        assertEquals("Есть ограничения", shown[shown.indexOf("Ограничения регистрации") + 1])
    }

    @Test
    fun vinFromTheBackEndShowsItsSections() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        val shown = sections(activity)

        // The header shows the requested VIN.
        assertEquals("Z94CB41AAGR323020", activity.findViewById<TextView>(R.id.header).text.toString())
        val gibdd = shown.getValue(activity.getString(R.string.report_section_restrictions))
        assertTrue(gibdd.toString(), gibdd.any { "Hyundai Solaris" in it })
        assertTrue(gibdd.any { "Запрет на регистрационные действия" in it })
        assertTrue(shown.getValue(activity.getString(R.string.report_section_osago)).any { "ТТТ 7012345678" in it })
        assertTrue(shown.getValue(activity.getString(R.string.report_section_mileage)).any { "286000" in it })
        // a free user: the paid sections stay locked
        assertEquals(listOf(activity.getString(R.string.report_locked)), shown.getValue(activity.getString(R.string.report_section_pledges)))
        // its row leads to the PRO offer; the billing stand-in sells nothing, so it stays locked
        val pledges = activity.findViewById<ViewGroup>(R.id.sections).children
            .first { it.findViewById<TextView>(R.id.sectionTitle).text == activity.getString(R.string.report_section_pledges) }
        // The locked section's first body child is the row that takes the tap.
        pledges.findViewById<ViewGroup>(R.id.bodyLayout).getChildAt(0).performClick()
        assertEquals("ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        // `sections` is polled again after the click, so the lock is checked on a redrawn screen.
        assertEquals(listOf(activity.getString(R.string.report_locked)), sections(activity).getValue(activity.getString(R.string.report_section_pledges)))
    }

    @Test
    fun aBoughtSubscriptionOpensThePaidSections() {
        // only a test buys through the billing stand-in
        (GlobalContext.get().get<PaymentRepository>(named("billing:google")) as StoreBilling).buy("ru.likemobile.checkauto.report_subscription")
        // The purchase is made before the screen opens, so the report starts with it in place.
        val activity = open("Z94CB41AAGR323020", "О777ОО99")

        val pledges = sections(activity).getValue(activity.getString(R.string.report_section_pledges))
        // Both conditions are needed: a section with no rows must not pass as unlocked.
        assertTrue(pledges.toString(), activity.getString(R.string.report_locked) !in pledges && pledges.isNotEmpty())
    }

    /** Answers the GIBDD checks' captcha dialog (the stand-in tells what its picture shows), or with [word]. */
    private fun answerCaptcha(activity: FreeVinResultActivity, word: String? = null, after: android.app.Dialog? = null): android.app.Dialog {
        // Polls up to 300 rounds, 50 ms apart. If no dialog appears, `dialog!!` below throws.
        var dialog: android.app.Dialog? = null
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only a dialog holding a captcha input counts. The `!==` identity check skips
            // `after`, so a second call waits for a new dialog and not the one already answered.
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== after && it.findViewById<View>(R.id.captchaInput) != null }
            if (dialog != null) return@repeat
            Thread.sleep(50)
        }
        // The picture sent with the dialog is read from the first fragment's view model and passed
        // to the server to get the matching word.
        val event = (activity.supportFragmentManager.fragments.first() as GeneralVinResultFragment).viewModel().lanmenoDialog.value!!
        dialog!!.findViewById<EditText>(R.id.captchaInput).setText(word ?: server.captchaAnswer(event.imageData!!))
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog is returned so a later call can pass it as `after`.
        return dialog!!
    }

    @Test
    fun theGibddChecksAskForACaptchaAndItsAnswerShowsTheirRows() {
        // With no plate given, the GIBDD checks ask for a captcha.
        val activity = open("XTA210990Y2766389")
        answerCaptcha(activity)

        val shown = sections(activity, answered = true).getValue(activity.getString(R.string.report_section_gibdd_history))
        assertTrue(shown.toString(), shown.any { "LADA 21099" in it })
    }

    @Test
    fun aWrongCaptchaAnswerAsksAgain() {
        val activity = open("XTA210990Y2766389")
        // A wrong word is sent first; the second call waits for the dialog shown again and answers
        // it correctly.
        val first = answerCaptcha(activity, word = "1")
        answerCaptcha(activity, after = first)

        val event = (activity.supportFragmentManager.fragments.first() as GeneralVinResultFragment).viewModel().lanmenoDialog.value!!
        // The event behind the repeated dialog carries the refresh flag.
        assertTrue(event.refresh)
        val shown = sections(activity, answered = true).getValue(activity.getString(R.string.report_section_gibdd_history))
        assertTrue(shown.toString(), shown.any { "LADA 21099" in it })
    }

    @Test
    fun theFinesScreensResultIsStoredAndDrawn() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        sections(activity)
        val fragment = activity.supportFragmentManager.fragments.first() as GeneralVinResultFragment
        // Action 0 with SectionsItem starts the fines screen for a result.
        fragment.handleDetailsAction(0, SectionsItem)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FreeShtrafActivity::class.java.name, started.component!!.className)

        val fine = ShtrafItem(date = "01.02.2024", postNum = "18810177240201000001", sum = 500, article = "12.9 ч.2")
        val result = FinesResult(LanmenoError("", "О777ОО99", "7701123456", 200, FinesResponse(200, data = listOf(fine))))
        // Delivers the fine back to the activity as the started screen's OK result, under the
        // "result:fines" extra.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("result:fines", result))

        val shown = sections(activity).getValue(activity.getString(R.string.report_section_fines))
        assertTrue(shown.toString(), shown.any { "18810177240201000001" in it && "12.9 ч.2" in it })
        // The fines answer is stored under the VIN and the "fines" key; blockingGet waits for the
        // read.
        val cached = GlobalContext.get().get<CacheInteractor>().loadResponse("Z94CB41AAGR323020", "fines").blockingGet()
        assertTrue(cached.body.contains("18810177240201000001"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharingMakesThePdfAndTheShareIntent() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        // the report is whole once the GIBDD checks are answered too
        answerCaptcha(activity)
        // Sharing is only checked once every section, the captcha's too, has loaded.
        sections(activity, answered = true)

        shadowOf(activity).clickMenuItem(R.id.action_share)
        var chooser: Intent? = null
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity pops from the queue, so the first intent found is kept rather
            // than overwritten with null.
            chooser = chooser ?: shadowOf(activity).nextStartedActivity
            if (chooser != null) return@repeat
            Thread.sleep(50)
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // The stream is shared as a content URI of the app's provider, pointing at a file named
        // after the VIN.
        assertEquals("content://ru.likemobile.checkauto.provider/reports/report_Z94CB41AAGR323020.pdf",
            send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        val pdf = File(activity.cacheDir, "reports/report_Z94CB41AAGR323020.pdf").readBytes()
        // A PDF file starts with the bytes "%PDF".
        assertEquals("%PDF", String(pdf, 0, 4))
    }

    @Test
    fun sharingBeforeTheSourcesAnsweredSaysToWait() {
        // Without a plate and with the captcha left unanswered, some sources never finish.
        val activity = open("XTA210990Y2766389")

        shadowOf(activity).clickMenuItem(R.id.action_share)
        var dialog: android.app.Dialog? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only an AlertDialog without a captcha input counts, which tells the wait message
            // apart from the captcha dialog.
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it is androidx.appcompat.app.AlertDialog && it.findViewById<View>(R.id.captchaInput) == null }
            if (dialog != null) return@repeat
            Thread.sleep(20)
        }
        assertEquals("Чтобы поделиться отчетом дождитесь загрузки данных по всем источникам проверок",
            dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing is shared while the report is incomplete.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutARequestTheScreenCloses() {
        // An intent without the "vin_request" extra makes the screen finish during setup.
        val activity = Robolectric.buildActivity(FreeVinResultActivity::class.java, Intent()).setup().get()
        assertTrue(activity.isFinishing)
    }
}
