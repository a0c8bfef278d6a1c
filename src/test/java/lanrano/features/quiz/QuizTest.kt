/*
 * Walks the user quiz dialogs through real clicks on Robolectric's paused main looper. The A
 * variant appears on DashboardActivity when the remote config stored in PersistentStorage names
 * it, and the B variant is shown directly on a bare host activity. Every interaction goes through
 * tap, which waits out the click throttle, clicks and then drains the main looper so dialogs and
 * fragment transactions have happened before the next assertion. Results are read from the latest
 * AlertDialog's message and from fragment tags, and the purchase started from the sale dialog is
 * seen only in the log.
 */
package lanrano.features.quiz

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import persistence.PersistentStorage
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.ui.home.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs every task queued on the paused main looper, which is how posted UI work and fragment
     * transactions complete inside a test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(view: View) {
        Thread.sleep(210) // clicks are throttled
        view.performClick()
        idle()
    }

    /**
     * Reads the message of whichever dialog was shown last; it throws if that dialog is not an
     * AlertDialog or has no message view.
     */
    private fun lastMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Stores the JSON under the "fb:server" key in PersistentStorage; it has to be written before
     * the screen that should see it is built.
     */
    private fun remoteConfig(json: String) = GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set(json)

    /** The remote config names quiz A: the main screen shows it once; an empty name is asked for, a name is sent. */
    @Test
    fun quizANamedByTheRemoteConfigComesOnceAndSendsTheName() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup() // the app is up
        // The price from survey_view_price is what appears in the quiz title checked below.
        remoteConfig("""{"survey_subs_view":"a","survey_view_price":"199"}""")
        val main = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        // The cast fails the test if the tagged fragment is a quiz variant other than A.
        val quiz = main.supportFragmentManager.findFragmentByTag("user-quiz") as UserQuizADialogFragment
        assertEquals("Что мешает купить PRO за 199 ₽? Оставьте имя, и мы свяжемся с вами", quiz.binding.tvTitle.text.toString())
        // The name field is still empty, so the first tap brings the request to fill in contact
        // data instead of a send.
        tap(quiz.binding.action)
        assertEquals("Заполните контактные данные", lastMessage())
        // The name is padded with spaces; once non-blank text is there, the same tap sends it and
        // shows the thanks message.
        quiz.binding.editSurname.setText("  Иван ")
        tap(quiz.binding.action)
        assertEquals("Данные успешно отправлены. Спасибо!", lastMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("user-quiz"))

        // A second dashboard, with the same remote config still in storage, shows no quiz, which
        // is the once-only rule.
        val again = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("user-quiz"))
    }

    /** Quiz B's answers: a reason is thanked for, "high price" leads to the sale, whose buy starts its purchase; "other" asks for text. */
    @Test
    fun quizBAnswers() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Shown directly on a bare activity, so B's answers are tested without any remote config.
        UserQuizBDialogFragment().show(host.supportFragmentManager, "b")
        idle()
        val quiz = host.supportFragmentManager.findFragmentByTag("b") as UserQuizBDialogFragment
        tap(quiz.binding.action1)
        assertEquals("Данные успешно отправлены. Спасибо!", lastMessage())

        // The high-price answer replaces B with the sale dialog instead of sending.
        tap(quiz.binding.action2)
        val sale = host.supportFragmentManager.findFragmentByTag("user-quiz-sale") as UserQuizSaleDialogFragment
        assertNull(host.supportFragmentManager.findFragmentByTag("b"))
        // Clearing the log first means only entries written after the buy tap can satisfy the
        // check below.
        ShadowLog.clear()
        tap(sale.binding.action)
        // Polls up to 50 times: each miss runs the sleep inside run and yields false so any keeps
        // going, giving about a second for a log entry carrying both names to appear.
        assertTrue((1..50).any { ShadowLog.getLogs().any { "survey_subs_view_promo_sub" in it.msg && "1w_sub_buy" in it.msg } || run { Thread.sleep(20); false } })
        assertNull(host.supportFragmentManager.findFragmentByTag("user-quiz-sale"))

        UserQuizBDialogFragment().show(host.supportFragmentManager, "b2")
        idle()
        // A fresh B under a new tag, since the one under "b" is gone; its fifth answer opens the
        // free-text dialog.
        tap((host.supportFragmentManager.findFragmentByTag("b2") as UserQuizBDialogFragment).binding.action5)
        val other = ShadowDialog.getLatestDialog() as AlertDialog
        val send = other.getButton(DialogInterface.BUTTON_POSITIVE)
        // The send button stays disabled while the text field is empty and is enabled by typing
        // into it.
        assertFalse(send.isEnabled)
        other.findViewById<EditText>(R.id.edit)!!.setText("дорого")
        assertTrue(send.isEnabled)
        send.performClick()
        idle()
        // After sending, the latest dialog is the thanks message, not the text dialog.
        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals("Данные успешно отправлены. Спасибо!", lastMessage())
    }
}
