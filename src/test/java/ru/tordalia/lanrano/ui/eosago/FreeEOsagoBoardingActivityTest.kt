/*
 * Walks the e-OSAGO boarding screen. A tap on the footer moves to the second page, which shows the
 * back button and selects the second dot. A tap on the frame layout finishes the screen. A second
 * instance then checks that the EosagoInteractor from Koin opens the policy page by its web
 * address.
 */
package ru.tordalia.lanrano.ui.eosago

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R

@RunWith(RobolectricTestRunner::class)
class FreeEOsagoBoardingActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun boardingPagesThenCloseSendsTheNextOpenToThePolicyWidget() {
        val activity = Robolectric.buildActivity(FreeEOsagoBoardingActivity::class.java).setup().get()
        val prev = activity.findViewById<View>(R.id.back_btn)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer_frame).visibility)
        // On the first page there is nothing to go back to, so the back button is gone.
        assertEquals(View.GONE, prev.visibility)

        activity.findViewById<View>(R.id.footer_frame).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, prev.visibility)
        // The second dot being selected shows that the pager moved one page.
        assertTrue(activity.findViewById<View>(R.id.second_dot).isSelected)

        activity.findViewById<View>(R.id.frame_layout).performClick()
        assertTrue(activity.isFinishing)

        val other = Robolectric.buildActivity(FreeEOsagoBoardingActivity::class.java).setup().get()
        // The boarding was already closed once, so the interactor starts a view of the web page
        // instead of the boarding.
        GlobalContext.get().get<EosagoInteractor>().openEosago(other)
        assertEquals("https://www.sravni.ru/osago/", shadowOf(other).nextStartedActivity.dataString)
    }
}
