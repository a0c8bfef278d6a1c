/*
 * Opens FreeVinResultActivity for one VIN and plate against the CarCheckServer answers, then acts
 * on rows found by their exact text through `row`. The GPT row opens the topics dialog, and a
 * chosen topic starts the expert chat. The OSAGO button starts the e-OSAGO offer, and the
 * insurers' union section shows the policy. While the server's `failing` set holds a source, its
 * section shows a retry row that reloads once the set is cleared. A paid action sends a free user
 * to the PRO offer and leaves the section locked.
 */
package ru.tordalia.lanrano.ui.lanmeno.report

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import api.CarCheckServer
import com.auto.gpt.GptExpertChatActivity
import com.auto.gpt.SelectGptTopicDialog
import com.tormenia.adapters.details.ServiceItem
import com.tormenia.api.ru.RuApiService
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
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity
import ru.tordalia.lanrano.ui.eosago.FreeEOsagoBoardingActivity
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity
import ru.tordalia.lanrano.waitFor

@RunWith(RobolectricTestRunner::class)
class GeneralDetailsActionTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The server is kept so a test can change its `failing` set.
     */
    private val server = CarCheckServer.ensureStarted()

    private fun open(): FreeVinResultActivity {
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload("Z94CB41AAGR323020", "О777ОО99"))
        return Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
    }

    /** The view showing [text], once the report has drawn it. */
    private fun row(activity: FreeVinResultActivity, text: String): View {
        // The `return` inside `let` leaves `row` itself, because `repeat` is inline. After 300
        // rounds, 50 ms apart, the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<ViewGroup>(R.id.sections).allViews.filterIsInstance<TextView>()
                .firstOrNull { it.text.toString() == text }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no row $text")
    }

    @Test
    fun theGptRowOpensTheTopicsAndATopicAsksTheExpert() {
        // the topics come with the remote config the app loads from the back end at its start
        GlobalContext.get().get<RemoteConfigInteractor>()
            .update(false, { GlobalContext.get().get<RuApiService>().getRemoteConfig("ru").map { it.string() } }, {}).blockingAwait()
        val activity = open()
        row(activity, activity.getString(R.string.gpt_expert_ask)).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The topics dialog sits in the child fragment manager of the report's first fragment,
        // under the tag "gpt".
        val fragment = activity.supportFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("gpt") as SelectGptTopicDialog
        assertEquals("Слабые места", fragment.binding.title1.text.toString())
        fragment.binding.topic1.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(GptExpertChatActivity::class.java.name, chat.component!!.className)
        // The chosen topic's question is passed to the chat under the "message" extra.
        assertEquals("Какие слабые места у этой машины?", chat.getStringExtra("message"))
        // the expert's answer is computed from the question: it names no car, so it is asked back which one
        val answer = Robolectric.buildActivity(GptExpertChatActivity::class.java, chat).setup().get().findViewById<TextView>(R.id.answer)
        // The answer's text is filled later, so the test waits for it before the assertion.
        waitFor { "Какие слабые места у этой машины?" in answer.text }
        assertTrue(answer.text.toString(), "Какие слабые места у этой машины?" in answer.text && "Hyundai Solaris" in answer.text)
    }

    @Test
    fun theOsagoSectionsButtonOpensTheEosagoOffer() {
        val activity = open()
        // the whole button row takes the tap
        (row(activity, activity.getString(R.string.eosago_offer)).parent as View).performClick()
        assertEquals(FreeEOsagoBoardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theInsurersUnionCheckShowsTheCarsPolicy() {
        val activity = open()
        // the OSAGO API's answer (a bare list) read by its serializer, under its own section
        val section = (row(activity, activity.getString(R.string.report_section_osago_rsa)).parent as View)
        repeat(100) {
            // Returning here ends the test as passed; after 100 rounds without the policy number,
            // the throw below lists the section's texts.
            if (section.allViews.filterIsInstance<TextView>().any { "ТТТ 7012345678" in it.text }) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        throw AssertionError(section.allViews.filterIsInstance<TextView>().map { it.text }.toList().toString())
    }

    @Test
    fun aFailedSourcesRetryRowLoadsItAgain() {
        // While "to" is in the server's failing set, the matching source's request fails and the
        // report draws a retry row.
        server.failing += "to"
        val activity = open()
        val retry = row(activity, "Повторить запрос")
        // The set is cleared before the click, so the retried request succeeds.
        server.failing.clear()
        retry.performClick()
        // the section is drawn anew as its source answers
        var texts = emptyList<String>()
        repeat(100) {
            // Each round looks up the tech section again, because the section is drawn anew when
            // its source answers.
            texts = (row(activity, activity.getString(R.string.report_section_tech)).parent as View).allViews
                .filterIsInstance<TextView>().map { it.text.toString() }.toList()
            // Success needs more than one text, none of them the retry or failed row; a lone title
            // does not count.
            if (texts.size > 1 && texts.none { it == "Повторить запрос" || it == activity.getString(R.string.report_failed) }) return
            Thread.sleep(50)
        }
        throw AssertionError(texts.toString())
    }

    @Test
    fun aPaidSourcesActionLeadsToTheOfferAndTheSourceStaysLocked() {
        val activity = open()
        // Waiting for the GPT row makes sure the report has been drawn before its fragment is
        // used.
        row(activity, activity.getString(R.string.gpt_expert_ask))
        val fragment = activity.supportFragmentManager.fragments.first() as GeneralVinResultFragment
        // the pledges' source (action 4) is paid: a free user gets the PRO offer, not the data
        fragment.handleDetailsAction(4, ServiceItem(4, false))
        assertEquals(FreeBuyProDarkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.report_locked), row(activity, activity.getString(R.string.report_locked)).let { (it as TextView).text.toString() })
    }
}
