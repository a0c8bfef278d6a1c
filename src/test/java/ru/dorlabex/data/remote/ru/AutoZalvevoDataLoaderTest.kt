/*
 * Loads the ApiDataLoader bound to "remote:ru:zalvevo:merge" in Koin and collects its emissions
 * from the local CarCheckServer. The merge's VIN is passed as a ZalvevoMergeRequest under the
 * "zalvevoMerge" param. The first emission is a loading mark and the second the merged car, while
 * an empty VIN yields a single not-found emission.
 */
package ru.dorlabex.data.remote.ru

import api.CarCheckServer
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.tordalia.lanrano.KoinStopRule
import zalvevo.ZalvevoMergeRequest

/** The equipment merge ("remote:ru:zalvevo:merge") against the stub back end. */
@RunWith(RobolectricTestRunner::class)
class AutoZalvevoDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The request's own VIN is fixed and only the VIN inside ZalvevoMergeRequest varies; count is
     * how many emissions to wait for, up to 30 seconds.
     */
    private fun merge(vin: String, count: Int): List<List<ResponseData>> {
        CarCheckServer.ensureStarted()
        val request = RemoteRequest(DataRepository(), "XTA210990Y2766389", params = mapOf("zalvevoMerge" to ZalvevoMergeRequest(vin)))
        return GlobalContext.get().get<ApiDataLoader>(named("remote:ru:zalvevo:merge")).load(Observable.just(request))
            .test().awaitCount(count, {}, 30_000).values()
    }

    @Test
    fun aLoadingMarkComesFirstThenTheMergedCar() {
        // Destructures the first two emissions: the loading mark is a one-element list with
        // dataType 4, and the merged car has dataType 3.
        val (loading, merged) = merge("XTA210990Y2766389", 2)

        assertEquals(4, loading.single().dataType)
        assertEquals(200, merged[0].statusCode)
        assertEquals(3, merged[0].dataType)
        assertTrue(merged[0].body.contains("LADA 21099"))
    }

    @Test
    fun aRequestWithoutVinIsNotFound() {
        // With an empty merge VIN, one emission holding one result is all that comes.
        assertEquals(404, merge("", 1).single().single().statusCode)
    }
}
