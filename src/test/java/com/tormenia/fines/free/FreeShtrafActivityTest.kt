package com.tormenia.fines.free

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import api.CarCheckServer
import java.util.Base64
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import com.tormenia.fines.R
import com.tormenia.models.lanmeno.LanmenoError
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.home.DashboardActivity

/** The fines screen: opened from the dashboard's tile, it checks a plate and STS at the GIBDD stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class FreeShtrafActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> await(value: () -> T?): T? {
        var waits = 0
        var result = value()
        while (result == null && waits++ < 500) {
            Thread.sleep(20)
            idle()
            result = value()
        }
        return result
    }

    /** Opens the screen from the dashboard's fines tile, sends the plate and STS, answers the captcha as its picture reads. */
    private fun check(sts: String): FreeShtrafActivity {
        CarCheckServer.ensureStarted()
        // the stand-in's captcha picture is its answer's text; the test reads it as the loader's log shows it
        var picture = ""
        Logger.getLogger("").addHandler(object : Handler() {
            override fun publish(record: LogRecord) {
                Regex("\"image\":\"([^\"]+)\"").find(record.message.orEmpty())?.let { picture = it.groupValues[1] }
            }
            override fun flush() = Unit
            override fun close() = Unit
        })
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        Thread.sleep(210) // clicks are throttled
        dashboard.findViewById<View>(ru.tordalia.lanrano.R.id.first_radio_button_container).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(FreeShtrafActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FreeShtrafActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.etCynoRiaAV).setText("А123ВС77")
        activity.findViewById<EditText>(R.id.stsEdit).setText(sts)
        activity.findViewById<View>(R.id.bottomText).performClick()
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        dialog.findViewById<EditText>(R.id.input)!!.setText(String(Base64.getDecoder().decode(picture)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }

    @Test
    fun theTileOpensTheScreenThatShowsThePlatesFines() {
        val activity = check("7701 123456")

        val details = await { shadowOf(activity).nextStartedActivity }!!
        val fines = details.getSerializableExtra("extra_fines") as LanmenoError
        assertEquals("18810177230000000001", fines.body.data.single().uin)
        assertEquals("А123ВС", details.getStringExtra("extra_regnum"))
    }

    @Test
    fun anotherStsFindsNoCar() {
        check("7701 000000")

        assertEquals("Не найдено ТС с таким сочетанием СТС и ГРЗ", await { ShadowToast.getTextOfLatestToast() })
    }
}
