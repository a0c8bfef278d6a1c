/*
 * Tests two push behaviours through the app's Koin graph. DashboardActivity requests
 * POST_NOTIFICATIONS only after a session count of 1 has been stored and reloaded into
 * Preferences. A token fed to OneSignal's push subscription is emitted by
 * PushInteractor.pushToken.
 */
package ru.dorlabex.ext.push

import android.Manifest
import com.onesignal.OneSignal
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.home.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class PushInteractorTest {
    @get:Rule
    val koin = KoinStopRule()

    /** The main screen asks for the notification permission in the 2nd session, not in the 1st. */
    @Test
    fun permissionAskedInTheSecondSession() {
        val first = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The first session makes no permission request at all.
        assertNull(shadowOf(first).lastRequestedPermission)

        // Writing 1 under app:sessions and then loading it through Preferences makes the next
        // activity see the second session.
        GlobalContext.get().get<PersistentStorage>().int("app:sessions", 0).set(1)
        GlobalContext.get().get<Preferences>().loadSessionCount().blockingAwait()
        val second = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(second).lastRequestedPermission.requestedPermissions)
    }

    /** A token the push service issues reaches the app's token observer. */
    @Test
    fun tokenChangeReachesTheObserver() {
        // The subscription is made before the token arrives, so the observer sees the single
        // emitted value.
        val token = GlobalContext.get().get<PushInteractor>().pushToken().test()
        OneSignal.User.pushSubscription.receiveToken("device-token-1")
        token.assertValue("device-token-1")
    }
}
