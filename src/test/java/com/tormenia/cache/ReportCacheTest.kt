/*
 * Stores two answers for one VIN and mode through the app's cache interactor, then reads the cache
 * database through a separately built Room instance to see which row was kept.
 */
package com.tormenia.cache

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class ReportCacheTest {
    @get:Rule
    val koin = KoinStopRule()

    /** A loader's answer stored by the app is in the device's cache database; a newer one of the same VIN and mode replaces it. */
    @Test
    fun answersAreKeptOnTheDevice() {
        val cache = GlobalContext.get().get<CacheInteractor>()
        cache.storeResponse("XTA21099043456789", "history", ResponseData("{\"owners\":1}", null, 200, "history"))
        // Second store with the same VIN and mode; the test expects it to replace the first row,
        // not add a second.
        cache.storeResponse("XTA21099043456789", "history", ResponseData("{\"owners\":2}", null, 200, "history"))

        // A new Room instance on the same database name sees what the app wrote; main-thread
        // queries are allowed because the blocking read below runs on the test thread.
        val reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), CacheDatabase::class.java, "report_cache").allowMainThreadQueries().build()
        val rows = reopened.dao().findByVin("XTA21099043456789", 0).blockingGet()
        assertEquals(listOf("{\"owners\":2}"), rows.map { it.payload })
        // Closing releases this second instance's connection.
        reopened.close()
    }
}
