/*
 * Feeds ReportSectionViewModel a DataRepository holding two saved answers and watches
 * observeReportData through an RxJava test observer. Nothing is emitted until submitPro supplies
 * the billing. After that, each emission carries only the requested modes, the request's plate,
 * and a pro flag that follows the billing's monthly subscription.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.os.Looper
import billing.BillingInfo
import billing.DownloadRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.DataRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.tordalia.lanrano.KoinStopRule

@RunWith(RobolectricTestRunner::class)
class ReportSectionViewModelTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * Only the monthly flag varies; half-year and kartoteka stay false, and there is no price map.
     */
    private fun billing(month: Boolean) = BillingInfo(DownloadRequest(month, halfYear = false, kartoteka = false), emptyMap(), null)

    @Test
    fun aSectionGetsItsOwnModesOnceTheBillingIsKnown() {
        val repository = DataRepository()
        repository.saveResponse(ResponseData("{}", null, 200, "ru-lanmeno"), true)
        repository.saveResponse(ResponseData("{}", null, 200, "tech"), true)
        // The view model comes from Koin with this repository passed as its parameter.
        val viewModel = GlobalContext.get().get<ReportSectionViewModel> { parametersOf(repository) }

        val shown = viewModel.observeReportData(RequestPayload("Z94CB41AAGR323020", "О777ОО99"), listOf("ru-lanmeno")).test()
        shadowOf(Looper.getMainLooper()).idle()
        // With the billing unknown, the view model emits nothing.
        shown.assertNoValues()

        viewModel.submitPro(billing(month = false))
        shadowOf(Looper.getMainLooper()).idle()
        val free = shown.values().last()
        assertFalse(free.isPro)
        // Only the requested mode is present, although a "tech" answer is saved too.
        assertEquals(setOf("ru-lanmeno"), free.reportData.dataByMode.keys)
        assertEquals("О777ОО99", free.apiRequests.cynoRia)

        // A monthly subscription switches both the emission and its API requests to pro.
        viewModel.submitPro(billing(month = true))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown.values().last().isPro)
        assertTrue(shown.values().last().apiRequests.isPro)
    }
}
