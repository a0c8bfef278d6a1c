/*
 * Warning form of a v2 report section, whose data the base class builds with WarningUiData::of. It
 * gives the header its own background after the base bind and takes its texts from
 * WarningTextProvider.
 */
package ru.tordalia.lanrano.ui.lanmeno.sections.v2

import com.google.gson.Gson
import org.koin.android.ext.android.inject
import ca.WarningRepository
import ru.tordalia.lanrano.R
import sectioncontent.ReportContent
import sectioncontent.WarningReportContent
import sectiondata.WarningUiData
import warnings.WarningTextProvider

class WarningReportSection : BaseReportSectionV2<WarningUiData>(WarningUiData::of) {

    private val gson by inject<Gson>()
    private val warningRepository by inject<WarningRepository>()

    override fun onBind() {
        super.onBind()
        vb.header.setBackgroundResource(R.drawable.warning_header_background)
    }

    override fun getWarningTexts() = WarningTextProvider.getTexts()

    /**
     * Only the warning count from the UI data goes into the content.
     */
    override fun createContent(uiData: WarningUiData): ReportContent {
        return WarningReportContent(uiData.warningsCount)
    }
}
