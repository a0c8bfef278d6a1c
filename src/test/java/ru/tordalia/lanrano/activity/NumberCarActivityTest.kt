/*
 * Runs the old plate check on NumberCarActivity against the legacy server that is set before each
 * test. The plate goes in, the captcha is answered with the server's last answer, and
 * CarByNumberCheckActivity is built from the started intent. The car screen's fields are checked,
 * along with its report row. That row refuses a bad e-mail through the field's error, then starts
 * PdfActivity with a report id and the given e-mail. The last test covers an empty plate, an
 * unknown plate and a wrong captcha answer.
 */
package ru.tordalia.lanrano.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.answerCaptcha
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.activity.OldScreens.message
import ru.tordalia.lanrano.activity.OldScreens.nextDialog
import ru.tordalia.lanrano.activity.OldScreens.nextStarted

/** The old plate check: plate -> the old back end's VIN -> captcha -> GIBDD history -> the car's screen and its PDF report. */
@RunWith(RobolectricTestRunner::class)
class NumberCarActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Before
    fun server() = OldScreens.useServer()

    private fun checkPlate(plate: String): NumberCarActivity {
        val activity = Robolectric.buildActivity(NumberCarActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etNumberCar_ANC).setText(plate)
        click(activity, R.id.tvCheck_ANC)
        return activity
    }

    /**
     * Fails unless the history opens CarByNumberCheckActivity and the plate screen finishes.
     */
    private fun carScreen(): Intent {
        val activity = checkPlate("А123ВС77")
        answerCaptcha()
        val intent = nextStarted(activity)!!
        assertEquals(CarByNumberCheckActivity::class.java.name, intent.component!!.className)
        assertTrue(activity.isFinishing)
        return intent
    }

    @Test
    fun aKnownPlatesHistoryOpensItsCar() {
        val car = Robolectric.buildActivity(CarByNumberCheckActivity::class.java, carScreen()).setup().get()

        assertEquals("LADA 21099", car.findViewById<TextView>(R.id.tvMark_ANCC).text.toString())
        assertEquals("2000", car.findViewById<TextView>(R.id.tvYear_ANCC).text.toString())
        assertEquals("51.5/70", car.findViewById<TextView>(R.id.tvPower_ANCC).text.toString())
    }

    @Test
    fun thePdfRowAsksTheReportForTheEmailGiven() {
        val car = Robolectric.buildActivity(CarByNumberCheckActivity::class.java, carScreen()).setup().get()
        val email = car.findViewById<EditText>(R.id.expert_email)

        click(car, R.id.tvGetReport_ANCC)
        // Unlike the purchase screen, an empty e-mail here is reported as the field's error, not
        // in a dialog.
        assertEquals(car.getString(R.string.wrong_email), email.error?.toString())

        email.setText("driver@example.com")
        click(car, R.id.tvGetReport_ANCC)
        val pdf = nextStarted(car)!!
        assertEquals("ru.tordalia.lanrano.activity.PdfActivity", pdf.component!!.className)
        // The id comes from the server, so only its report- prefix is checked.
        assertTrue(pdf.getStringExtra("pdfId")!!.startsWith("report-"))
        assertEquals("driver@example.com", pdf.getStringExtra("email"))
    }

    @Test
    fun mistakesAreTold() {
        // A single space counts as no plate, and the field gets hint_number_car as its error.
        val empty = checkPlate(" ")
        assertEquals(empty.getString(R.string.hint_number_car), empty.findViewById<EditText>(R.id.etNumberCar_ANC).error?.toString())

        // a plate the back end does not know: no captcha, the VIN check is offered
        checkPlate("Х999ХХ99")
        assertTrue(message(nextDialog()).contains("Воспользуйтесь проверкой по VIN"))

        // a wrong captcha answer: asked to try again, nothing opens
        val activity = checkPlate("А123ВС77")
        // The returned captcha dialog is passed to nextDialog, which skips it, so the message read
        // comes from the newer dialog.
        val captcha = answerCaptcha("0")
        assertEquals(activity.getString(R.string.need_recaptcha), message(nextDialog(captcha)))
        // Read once without waiting: by this point, the wrong answer must not have started any
        // screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
