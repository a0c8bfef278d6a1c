/*
 * Robolectric tests drive the phone-number screen and the result screen it starts. check() fills
 * the number field, taps check and drains the main looper, then rebuilds the started screen from
 * the captured intent. The answer comes back asynchronously, so each result test then polls with
 * await() until the list has rows or a dialog appears. CarCheckServer.ensureStarted() runs before
 * the tap so the request has a server to reach. The empty-number test skips it because no request
 * is expected.
 */
package ru.tordalia.lanrano.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule

/** The seller's phone check: the number typed on PhoneActivity is looked up at the back end's stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class PhoneActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Types the number on the phone screen, taps check and opens the screen it starts. */
    private fun check(phone: String): PhoneCheckActivity {
        CarCheckServer.ensureStarted()
        val input = Robolectric.buildActivity(PhoneActivity::class.java).setup().get()
        input.findViewById<EditText>(R.id.etPhone_AP).setText(phone)
        input.findViewById<TextView>(R.id.tvCheck_AP).performClick()
        // Drains work the click posted to the main thread, so the start intent and the finishing
        // flag are set before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the captured intent off Robolectric's queue; if nothing
        // started it is null and the rebuild below fails.
        val started = shadowOf(input).nextStartedActivity
        assertTrue(input.isFinishing)
        return Robolectric.buildActivity(PhoneCheckActivity::class.java, started).setup().get()
    }

    /** Lets the back end's answer come back to the main thread. */
    private fun await(done: () -> Boolean) {
        // Up to 500 rounds with a 20 ms sleep each, about 10 seconds. On timeout it returns
        // quietly, and the caller's next assertion or cast fails instead.
        var waits = 0
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (++waits < 500)
    }

    @Test
    fun aSellersNumberShowsItsAdvertsNewestFirst() {
        val activity = check("+79161234567")
        val list = activity.findViewById<RecyclerView>(R.id.answer_recyclerView)
        // A missing adapter counts as zero rows, so the wait goes on until the adapter exists and
        // has items.
        await { (list.adapter?.itemCount ?: 0) > 0 }
        // Robolectric does no layout on its own, so the list is measured and laid out by hand at
        // 4000 px tall. A shorter height could leave lower positions without a view holder, and
        // the !! on them would fail.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val views = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // A row is either a bare TextView or a layout whose title sits in textTitle; both become
        // plain strings.
        val rows = views.map { (it as? TextView ?: it.findViewById(R.id.textTitle)).text.toString() }

        // one of the adverts hides the number: the warning comes first (its link tells why), then the statistics and the cars
        assertEquals(6, rows.size)
        assertEquals(activity.getString(R.string.warning_info_phone_title), rows[0])
        // The warning's action text must be a Spanned carrying exactly one ClickableSpan.
        val link = views[0].findViewById<TextView>(R.id.buttonAction).text as android.text.Spanned
        assertEquals(1, link.getSpans(0, link.length, android.text.style.ClickableSpan::class.java).size)
        assertEquals(activity.getString(R.string.cars_adv_statistic), rows[1])
        assertEquals("Телефон: +79161234567\nОбъявлений: 2\nМашины: LADA 21099, BMW 3 Series", rows[2])
        assertEquals("LADA 21099\n90000 ₽\n2000 г., А123ВС77, 2019-08-10\n155000 км", rows[4])
        assertTrue(rows[5].startsWith("BMW 3 Series"))
    }

    @Test
    fun aNumberWithoutAdvertsSaysSoAndGoesBackToTheNumber() {
        val activity = check("+70000000000")
        await { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.info_dialog_phone_check_no_data_text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // OK on the dialog should finish the result screen and start the input screen again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(PhoneActivity::class.java.name, again.component!!.className)
        val input = Robolectric.buildActivity(PhoneActivity::class.java, again).setup().get()
        // The number comes back prefilled, so it has to travel in the restart intent.
        assertEquals("+70000000000", input.findViewById<EditText>(R.id.etPhone_AP).text.toString())
    }

    @Test
    fun anEmptyNumberIsRefused() {
        val input = Robolectric.buildActivity(PhoneActivity::class.java).setup().get()
        input.findViewById<TextView>(R.id.tvCheck_AP).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(input.getString(R.string.fail_phone), input.findViewById<EditText>(R.id.etPhone_AP).error)
        // No captured intent means the screen stayed where it was.
        assertNull(shadowOf(input).nextStartedActivity)
    }
}
