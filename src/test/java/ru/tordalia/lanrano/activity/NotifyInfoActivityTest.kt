/*
 * Opens NotifyInfoActivity from the old main menu and fills its two cards, a VIN and a person,
 * tapping each card's OK button before and after filling it. The activity is then destroyed. A
 * second instance built from the same intent must show both saved values, and the AlarmManager
 * must hold exactly two alarms. The FSSP receiver named by one alarm is created by reflection and
 * given that alarm's intent. The test then waits for both a posted notification and the open
 * screen's updated result text.
 */
package ru.tordalia.lanrano.activity

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.widget.EditText
import android.widget.TextView
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.receivers.NotifyInfoFSSPReceiver

/** Monitoring, opened from the old main menu: a watched VIN and person are kept, and the daily alarm's receiver notifies. */
@RunWith(RobolectricTestRunner::class)
class NotifyInfoActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun theWatchedVinAndPersonStayAndTheAlarmsReceiverPostsItsNotification() {
        CarCheckServer.ensureStarted()
        val menu = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        click(menu, R.id.main_screen_notifies)
        val intent = shadowOf(menu).nextStartedActivity
        val first = Robolectric.buildActivity(NotifyInfoActivity::class.java, intent).setup()
        val screen = first.get()
        click(screen, R.id.notify_c1_btn_ok)
        screen.findViewById<EditText>(R.id.notify_c1_subtitle).setText("XTA210990Y2766389")
        click(screen, R.id.notify_c1_btn_ok)
        click(screen, R.id.notify_c2_btn_ok)
        mapOf(R.id.notify_c2_firstname to "Иванов", R.id.notify_c2_name to "Иван", R.id.notify_c2_middlename to "Иванович",
            R.id.notify_c2_bith to "05.03.1990").forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        click(screen, R.id.notify_c2_btn_ok)
        // Running the first instance through destroy means the second one can show only what was
        // persisted, not what stayed in memory.
        first.pause().stop().destroy()

        // opened again, the screen shows what is watched
        val again = Robolectric.buildActivity(NotifyInfoActivity::class.java, intent).setup().get()
        assertEquals("XTA210990Y2766389", again.findViewById<EditText>(R.id.notify_c1_subtitle).text.toString())
        assertEquals("Иванов Иван Иванович, 05.03.1990", again.findViewById<TextView>(R.id.notify_c2_subtitle).text.toString())

        // each watch set a daily alarm; the person's wakes the FSSP receiver
        val alarms = shadowOf(again.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(2, alarms.size)
        // Turns each alarm's PendingIntent back into its saved intent; single fails unless exactly
        // one targets NotifyInfoFSSPReceiver.
        val wake = alarms.map { shadowOf(it.operation).savedIntent }.single { it.component!!.className == NotifyInfoFSSPReceiver::class.java.name }
        (Class.forName(wake.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(again, wake)

        val notifications = shadowOf(again.getSystemService(NotificationManager::class.java))
        assertTrue(await { notifications.allNotifications.isNotEmpty() })
        // single requires exactly one posted notification, the FSSP one. Its title is the person
        // line shown on the screen.
        val posted = shadowOf(notifications.allNotifications.single())
        assertEquals("Иванов Иван Иванович, 05.03.1990", posted.contentTitle)
        assertEquals(again.getString(R.string.activity_notify_c2_res_1), posted.contentText)
        // the open screen hears of it too
        val shown = again.findViewById<TextView>(R.id.notify_c2_res)
        // The receiver's result also reaches the open activity, asynchronously, so the text is
        // polled rather than read once.
        assertTrue(await { shown.text.toString() == again.getString(R.string.activity_notify_c2_res_1) })
    }
}
