/*
 * Starts the car check server and takes the requester from Koin. It asks for the full PDF report
 * of a known VIN and checks the emissions: Loading first, then Success with code 1 and two
 * registration periods.
 */
package com.tormenia.report.expert.request

import api.CarCheckServer
import com.tormenia.report.expert.PdfRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.KoinStopRule

/** The expert report's full report request (the app's FullReportRequester, which the report generation runs) against the stub back end. */
@RunWith(RobolectricTestRunner::class)
class FullReportRequesterTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun aKnownCarsFullReportHoldsItsRegistrations() {
        CarCheckServer.ensureStarted()
        // Waits for two emissions, at most 30 seconds, before reading them by index.
        val states = GlobalContext.get().get<FullReportRequester>().requestReportPDF(PdfRequest("XTA210990Y2766389", ""))
            .test().awaitCount(2, {}, 30_000).values()

        assertEquals(PdfRequestState.Loading, states[0])
        val report = (states[1] as PdfRequestState.Success).data
        assertEquals(1, report.code)
        assertEquals(listOf("2000-05-12", "2010-03-02"), report.items.map { it.from })
    }
}
