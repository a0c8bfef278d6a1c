package com.tormenia.analytics

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @get:Rule
    val koin = KoinStopRule()

    /** The paywall's opening reaches the AppMetrica tracker, and the screen events the app's interactor. */
    @Test
    fun paywallEventsReachTheTracker() {
        Robolectric.buildActivity(FreeBuyProDarkActivity::class.java).setup()
        assertTrue(GlobalContext.get().get<ExtAnalyticsInteractor>() is YandexMetrikaTracker)
        assertTrue(GlobalContext.get().get<AnalyticsInteractor>() is AnalyticsInteractorImpl)
        // the app's log takes its lines once the start has planted its trees
        val logged = { line: (String) -> Boolean -> (1..50).any { ShadowLog.getLogs().any { line(it.msg) } || run { Thread.sleep(20); false } } }
        assertTrue(logged { it == "Track yandex event: paywall_open " })
        assertTrue(logged { it.startsWith("event paywall_open") })
    }
}
