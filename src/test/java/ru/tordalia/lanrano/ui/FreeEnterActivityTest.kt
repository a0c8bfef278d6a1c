/*
 * Starts FreeEnterActivity under Robolectric against the CarCheckServer test back end and checks
 * what the launcher shows and where it goes. The checks cover the purchase terms text, the status
 * bar colour, the tutorial on the first open and the dashboard afterwards, the dashboard when the
 * start call fails, and the default locale and SignalManager connection. nextScreen drives the
 * main looper until the activity starts another screen. heal empties the server's failing set
 * after each test.
 */
package ru.tordalia.lanrano.ui

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import api.CarCheckServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.FreeApp
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import ru.tordalia.lanrano.ui.tutorial.FreeTutorialActivity
import services.SignalManager
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FreeEnterActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The test keeps the server object so that names added to its failing set reach the running
     * server.
     */
    private val server = CarCheckServer.ensureStarted()

    /**
     * Without clearing, a name added to failing by one test would also fail calls in the tests
     * that run after it.
     */
    @After
    fun heal() = server.failing.clear()

    /** The screen the launcher opens once the app has loaded. */
    private fun nextScreen(activity: Activity): String {
        // Up to 200 rounds of 25 ms, about five seconds. The sleep gives background work time to
        // post back to the main looper before the next idle.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each started screen is seen
            // once.
            shadowOf(activity).nextStartedActivity?.let { return it.component!!.className }
            Thread.sleep(25)
        }
        throw AssertionError("the launcher opened no screen")
    }

    @Test
    fun appStartsAndLauncherShowsPurchaseTermsThenTheTutorial() {
        val activity = Robolectric.buildActivity(FreeEnterActivity::class.java).setup().get()

        assertTrue(RuntimeEnvironment.getApplication() is FreeApp)
        val terms = activity.findViewById<TextView>(R.id.tv_purchases_terms).text.toString()
        assertEquals(
            activity.getString(R.string.free_enter_local_subscription_terms_prefix) +
                activity.getString(R.string.free_enter_local_subscription_terms_suffix),
            terms
        )
        // the free flavour keeps the status bar of its theme
        assertNotEquals(Color.BLACK, activity.window.statusBarColor)
        // the first open goes to the tutorial
        assertEquals(FreeTutorialActivity::class.java.name, nextScreen(activity))
    }

    @Test
    fun laterOpensGoToTheMainScreen() {
        val first = Robolectric.buildActivity(FreeEnterActivity::class.java).setup().get()
        // State from the first launch persists within the test, so the second launch skips the
        // tutorial and goes to the dashboard.
        assertEquals(FreeTutorialActivity::class.java.name, nextScreen(first))

        val second = Robolectric.buildActivity(FreeEnterActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, nextScreen(second))
    }

    @Test
    fun aFailedStartCallStillOpensTheMainScreen() {
        // Makes the back end fail the call named start. Even on a first open, the launcher then
        // goes to the dashboard rather than the tutorial.
        server.failing += "start"
        val first = Robolectric.buildActivity(FreeEnterActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, nextScreen(first))
    }

    @Test
    fun startKeepsTheAppInRussianAndConnectsWhileAScreenIsStarted() {
        // The application already exists when the test body runs, so this checks a language set at
        // app start, before any screen is built.
        assertEquals("ru", Locale.getDefault().language)

        // SignalManager is taken from the Koin global context.
        val signal = GlobalContext.get().get<SignalManager>()
        // It is disconnected before any screen exists and connected once setup has moved an
        // activity to the started state.
        assertEquals(false, signal.connected)
        Robolectric.buildActivity(FreeEnterActivity::class.java).setup()
        assertEquals(true, signal.connected)
    }
}
