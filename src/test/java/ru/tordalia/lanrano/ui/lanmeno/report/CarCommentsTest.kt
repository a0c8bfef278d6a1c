/*
 * Checks the report's comments section on FreeVinResultActivity against the CarCheckServer
 * answers. `open` returns the activity controller rather than the activity, so a test can pause
 * and resume the report later. `comments` collects the text views of the section titled for
 * comments. The first test sends a comment through CreateCommentActivity and expects it listed
 * after the report resumes. The second expects the not-found row for a car with no comments.
 */
package ru.tordalia.lanrano.ui.lanmeno.report

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.comment.CreateCommentActivity
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity
import ru.tordalia.lanrano.waitFor

/** The report's comments section: the car's comments, and its row to the comment screen. */
@RunWith(RobolectricTestRunner::class)
class CarCommentsTest {
    @get:Rule
    val koin = KoinStopRule()

    init {
        // The server is started as each test instance is built, before any activity is opened.
        CarCheckServer.ensureStarted()
    }

    private fun open(vin: String) = Robolectric.buildActivity(FreeVinResultActivity::class.java,
        Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload(vin, null))).setup()

    /** The rows of the comments section. */
    private fun comments(activity: FreeVinResultActivity): List<TextView> =
        activity.findViewById<ViewGroup>(R.id.sections).children
            .first { it.findViewById<TextView>(R.id.sectionTitle).text == activity.getString(R.string.report_section_comments) }
            .findViewById<ViewGroup>(R.id.bodyLayout).allViews.filterIsInstance<TextView>().toList()

    @Test
    fun theCarsCommentsAreListedAndACommentSentShowsOnReturn() {
        val report = open("XTA210990Y2766389")
        val activity = report.get()
        // The assertion after the wait repeats its condition, with the rows' texts as the failure
        // message.
        waitFor(300) { comments(activity).any { it.text == "Покупал в 2010, Пробег не крутили" } }
        assertTrue(comments(activity).map { it.text }.toString(), comments(activity).any { it.text == "Покупал в 2010, Пробег не крутили" })

        // The add row starts the comment screen for this car.
        comments(activity).first { it.text == activity.getString(R.string.report_comment_add) }.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CreateCommentActivity::class.java.name, started.component!!.className)
        assertEquals("XTA210990Y2766389", started.getStringExtra("extra_vin"))
        // The comment screen is built from the very intent the report started, so it receives the
        // "extra_vin" value.
        val screen = Robolectric.buildActivity(CreateCommentActivity::class.java, started).setup().get()
        screen.findViewById<EditText>(R.id.commentText).setText("Кузов без ржавчины")
        screen.findViewById<TextView>(R.id.commentSend).performClick()
        // The comment screen finishes once sending has completed.
        waitFor(300) { screen.isFinishing }
        assertTrue(screen.isFinishing)

        // Pausing and resuming the report is what makes the sent comment appear in the list.
        report.pause().resume()
        waitFor(300) { comments(activity).any { "Кузов без ржавчины" in it.text } }
        assertTrue(comments(activity).map { it.text }.toString(), comments(activity).any { "Кузов без ржавчины" in it.text })
    }

    @Test
    fun aCarWithoutCommentsShowsTheNotFoundRow() {
        // The server holds no comments for this VIN.
        val activity = open("WBAPH5C55BA123456").get()
        waitFor(300) { comments(activity).any { it.text == activity.getString(R.string.report_not_found) } }
        // The not-found row is the section's first text.
        assertEquals(activity.getString(R.string.report_not_found), comments(activity).first().text.toString())
    }
}
