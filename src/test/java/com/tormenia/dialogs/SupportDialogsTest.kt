/*
 * Exercises the support sheet and its help sheets in a bare AppCompatActivity host. The topic
 * helper opens the sheet, taps one topic row, checks that the sheet closed and returns the help
 * sheet found by its class-name tag, so each step starts from a freshly shown support sheet. One
 * test walks the topics' titles and buttons, the topic without a button and the mail link; the
 * other follows the cancel-subscription path to the server's answer dialog.
 */
package com.tormenia.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

/** The support sheet (in a plain host: no screen shows it) and the help of its topics. */
@RunWith(RobolectricTestRunner::class)
class SupportDialogsTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Built when the test instance is created; JUnit makes a new instance for each test, so each
     * test gets its own host.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs the posted main-looper work, such as fragment transactions and click handlers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the support sheet, taps the topic and returns the help sheet it opened, if any. */
    private fun topic(id: Int): SupportHelpAppDialog? {
        SupportAppDialog.show(host)
        idle()
        // The sheet is looked up by its class name as tag; the cast fails if no such fragment was
        // added.
        val sheet = host.supportFragmentManager.findFragmentByTag(SupportAppDialog::class.java.name) as SupportAppDialog
        sheet.requireView().findViewById<View>(id).performClick()
        idle()
        // Any topic tap must dismiss the support sheet, the mail topic included.
        assertNull(host.supportFragmentManager.findFragmentByTag(SupportAppDialog::class.java.name))
        // Null when the topic opens no help sheet, as the mail topic does.
        return host.supportFragmentManager.findFragmentByTag(SupportHelpAppDialog::class.java.name) as SupportHelpAppDialog?
    }

    private fun SupportHelpAppDialog.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun SupportHelpAppDialog.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun eachTopicOpensItsHelpAndWritingToSupportOpensALetter() {
        // Each triple is a topic row id, the help sheet's expected title and its button text.
        val topics = listOf(
            Triple(R.id.cancelSubscription, "Как отменить подписку?", "Управление подпиской"),
            Triple(R.id.purchaseNotActivated, "Не активировалась покупка?", "Написать в техподдержку"),
            Triple(R.id.technicalError, "Техническая ошибка при совершении проверки?", "Написать обращение"),
            Triple(R.id.wrongCarData, "Найдены неверные данные по авто?", "Написать в техподдержку"),
        )
        for ((id, title, button) in topics) {
            val help = topic(id)!!
            assertEquals(title, help.text(R.id.title))
            assertEquals(button, help.text(R.id.buttonText))
            // All four of these topics show the chat row.
            assertEquals(true, help.shown(R.id.openChat))
            // Dismissing and idling removes the help sheet before the next loop turn opens the
            // support sheet again.
            help.dismiss()
            idle()
        }
        // no button: only the explanation
        val plate = topic(R.id.carNotFoundByPlate)!!
        assertEquals("Не удается найти авто по госномеру?", plate.text(R.id.title))
        // Neither action row may be visible for this topic.
        assertEquals(false, plate.shown(R.id.openChat) || plate.shown(R.id.openBot))
        plate.requireView().findViewById<View>(R.id.closeButton).performClick()
        idle()
        // The close button must remove the help sheet.
        assertNull(host.supportFragmentManager.findFragmentByTag(SupportHelpAppDialog::class.java.name))

        // writing to support skips the help
        assertNull(topic(R.id.writeToSupport))
        // The mail topic starts an activity instead of a sheet; its data is a mailto URI built
        // from the support email resource.
        val letter = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, letter.action)
        assertEquals("mailto:" + host.getString(R.string.home_support_email), letter.dataString)
    }

    @Test
    fun cancellingTheSubscriptionAsksAndAnswersAsTheBackEndSays() {
        // The cancel request goes to the local check server, so it is started first.
        CarCheckServer.ensureStarted()
        val help = topic(R.id.cancelSubscription)!!
        help.requireView().findViewById<View>(R.id.openChat).performClick()
        idle()
        // The confirmation is the latest dialog; its positive button sends the cancel request.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Выполнить запрос на отмену подписки?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the back end knows no active subscription of this device: nothing to cancel
        var answer: AlertDialog? = null
        // Polls up to 100 times, idling and sleeping 50 ms while the latest dialog is still the
        // confirmation, because the answer arrives asynchronously.
        repeat(100) {
            idle()
            answer = (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it !== ask }
            if (answer != null) return@repeat
            Thread.sleep(50)
        }
        // The server's answer for this device is a failure, so the app shows its generic error
        // text.
        assertEquals("Не удалось выполнить действие. Обратитесь в техподдержку или выполните запрос позже",
            answer!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
