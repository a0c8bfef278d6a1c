/*
 * Drives the free FSSP debt search screen against the local CarCheckServer. fill types in a person
 * and picks the first region from the picker dialog. search clicks the check button and returns
 * whichever answer appears first: a toast's text or the text of a showing AlertDialog. The lazy
 * controller starts the server before it builds the activity, and recreate keeps the same
 * controller, so activity then returns the new instance.
 */
package ru.dorlabex.fssp.free

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.CarCheckServer
import com.tormenia.features.fssp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class FreeFsspActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Lazy: the server is started and the activity built on first access, once per test.
     */
    private val controller by lazy {
        CarCheckServer.ensureStarted()
        Robolectric.buildActivity(FreeFsspActivity::class.java).setup()
    }
    /**
     * A getter rather than a stored value, so lookups made after controller.recreate() reach the
     * new activity.
     */
    private val activity get() = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fill(surname: String, name: String, patronymic: String, birth: String) {
        activity.findViewById<EditText>(R.id.editSurname).setText(surname)
        activity.findViewById<EditText>(R.id.editName).setText(name)
        activity.findViewById<EditText>(R.id.editFatherName).setText(patronymic)
        activity.findViewById<EditText>(R.id.inputBirthdate).setText(birth)
        // the region comes from the picker (sorted by name: Москва first)
        activity.findViewById<View>(R.id.inputRegion).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        idle()
    }

    private fun search(): String? {
        // The 210 ms sleep lets the throttle from earlier clicks expire, so this click is not
        // dropped.
        Thread.sleep(210) // clicks are throttled
        activity.findViewById<View>(R.id.tvCheckAP).performClick()
        // Up to 250 rounds of about 20 ms each, roughly 5 s; returns null if neither a toast nor a
        // dialog appears.
        repeat(250) {
            idle()
            ShadowToast.getTextOfLatestToast()?.let { return it }
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { return texts(it.window!!.decorView) }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Depth-first: each group's child texts are joined with spaces and non-text leaves give empty
     * strings. For example, a group holding a TextView "A" and an ImageView yields "A ".
     */
    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? TextView)?.text?.toString().orEmpty()

    @Test
    fun knownDebtorShowsTheCountOfProceedings() {
        fill("Иванов", "Иван", "Иванович", "05.03.1990")
        assertEquals("Москва", activity.findViewById<TextView>(R.id.inputRegion).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tvCheckAP).isEnabled)

        assertTrue(search()!!.contains("Найдено исполнительных производств: 2"))
    }

    @Test
    fun theRegionPickedBeforeTheScreenTurnsIsStillSent() {
        fill("Иванов", "Иван", "Иванович", "05.03.1990")
        // Recreating after the region is picked checks that the choice survives into the new
        // instance and is still sent.
        controller.recreate()
        assertEquals("Москва", activity.findViewById<TextView>(R.id.inputRegion).text.toString())

        assertTrue(search()!!.contains("Найдено исполнительных производств: 2"))
    }

    @Test
    fun unknownPersonHasNoProceedings() {
        fill("Петров", "Пётр", "Петрович", "01.01.1980")
        assertEquals(activity.getString(R.string.fssp_no_data), search())
    }

    @Test
    fun patronymicIsRequiredForTheSearch() {
        fill("Иванов", "Иван", "", "05.03.1990")
        // Clicks directly rather than through search, because the validation error shows on the
        // field and no toast or dialog is expected.
        Thread.sleep(210)
        activity.findViewById<View>(R.id.tvCheckAP).performClick()
        assertEquals(activity.getString(R.string.fssp_field_required), activity.findViewById<EditText>(R.id.editFatherName).error)
    }
}
