package ru.tordalia.lanrano.ui.lanmeno.vm

import androidx.annotation.StringRes
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.sections.GenericReportSection
import ru.tordalia.lanrano.ui.lanmeno.sections.v1.PresenterType
import ru.tordalia.lanrano.ui.lanmeno.sections.v2.WarningReportSection

/**
 * The report's sections in the order shown: each shows one source; paid ones only to PRO users. A section
 * with a presenter type is drawn by that presenter, one with its own section fragment by that fragment.
 */
class SectionsProvider {
    fun sections(): List<ReportSectionInfo> = listOf(
        ReportSectionInfo(R.string.report_section_summary, "report_request_local", type = PresenterType.GENERIC),
        ReportSectionInfo(R.string.report_section_restrictions, "ru-lanmeno", type = PresenterType.LANMENO_RESTRICT),
        ReportSectionInfo(R.string.report_section_warnings, "ru-lanmeno", section = ::WarningReportSection),
        ReportSectionInfo(R.string.report_section_gibdd_history, "history"),
        ReportSectionInfo(R.string.report_section_fines, "fines"),
        ReportSectionInfo(R.string.report_section_osago, "osago:osago:db"),
        ReportSectionInfo(R.string.report_section_osago_rsa, "osago-api"),
        ReportSectionInfo(R.string.report_section_tech, "tech"),
        ReportSectionInfo(R.string.report_section_mileage, "valdenia"),
        ReportSectionInfo(R.string.report_section_fit, "fit_auto"),
        ReportSectionInfo(R.string.report_section_recall, "vendorReturn2"),
        ReportSectionInfo(R.string.report_section_ads, "unofficial"),
        ReportSectionInfo(R.string.report_section_diagnostics, "calreria-2-vin"),
        ReportSectionInfo(R.string.report_section_pledges, "bank", paid = true),
        ReportSectionInfo(R.string.report_section_comments, "car-comments"),
    )
}

data class ReportSectionInfo(
    @StringRes val title: Int, val mode: String, val paid: Boolean = false, val type: PresenterType? = null,
    /** The section's own fragment, drawn from the data of its mode (else the presenter's section). */
    val section: (() -> GenericReportSection)? = null,
)
