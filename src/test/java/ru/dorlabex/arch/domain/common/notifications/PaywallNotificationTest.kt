/*
 * Follows the paywall reminder from FreeBuyProDarkActivity through WorkManager to a posted
 * notification. WorkManager's test setup with a SynchronousExecutor runs enqueued work on the
 * calling thread, and the test driver lifts the initial delay. The notification is then looked up
 * through Robolectric's NotificationManager shadow. The enabling flag comes from the remote config
 * JSON in PersistentStorage, and the second test checks that scheduling does nothing without it.
 */
package ru.dorlabex.arch.domain.common.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PersistentStorage
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity

@RunWith(RobolectricTestRunner::class)
class PaywallNotificationTest {
    @get:Rule
    val koin = KoinStopRule()

    private val app: Context = RuntimeEnvironment.getApplication()

    /** The paywall closed without a purchase schedules its reminder; its worker posts it. */
    @Test
    fun paywallClosedUnboughtPostsTheReminder() {
        // The test WorkManager must be set up before the activity schedules work;
        // SynchronousExecutor runs the worker on the thread that triggers it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Enables notifications through the stored remote config before the paywall is built.
        GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set("""{"notifications_enabled":"true"}""")
        val paywall = Robolectric.buildActivity(FreeBuyProDarkActivity::class.java).setup()
        // Closing through the close button, without buying, is what schedules the reminder.
        paywall.get()._binding.closeMenu.performClick()
        // Runs the rest of the lifecycle, so whatever the activity does on pause, stop or destroy
        // has happened before the work is looked up.
        paywall.pause().stop().destroy()

        // single() fails unless exactly one work item carries the "paywall" tag.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("paywall").get().single()
        // The reminder has an initial delay; marking it met makes the worker run now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        // A lambda, so every check reads the current list of posted notifications.
        val posted = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications }
        // Up to 100 rounds of 20 ms, draining the main looper between them, in case the
        // notification is posted after the worker returns.
        repeat(100) { if (posted().isEmpty()) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(
            "Завершите активацию версии PRO, чтобы получить полный отчет об авто",
            posted().single().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        )
    }

    /** Remote config off: nothing is scheduled. */
    @Test
    fun switchedOffSchedulesNothing() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // This test writes no remote config, so notifications_enabled is not set to true when
        // scheduling is asked for.
        GlobalContext.get().get<AppNotificationsService>().schedulePaywallNotification()
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosByTag("paywall").get().size)
    }
}
