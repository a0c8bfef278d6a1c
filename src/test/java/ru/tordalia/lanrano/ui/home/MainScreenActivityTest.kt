/*
 * Drives MainScreenActivity under Robolectric, building a fresh activity in each test. The first
 * test waits for the check list to fill and clicks menu rows, reading which activity each click
 * started. It then opens the drawer through the toolbar's navigation button, follows its entries,
 * reads the PRO price and presses back. The second test sets the rating bar. A high rating must
 * start the store page, and a low one must show a feedback dialog whose closing resets the rating.
 */
package ru.tordalia.lanrano.ui.home

import android.os.Looper
import android.view.View
import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import androidx.core.view.children
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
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

/** The older main screen (MainActivityParent's menu and drawer, MainScreenActivity's PRO offer). */
@RunWith(RobolectricTestRunner::class)
class MainScreenActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Runs every task queued on the main looper, which Robolectric keeps paused, so posted work
     * only happens when a test calls this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The drawer slides frame by frame. */
    private fun slide(drawer: DrawerLayout) = repeat(3) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }

    /**
     * Each call takes the next started intent off the shadow's queue, so it reports only starts
     * made since the previous call, or null if there were none.
     */
    private fun opened(screen: MainScreenActivity) = shadowOf(screen).nextStartedActivity?.component?.className

    @Test
    fun menuRowsOpenTheirScreensAndTheDrawerOpensWithMyChecksAndThePro() {
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls up to 100 rounds, 20 ms apart, until the adapter has rows. `return@repeat` only
        // ends the current round, so once the list is filled the remaining rounds just idle
        // without sleeping.
        repeat(100) { idle(); if ((list.adapter?.itemCount ?: 0) > 0) return@repeat; Thread.sleep(20) }
        // A real measure and layout at 1080×2000 creates the view holders; without it
        // findViewHolderForAdapterPosition returns null and the `!!` below throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // the header, then the six checks
        assertEquals(7, list.adapter!!.itemCount)
        // Adapter positions map to the activity each row must start; position 0 is the header and
        // position 2 is not clicked.
        val rows = mapOf(1 to ru.tordalia.lanrano.ui.vin.VinActivity::class.java, 3 to com.tormenia.fines.free.FreeShtrafActivity::class.java,
            4 to ru.dorlabex.fssp.free.FreeFsspActivity::class.java, 5 to ru.tordalia.lanrano.activity.PhoneActivity::class.java)
        for ((position, target) in rows) {
            Thread.sleep(210) // clicks are throttled
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            assertEquals(target.name, opened(screen))
        }

        val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toolbar's first ImageButton child is taken to be the navigation button.
        screen.findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().first().performClick() // the navigation button
        // The drawer only ends up open after its slide has been stepped through.
        slide(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        screen.findViewById<View>(R.id.myChecks_button_navigationView).performClick()
        assertEquals(com.tormenia.ui.history.HistoryActivity::class.java.name, opened(screen))
        // Lets the work queued by the previous click run before the next row is clicked.
        idle()
        screen.findViewById<View>(R.id.llVersionPro_NV).performClick()
        assertEquals(ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity::class.java.name, opened(screen))
        // the store's price of the month's subscription
        assertEquals("299 RUB в месяц", screen.proPriceTv.text.toString())
        // back closes the drawer first
        screen.onBackPressed()
        slide(drawer)
        // Fails if back either left the drawer open or finished the screen.
        assertEquals(false, drawer.isDrawerOpen(GravityCompat.START) || screen.isFinishing)
    }

    @Test
    fun aHighRatingOpensTheStoreAndALowOneAsksForFeedback() {
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        val rating = screen.findViewById<RatingBar>(R.id.ratingBar)
        // A rating of 5 takes the high branch, which starts the store page at once.
        rating.rating = 5f
        // The start is read from the application's shadow rather than the activity's.
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=" + screen.packageName, store.dataString)

        // A rating of 3 takes the low branch; idling lets the feedback dialog be shown.
        rating.rating = 3f
        idle()
        // The cast fails if the latest dialog is not an AlertDialog.
        val feedback = ShadowDialog.getLatestDialog() as AlertDialog
        feedback.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // the rating is reset once the feedback is closed
        assertEquals(0f, rating.rating)
    }
}
