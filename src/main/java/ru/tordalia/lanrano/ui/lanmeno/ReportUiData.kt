package ru.tordalia.lanrano.ui.lanmeno

import billing.BillingInfo
import report.ReportData
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

/** What a report section shows: the report's data, whether the user is PRO, and the request the sources were loaded with. */
data class ReportUiData(
    val isPro: Boolean,
    val requestData: RequestPayload,
    val reportData: ReportData,
    val billingInfo: BillingInfo,
    val apiRequests: RemoteRequest,
)
