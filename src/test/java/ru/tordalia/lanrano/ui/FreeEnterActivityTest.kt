package ru.tordalia.lanrano.ui

import android.graphics.Color
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.FreeApp
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import services.SignalManager
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FreeEnterActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun appStartsAndLauncherShowsPurchaseTerms() {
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
    }

    @Test
    fun startKeepsTheAppInRussianAndConnectsWhileAScreenIsStarted() {
        assertEquals("ru", Locale.getDefault().language)

        val signal = GlobalContext.get().get<SignalManager>()
        assertEquals(false, signal.connected)
        Robolectric.buildActivity(FreeEnterActivity::class.java).setup()
        assertEquals(true, signal.connected)
    }
}
