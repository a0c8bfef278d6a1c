/*
 * Reaches the notifications screen the way the dashboard does, by clicking its text_four view and
 * building the activity from the intent it started. The test then waits for the loading view to be
 * hidden. One test submits an empty plate and checks the field's error; the other first stores a
 * saved car in the cache under "car_owner", then checks the card and its switches.
 */
package ru.tordalia.lanrano.ui.notifications

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.ui.home.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The intent comes from the dashboard, so the screen gets whatever extras the dashboard adds.
     */
    private fun open(): NotificationsActivity {
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        home.findViewById<View>(R.id.text_four).performClick()
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(NotificationsActivity::class.java, intent).setup().get().also { settle(it) }
    }

    /**
     * Up to 50 polls 20 ms apart. It returns quietly even if loading never hides, so the
     * assertions that follow decide the outcome.
     */
    private fun settle(activity: NotificationsActivity) = repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        if (activity.findViewById<View>(R.id.loading).visibility == View.GONE) return
        Thread.sleep(20)
    }

    @Test
    fun drawerOpensTheFormThatRefusesAnEmptyPlate() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cynoRiaValueHolder).visibility)

        // The plate field is empty here, so the search is refused with an error on the field and
        // loading stays hidden.
        activity.findViewById<View>(R.id.searchIcon).performClick()

        assertEquals("Введите ГОС номер", activity.findViewById<EditText>(R.id.cynoRiaValue).error?.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
    }

    @Test
    fun savedSubscriptionShowsTheCarWithItsSwitches() {
        // transfer off; the other flags absent, so they default to on
        val json = """{"cynoRia":"А123ВС77","owner":{"image":null,"year":2012},"transfer":false}"""
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // Stored with blockingAwait so the entry exists before the screen reads it; the key is
        // "car_owner" and the first argument is empty.
        GlobalContext.get().get<CacheInteractor>().storeCompletable("", "car_owner", ResponseData(json, null, 200, "car_owner")).blockingAwait()

        val activity = open()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.found).visibility)
        // The card prefixes the saved plate with "ГРЗ: ".
        assertEquals("ГРЗ: А123ВС77", activity.findViewById<android.widget.TextView>(R.id.kartCynoRia).text.toString())
        assertEquals(false, activity.findViewById<SwitchCompat>(R.id.transferSwitch).isChecked)
        assertEquals(true, activity.findViewById<SwitchCompat>(R.id.soldSwitch).isChecked)
    }
}
