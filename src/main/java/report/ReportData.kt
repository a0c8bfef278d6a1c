package report

import billing.BillingInfo
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The report of one VIN: the sources' results by mode, all results, and what the user owns. */
data class ReportData(
    val vin: String,
    val dataByMode: Map<String, ResponseData>,
    val items: List<ResponseData>,
    val billingInfo: BillingInfo,
)
