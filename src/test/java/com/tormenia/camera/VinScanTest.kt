/*
 * Drives a VIN scan from the dashboard. The frame's text is written to a temporary file whose path
 * goes in the camera.frame system property. The dashboard's scan button starts the camera screen,
 * and the recognised VIN lands in the dashboard fragment's report number field. The property is
 * cleared after each test so the next one starts without a frame.
 */
package com.tormenia.camera

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.ui.home.DashboardFragment

@RunWith(RobolectricTestRunner::class)
class VinScanTest {
    @get:Rule
    val koin = KoinStopRule()

    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun defaultFrame() {
        System.clearProperty("camera.frame")
    }

    /** The camera's frame holds [frameText]; the main screen's scan button runs the scan; its VIN field. */
    private fun scan(frameText: String): String {
        // Each call writes a new temporary file, so the frames of different tests never share a
        // file.
        System.setProperty("camera.frame", tmp.newFile().apply { writeText(frameText) }.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val screen = dashboard.supportFragmentManager.fragments.first { it is DashboardFragment }.requireView()
        screen.findViewById<View>(R.id.third_radio_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The pause and idle let queued work run before nextStartedActivity is read for the intent
        // the click produced.
        Thread.sleep(200)
        // The camera screen is built from the intent the dashboard recorded, so it carries
        // whatever extras the dashboard set.
        Robolectric.buildActivity(CameraActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
        val field = screen.findViewById<EditText>(R.id.report_number)
        // Polls up to 50 times, 20 ms apart, idling the main looper each time; a field that stays
        // empty is returned after about one second.
        repeat(50) { if (field.text.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        return field.text.toString()
    }

    @Test
    fun vinInViewFillsTheVinField() {
        assertEquals("XTA21099043456789", scan("СТС\nVIN XTA21099043456789\nМарка ВАЗ"))
    }

    @Test
    fun frameWithoutVinLeavesItEmpty() {
        // A frame without a VIN must leave the field empty after the full wait.
        assertEquals("", scan("Марка ВАЗ 2109"))
    }
}
