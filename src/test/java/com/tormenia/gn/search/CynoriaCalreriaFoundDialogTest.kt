/*
 * Shows the diagnostics-base found dialog in a bare AppCompatActivity twice: once for a car known
 * by VIN, once for one known only by body number. Each pass checks the message text and presses
 * one button. It then checks that the dialog has left the fragment manager. It also checks what
 * reached the shared Rx subject named by the "arg:tag" argument. Each step idles the main looper
 * so that the fragment transaction and the click's dismissal are committed before the next check.
 */
package com.tormenia.gn.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import calreria.CarInfo
import core.SharedRxService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

/** The diagnostics base's found dialog, in a plain host (nothing of the program shows it). */
@RunWith(RobolectricTestRunner::class)
class CynoriaCalreriaFoundDialogTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun eachButtonAnswersOnTheCallersTagAndCloses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Subscribing before either dialog is shown lets values() hold both answers in order. The
        // subject is looked up by the same string that each dialog receives as its tag.
        val answers = GlobalContext.get().get<SharedRxService>().subject("found").test()
        val byVin = CarInfo("XTA210990Y2766389", null, "LADA 21099", "id-1", true)
        val byBody = CarInfo(null, "2109-0012345", "LADA 21099", "id-2", true)
        for ((car, button) in listOf(byVin to R.id.rsaRequest, byBody to R.id.continueBtn)) {
            val dialog = CynoriaCalreriaFoundDialog().apply { arguments = bundleOf("arg:tag" to "found", "arg:data" to car) }
            dialog.show(host.supportFragmentManager, "cynoria-calreria")
            // Idling commits the show transaction, so requireView() has a view to search.
            shadowOf(Looper.getMainLooper()).idle()
            val shown = dialog.requireView().findViewById<TextView>(R.id.message).text.toString()
            assertEquals(if (car.vin != null) "По базе диагностических карт найден VIN XTA210990Y2766389, модель LADA 21099"
                else "По базе диагностических карт найден номер кузова 2109-0012345, модель LADA 21099", shown)
            dialog.requireView().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(host.supportFragmentManager.findFragmentByTag("cynoria-calreria"))
        }
        assertEquals(listOf(ActionListener.RsaRequest(byVin), ActionListener.Continue(byBody)), answers.values())
    }
}
