/*
 * Opens FsspActivity the way the old main menu does, by tapping its row and building the intent it
 * started, then fills in the person's fields and taps check. With every field filled, the test
 * waits for an AlertDialog whose title layout ends in a TextView with the found count. With a
 * field left empty, that field gets an error and no dialog is shown at all.
 */
package ru.tordalia.lanrano.activity

import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click

/** The old FSSP screen, opened from the old main menu: a person's proceedings at the back end's stand-in. */
@RunWith(RobolectricTestRunner::class)
class FsspActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The menu starts its activity synchronously on click, so the intent is read at once without
     * polling.
     */
    private fun screen(): FsspActivity {
        val menu = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        click(menu, R.id.main_screen_menu_fssp)
        return Robolectric.buildActivity(FsspActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get() as FsspActivity
    }

    private fun FsspActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun aDebtorOfTheBackEndIsFound() {
        CarCheckServer.ensureStarted()
        val fssp = screen()
        fssp.type(R.id.fam_editText_fsspActivity, "Иванов")
        fssp.type(R.id.name_editText_fsspActivity, "Иван")
        fssp.type(R.id.patr_editText_fsspActivity, "Иванович")
        fssp.type(R.id.date_button_fsspActivity, "05.03.1990")
        click(fssp, R.id.tvCheck_AP)

        var found: TextView? = null
        // Polls the latest dialog until its rlTitle_CDT layout exists and its last child is a
        // TextView; until then, found is null and polling goes on.
        await {
            found = ((ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<RelativeLayout>(R.id.rlTitle_CDT))
                ?.let { it.getChildAt(it.childCount - 1) as? TextView }
            found != null
        }
        assertEquals("Найдено исполнительных производств: 2.\nПодробнее на сайте ФССП", found!!.text.toString())
    }

    @Test
    fun anEmptyFieldIsRefused() {
        val fssp = screen()
        fssp.type(R.id.fam_editText_fsspActivity, "Иванов")
        click(fssp, R.id.tvCheck_AP)
        // Only the surname is filled, so the name field must carry field_cant_null, and the check
        // must stop before any dialog, loading one included.
        assertEquals(fssp.getString(R.string.field_cant_null), fssp.findViewById<EditText>(R.id.name_editText_fsspActivity).error)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
