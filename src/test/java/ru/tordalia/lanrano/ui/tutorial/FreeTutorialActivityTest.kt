/*
 * Follows the free start-up path: the launcher waits for the app's start call, then opens the free
 * tutorial. Skip goes to the dashboard and finishes the tutorial. A second test pages to the last
 * tutorial page, whose Check button opens the dashboard. The argument_open_screen value passed in
 * is carried through to the dashboard.
 */
package ru.tordalia.lanrano.ui.tutorial

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.FreeEnterActivity
import api.CarCheckServer
import ru.tordalia.lanrano.ui.home.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class FreeTutorialActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun launcherOpensTutorialWhichStaysUntilSkipThenOpensMainScreen() {
        // Started before the launcher, whose start call goes to this server.
        CarCheckServer.ensureStarted()
        val launcher = Robolectric.buildActivity(FreeEnterActivity::class.java).setup().get()
        var first: Intent? = null
        repeat(200) { // the launcher waits for the app's start call
            // Once an intent is caught, the remaining iterations do nothing, because return@repeat
            // only skips to the next iteration.
            if (first != null) return@repeat
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
            // Stays null until the launcher starts its next screen.
            first = shadowOf(launcher).nextStartedActivity
        }
        assertEquals(FreeTutorialActivity::class.java.name, first!!.component!!.className)

        val activity = Robolectric.buildActivity(FreeTutorialActivity::class.java, first).setup().get()
        // The tutorial starts nothing and doesn't finish by itself; only the user's skip moves on.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.tutorial_skip).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // the main screen settles on the dashboard with its VIN and plate tabs
        val main = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The dashboard has two tabs, VIN and plate.
        assertEquals(2, main.findViewById<TabLayout>(R.id.navigation_tab_layout).tabCount)
    }

    @Test
    fun lastPageShowsCheckWhichOpensMainScreenWithTheRequestedScreen() {
        val intent = Intent().putExtra("argument_open_screen", 3)
        val activity = Robolectric.buildActivity(FreeTutorialActivity::class.java, intent).setup().get()
        val next = activity.findViewById<View>(R.id.tutorial_next_btn)
        // Three Next taps move from page 0 to page 3, the last. The sleep and idle let each page
        // change settle before the next tap.
        repeat(3) { next.performClick(); Thread.sleep(250); shadowOf(Looper.getMainLooper()).idle() }

        assertEquals(3, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        // On the last page Next is hidden and Check takes its place.
        assertEquals(View.GONE, next.visibility)
        val check = activity.findViewById<View>(R.id.tutorial_check_btn)
        assertEquals(View.VISIBLE, check.visibility)
        check.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component!!.className)
        // The requested screen, 3, is passed on unchanged to the dashboard.
        assertEquals(3, started.getIntExtra("argument_open_screen", 0))
    }
}
