package ru.tordalia.lanrano.ui.splash

import android.content.Intent
import android.os.Looper
import api.CarCheckServer
import com.example.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.home.MainScreenActivity
import ru.tordalia.lanrano.ui.tutorial.TutorialActivity

/** The older splash: it asks the back end's start info, keeps the user's key, then opens the tutorial (first start) or the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Starts the splash and gives the screen it opened, once the start info has come. */
    private fun start(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("argument_open_screen", 3)).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (splash.isFinishing) return@repeat
            Thread.sleep(50)
        }
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstStartOpensTheTutorialAndLaterStartsTheMainScreenWithTheBackEndsKey() {
        CarCheckServer.ensureStarted()
        val first = start()
        assertEquals(TutorialActivity::class.java.name, first.component!!.className)
        assertEquals(3, first.getIntExtra("argument_open_screen", 0))
        val key = GlobalContext.get().get<Prefs>().getUserKey()
        assertTrue(key.isNotEmpty())

        val later = start()
        assertEquals(MainScreenActivity::class.java.name, later.component!!.className)
        // the back end answers with the key it was given
        assertEquals(key, GlobalContext.get().get<Prefs>().getUserKey())
    }
}
