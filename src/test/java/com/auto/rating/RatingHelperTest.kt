/*
 * Robolectric test of when RatingHelper prompts. session(n) stores n - 1 as the session counter
 * and reloads it through Preferences. The test writes the remote config JSON into persistent
 * storage before it reads the helper.
 */
package com.auto.rating

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class RatingHelperTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun session(number: Int) {
        RuntimeEnvironment.getApplication() // the app starts Koin with the rating module
        // Stores n - 1, e.g. 2 for session(3); blockingAwait makes the load finish before the next
        // assertion.
        GlobalContext.get().get<PersistentStorage>().int("app:sessions", 0).set(number - 1)
        GlobalContext.get().get<Preferences>().loadSessionCount().blockingAwait()
    }

    /** The prompt is asked in sessions 3 and 5 while the remote config allows it, and never after the store's rating page was opened. */
    @Test
    fun ratingPromptComesInItsSessionsAndNotAfterARating() {
        session(3)
        // Turns the prompt on in the stored config, with 2 as its session setting.
        GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set("""{"Request_to_rate_app":"true","Request_to_rate_app_session":2}""")
        val rating = GlobalContext.get().get<RatingHelper>()
        assertTrue(rating.shouldRequestRating())
        assertTrue(rating.isRatingAllowed())
        session(4)
        // Session 4 is not a prompting session.
        assertFalse(rating.shouldRequestRating())
        session(5)
        assertTrue(rating.shouldRequestRating())
        rating.openMarketRating()
        // Opening the rating page stops the prompt even in session 5.
        assertFalse(rating.shouldRequestRating())
        assertTrue(rating.observeRatingOpened().blockingFirst())
    }
}
