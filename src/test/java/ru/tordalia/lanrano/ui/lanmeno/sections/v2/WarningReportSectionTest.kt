/*
 * Opens a VIN-only report and reads the texts of its warnings section once the section shows its
 * count, so the whole list can be compared. The only test expects the title, the notice, the count
 * label and the count.
 */
package ru.tordalia.lanrano.ui.lanmeno.sections.v2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity

/** The report's warnings section: a car's accidents, restrictions and wanted records, counted. */
@RunWith(RobolectricTestRunner::class)
class WarningReportSectionTest {
    @get:Rule
    val koin = KoinStopRule()

    /** The texts the warnings section shows, once it shows its count. */
    private fun warnings(vin: String): List<String> {
        // Started before the activity is built, so the report's first loads reach the server.
        CarCheckServer.ensureStarted()
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload(vin))
        val report = Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
        val title = report.getString(R.string.report_section_warnings)
        var texts = emptyList<String>()
        // Up to 300 polls 50 ms apart. The section is looked up again on every poll, because its
        // views may be rebuilt as answers arrive.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val section = report.findViewById<ViewGroup>(R.id.sections).children
                .first { it.findViewById<TextView>(R.id.sectionTitle).text == title }
            // Only visible views count, so hidden rows don't enter the list.
            texts = section.allViews.filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }.toList()
            // The count label appears only when the count is shown, so this ends the wait. On a
            // timeout the last texts are returned and the assertion shows them.
            if ("Найдено предупреждений" in texts) return texts
            Thread.sleep(50)
        }
        return texts
    }

    @Test
    fun theSectionCountsTheCarsAccidentsRestrictionsAndWantedRecords() {
        // two accidents and a restriction
        val texts = warnings("Z94CB41AAGR323020")
        // 3 is two accidents plus one restriction.
        assertEquals(listOf("Предупреждения", "Обратите внимание\nДТП, ограничения и розыск по данным ГИБДД", "Найдено предупреждений", "3"), texts)
    }
}
