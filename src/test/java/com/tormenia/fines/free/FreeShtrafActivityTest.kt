/*
 * Tests the free fines check. The dashboard's fines tile opens the screen, the plate and STS go to
 * the local check server, the captcha is answered, and the result opens the fines details screen
 * or shows a toast. The check helper captures the captcha picture from java.util.logging records
 * through a root-logger handler, then asks the server for the answer that fits that picture. The
 * await helper polls with main-looper idles until asynchronous results appear. Later tests build
 * the details screen from the recorded intent and drive its pay row through the page bridge.
 */
package com.tormenia.fines.free

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import api.CarCheckServer
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import com.tormenia.fines.R
import com.tormenia.models.lanmeno.LanmenoError
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.adapters.details.DetailsAdapter
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.FinesPayData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import ru.tordalia.lanrano.activity.WebActivity
import ru.tordalia.lanrano.activity.lanmeno.FinesDetailsActivity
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

    /**
     * Calls the supplier once, then retries while it returns null: up to 500 more tries 20 ms
     * apart, about ten seconds, idling the looper each time; the last result is returned and may
     * still be null.
     */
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
    private fun check(sts: String, whileLoading: (FreeShtrafActivity) -> Unit = {}): FreeShtrafActivity {
        CarCheckServer.ensureStarted()
        // the test reads the captcha's picture as the loader's log shows it; the stand-in tells the word it shows
        var picture = ""
        // On the root logger the handler sees records from any java.util.logging logger; the regex
        // takes the first quoted image field of each message.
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
        // The tile must start the fines screen; that same intent is then used to build it.
        assertEquals(FreeShtrafActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FreeShtrafActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.etCynoRiaAV).setText("А123ВС77")
        activity.findViewById<EditText>(R.id.stsEdit).setText(sts)
        activity.findViewById<View>(R.id.bottomText).performClick()
        // The captcha dialog is the first AlertDialog after the send tap; the test fails here if
        // none shows within the await window.
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        // Runs while the captcha is open and before it is answered, letting a test change the form
        // in the middle of the check.
        whileLoading(activity)
        // The answer comes from the server for the picture captured from the log.
        dialog.findViewById<EditText>(R.id.input)!!.setText(CarCheckServer.ensureStarted().captchaAnswer(picture))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }

    @Test
    fun theTileOpensTheScreenThatShowsThePlatesFines() {
        // STS 7701 123456 is the pair the server knows for this plate; another STS finds no car.
        val activity = check("7701 123456")

        val details = await { shadowOf(activity).nextStartedActivity }!!
        // The fines travel in a serializable extra of type LanmenoError whose body holds one fine
        // with this UIN.
        val fines = details.getSerializableExtra("extra_fines") as LanmenoError
        assertEquals("18810177230000000001", fines.body.data.single().uin)
        // The regnum extra holds the plate without its last two digits: А123ВС77 gives А123ВС.
        assertEquals("А123ВС", details.getStringExtra("extra_regnum"))

        // the details screen lists the fine with its pay row
        val screen = Robolectric.buildActivity(FinesDetailsActivity::class.java, details).setup().get()
        val rows = (screen.findViewById<RecyclerView>(ru.tordalia.lanrano.R.id.shtraf_list).adapter as DetailsAdapter).items
        // The last field row's description is the UIN, and exactly one pay row carries the same
        // fine.
        assertEquals("18810177230000000001", rows.filterIsInstance<FieldItem>().last().description)
        assertEquals("18810177230000000001", rows.filterIsInstance<FinesPayData>().single().item.uin)
    }

    @Test
    fun thePlateEditedWhileLoadingLeavesTheCheckedPlate() {
        // The plate is changed while the captcha is open; the details must still carry the plate
        // that was sent.
        val activity = check("7701 123456") { it.findViewById<EditText>(R.id.etCynoRiaAV).setText("М555ММ99") }

        val details = await { shadowOf(activity).nextStartedActivity }!!
        assertEquals("18810177230000000001", (details.getSerializableExtra("extra_fines") as LanmenoError).body.data.single().uin)
        assertEquals("А123ВС", details.getStringExtra("extra_regnum"))
    }

    @Test
    fun aFinesPayRowOffersThePaymentAgentsAndOpensThePayPage() {
        val activity = check("7701 123456")
        val screen = Robolectric.buildActivity(FinesDetailsActivity::class.java, await { shadowOf(activity).nextStartedActivity }!!).setup().get()
        idle()
        screen.findViewById<View>(ru.tordalia.lanrano.R.id.finesPayButton).performClick()

        // the agents' script comes from the GIBDD stand-in; the test plays the page, which posts the agents to the bridge
        val webView = screen.findViewById<WebView>(ru.tordalia.lanrano.R.id.webview)
        // The page's script arrives as a loaded URL containing the payAgents assignment; the test
        // waits until one has been loaded.
        val script = await { shadowOf(webView).lastLoadedUrl?.takeIf { "payAgents =" in it } }!!
        // The agents list is the text between the assignment and the first semicolon, handed to
        // the bridge as the page would.
        val agents = script.substringAfter("appCheckFines.payAgents = ").substringBefore(";")
        val payRow = (screen.findViewById<RecyclerView>(ru.tordalia.lanrano.R.id.shtraf_list).adapter as DetailsAdapter).items.filterIsInstance<FinesPayData>().single()
        // JsBridge is an inner class of the details screen bound to one pay row; onDataLoad takes
        // the agents and shows the choice dialog.
        screen.JsBridge(payRow).onDataLoad(agents)
        idle()

        // the agents the app leaves out (mts) are not offered
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val offered = dialog.findViewById<RecyclerView>(ru.tordalia.lanrano.R.id.recycler)!!
        // Exactly two agents must be offered.
        assertEquals(2, offered.adapter!!.itemCount)
        // Tapping the first offered agent starts the web screen with a form argument keyed by the
        // check page address.
        offered.getChildAt(0).performClick()
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(WebActivity::class.java.name, pay.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val form = (pay.getSerializableExtra("web_activity_js_argument") as Map<String, String>).getValue("https://xn--90adear.xn--p1ai/check/fines")
        // The form must post to the agent's target with the fine's UIN and region 77, the plate's
        // last two digits.
        assertTrue(form, "'action': 'https://pay.example/sbp/fines'" in form && "name=\"uin\" value=\"18810177230000000001\"" in form && "name=\"regreg\" value=\"77\"" in form)
    }

    @Test
    fun anUnreadableAgentsListLeavesTheNextPayTapWorking() {
        val activity = check("7701 123456")
        val screen = Robolectric.buildActivity(FinesDetailsActivity::class.java, await { shadowOf(activity).nextStartedActivity }!!).setup().get()
        val payRow = (screen.findViewById<RecyclerView>(ru.tordalia.lanrano.R.id.shtraf_list).adapter as DetailsAdapter).items.filterIsInstance<FinesPayData>().single()

        // A first answer that is not a JSON list must not stop a second, valid answer from showing
        // the dialog.
        screen.JsBridge(payRow).onDataLoad("undefined")
        idle()
        screen.JsBridge(payRow).onDataLoad("""[{"provider":"sbp","target":"https://pay.example/sbp/fines","image":"sbp.png"}]""")
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog lists the single agent of the second answer.
        assertEquals(1, dialog.findViewById<RecyclerView>(ru.tordalia.lanrano.R.id.recycler)!!.adapter!!.itemCount)
    }

    @Test
    fun theDetailsScreenClosesWithoutFines() {
        // Built without extras, the details screen has no fines and finishes at once.
        val screen = Robolectric.buildActivity(FinesDetailsActivity::class.java).setup().get()

        assertTrue(screen.isFinishing)
    }

    @Test
    fun anotherStsFindsNoCar() {
        // The server knows no car for this STS and plate, so a toast reports it; await returns the
        // toast's text once one is shown.
        check("7701 000000")

        assertEquals("Не найдено ТС с таким сочетанием СТС и ГРЗ", await { ShadowToast.getTextOfLatestToast() })
    }
}
