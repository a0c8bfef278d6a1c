/*
 * Checks that each page shows its title in order and that the final Next opens the main screen and
 * finishes the tutorial.
 */
package ru.tordalia.lanrano.ui.tutorial

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.MainScreenActivity

/** The older tutorial: its five titles, a page each; Next turns the pages, then opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun nextPagesThroughTheTitlesAndTheLastOpensTheMainScreen() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = tutorial.findViewById<ViewPager2>(R.id.tutorial_titles_pager)
        // Titles are looked up by name, tutorial_title_1 to tutorial_title_5; getString throws if
        // one of them doesn't exist.
        val titles = (1..5).map { tutorial.getString(tutorial.resources.getIdentifier("tutorial_title_$it", "string", tutorial.packageName)) }
        val shown = mutableListOf<String>()
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            // Forcing a measure and layout makes ViewPager2's inner RecyclerView bind the current
            // page. Without it the view holder lookup returns null and the !! throws.
            pager.measure(0, 0); pager.layout(0, 0, 1080, 1600)
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView as TextView
            shown += page.text.toString()
            // The fifth tap is on the last page, so it starts the main screen instead of turning
            // the page.
            tutorial.findViewById<android.view.View>(R.id.tutorial_next_btn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(titles, shown)
        assertEquals(MainScreenActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
        assertTrue(tutorial.isFinishing)
    }
}
