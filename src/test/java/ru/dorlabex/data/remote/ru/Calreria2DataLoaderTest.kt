/*
 * Checks that the ApiDataLoader bound to "remote:ru:calreria:diag" takes a web:diagnostic response
 * from the request params. Depending on the date of that response's diagnostic card, it either
 * loads the service data from the local CarCheckServer or answers 404. diagnostics builds the
 * input response, waits for a given number of emissions and flattens them into one list.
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

@RunWith(RobolectricTestRunner::class)
class Calreria2DataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun diagnostics(cardDate: String, count: Int): List<ResponseData> {
        CarCheckServer.ensureStarted()
        // A one-card diagnostic response; cardDate goes into the card's dateFrom, which is what
        // decides the outcome.
        val web = ResponseData("""{"data":{"diagnosticCards":[{"number":"1","dateFrom":"$cardDate"}]}}""", null, 200, "web:diagnostic")
        val request = RemoteRequest(DataRepository(), "Z94CB41AAGR323020", params = mapOf("web:diagnostic" to web))
        return GlobalContext.get().get<ApiDataLoader>(named("remote:ru:calreria:diag")).load(Observable.just(request))
            .test().awaitCount(count, {}, 30_000).values().flatten()
    }

    @Test
    fun aCardAfterMarch2021LoadsTheServiceData() {
        // The later card date gives two emissions, and the last one carries the service data with
        // dataType 3.
        val result = diagnostics("2022-04-01", 2).last()

        assertEquals(3, result.dataType)
        assertTrue(result.body.contains("\"number\":\"099887766554\""))
    }

    @Test
    fun onlyOlderCardsAreNotFound() {
        // With the earlier card date, a single 404 is all that comes.
        val result = diagnostics("2020-01-10", 1).single()

        assertEquals(404, result.statusCode)
    }
}
