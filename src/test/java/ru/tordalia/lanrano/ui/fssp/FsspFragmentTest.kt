/*
 * Hosts FsspFragment in a plain activity and checks its search form. A full name plus a region
 * picked from a dialog is sent to the CarCheckServer back end, and the count of cases it returns
 * is shown in a dialog. A missing surname is flagged on its field, and no dialog is shown. type
 * sets an EditText in the fragment's view by id.
 */
package ru.tordalia.lanrano.ui.fssp

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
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

/** The older FSSP fragment, in a plain host (no screen of the program shows it). */
@RunWith(RobolectricTestRunner::class)
class FsspFragmentTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fragment(): FsspFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FsspFragment()
        // commitNow gives the fragment its view before the caller types into it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun FsspFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    @Test
    fun aDebtorOfTheBackEndIsFoundByNameAndRegion() {
        // Only this test needs the back end; the empty-surname case is refused before any call.
        CarCheckServer.ensureStarted()
        val fssp = fragment()
        fssp.type(R.id.fam_editText_fsspActivity, "Иванов")
        fssp.type(R.id.name_editText_fsspActivity, "Иван")
        fssp.type(R.id.patr_editText_fsspActivity, "Иванович")
        // the region picker, sorted by title: Москва, Московская область, Санкт-Петербург
        fssp.requireView().findViewById<View>(R.id.checkRegionValue).performClick()
        idle()
        val regions = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 is the first entry of the sorted list, which the next check confirms is
        // Москва on the region field.
        shadowOf(regions.listView).performItemClick(0)
        idle()
        assertEquals("Москва", fssp.requireView().findViewById<TextView>(R.id.checkRegionValue).text.toString())

        fssp.requireView().findViewById<View>(R.id.checkButton_fsspActivity).performClick()
        var result: AlertDialog? = null
        // Up to 100 rounds of 50 ms. The search answers on another thread, and the region dialog
        // stays the latest one until the result appears, so only a dialog holding dialogLayout
        // counts.
        repeat(100) {
            idle()
            result = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<RelativeLayout>(R.id.dialogLayout) != null }
            if (result != null) return@repeat
            Thread.sleep(50)
        }
        // The first child of dialogLayout is the message, with a line break between the count and
        // the pointer to the site.
        val message = result!!.findViewById<RelativeLayout>(R.id.dialogLayout)!!.getChildAt(0) as TextView
        assertEquals("Найдено исполнительных производств: 2.\nПодробнее на сайте ФССП", message.text.toString())
    }

    @Test
    fun anEmptySurnameIsRefused() {
        val fssp = fragment()
        fssp.type(R.id.name_editText_fsspActivity, "Иван")
        fssp.requireView().findViewById<View>(R.id.checkButton_fsspActivity).performClick()
        idle()
        assertEquals(fssp.getString(R.string.empty_field), fssp.requireView().findViewById<EditText>(R.id.fam_editText_fsspActivity).error)
        // The latest dialog is null because no dialog at all was shown in this test.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
