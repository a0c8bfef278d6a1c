package ru.tordalia.lanrano.ui.lanmeno.vm

import androidx.annotation.StringRes
import ru.tordalia.lanrano.R

/** The report's sections in the order shown: each shows one source; paid ones only to PRO users. */
class SectionsProvider {
    fun sections(): List<ReportSectionInfo> = listOf(
        ReportSectionInfo(R.string.report_section_summary, "report_request_local"),
        ReportSectionInfo(R.string.report_section_restrictions, "ru-lanmeno"),
        ReportSectionInfo(R.string.report_section_osago, "osago:osago:db"),
        ReportSectionInfo(R.string.report_section_osago_rsa, "osago-api"),
        ReportSectionInfo(R.string.report_section_tech, "tech"),
        ReportSectionInfo(R.string.report_section_mileage, "valdenia"),
        ReportSectionInfo(R.string.report_section_recall, "vendorReturn2"),
        ReportSectionInfo(R.string.report_section_ads, "unofficial"),
        ReportSectionInfo(R.string.report_section_diagnostics, "calreria-2-vin"),
        ReportSectionInfo(R.string.report_section_pledges, "bank", paid = true),
    )
}

data class ReportSectionInfo(@StringRes val title: Int, val mode: String, val paid: Boolean = false)
