/*
 * Fills the phone history by running two phone checks, then reads the history screen's phone tab
 * (index 2) and card-index tab (index 4). rows() selects a tab and waits until the adapter holds
 * at least the expected count. It then lays the list out by hand and returns every row's title.
 * The card-index tab is read once signed out and again after an account signs in through the Koin
 * AccountRepository.
 */
package com.tormenia.ui.history

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import api.CarCheckServer
import com.example.PhoneCheckDatabase
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import phonehistory.PhoneHistoryRepository
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.activity.PhoneActivity
import ru.tordalia.lanrano.activity.PhoneCheckActivity
import shared.AccountRepository
import ru.tordalia.lanrano.waitFor

/** The history screen's phone and card-index tabs. */
@RunWith(RobolectricTestRunner::class)
class HistoryTabsTest {
    @get:Rule
    val koin = KoinStopRule()

    /** The titles of the tab's rows, once the tab has loaded. */
    private fun rows(history: HistoryActivity, tab: Int, count: Int): List<String> {
        history.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        val list = history.findViewById<RecyclerView>(R.id.checksList)
        // the empty tab's message also shows while the tab loads: wait for the rows first
        waitFor(300) { list.adapter!!.itemCount >= count }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.adapter!!.itemCount).map {
            // Holders exist only after the layout above; each title is read from the bound row.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    @Test
    fun phoneTabListsTheCheckedNumbersNewestFirst() {
        CarCheckServer.ensureStarted()
        // The repository is read here to learn when each check has been stored.
        val saved = PhoneHistoryRepository(PhoneCheckDatabase(RuntimeEnvironment.getApplication()))
        for ((i, phone) in listOf("+79161234567", "+70000000000").withIndex()) {
            val input = Robolectric.buildActivity(PhoneActivity::class.java).setup().get()
            input.findViewById<EditText>(R.id.etPhone_AP).setText(phone)
            input.findViewById<TextView>(R.id.tvCheck_AP).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // PhoneActivity only records the start of PhoneCheckActivity. Building that activity
            // from the captured intent runs the check that stores the number.
            Robolectric.buildActivity(PhoneCheckActivity::class.java, shadowOf(input).nextStartedActivity).setup()
            // Waits until the stored count exceeds i, so the second number is stored after the
            // first: one entry for i = 0, two for i = 1.
            waitFor(300) { saved.getAll().blockingGet().size > i }
        }
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals(history.getString(R.string.no_garbage), history.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.text)
        // Newest first: 70000000000, checked second, comes before 79161234567, and the titles have
        // no plus sign.
        assertEquals(listOf("70000000000", "79161234567"), rows(history, 2, 2))
    }

    @Test
    fun cardIndexTabListsTheSignedInAccountsBoughtPlatesAndNothingWithoutSignIn() {
        CarCheckServer.ensureStarted()
        var history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals(emptyList<String>(), rows(history, 4, 1))

        GlobalContext.get().get<AccountRepository>().signIn("t-kartoteka-1", "1")
        history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // A fresh activity is built so that the tab loads with the account signed in.
        assertEquals(listOf("А123ВС77", "В001ТК78"), rows(history, 4, 2))
    }
}
