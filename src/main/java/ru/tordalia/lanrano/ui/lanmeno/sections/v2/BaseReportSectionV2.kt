package ru.tordalia.lanrano.ui.lanmeno.sections.v2

import android.view.View
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.general.databinding.ViewGenericReportSectionBinding
import ru.tordalia.lanrano.ui.lanmeno.ReportUiData
import ru.tordalia.lanrano.ui.lanmeno.sections.GenericReportSection
import ru.tordalia.lanrano.ui.lanmeno.sections.ReportSectionsBinder
import sectioncontent.ReportContent

/**
 * A report section drawn from its own data (made from the report by uiDataOf): a header with the
 * section's texts, then the rows of its content. Its modes are in the argument "arg:modes".
 */
abstract class BaseReportSectionV2<T>(private val uiDataOf: (ReportUiData) -> T) : GenericReportSection() {

    val vb: ViewGenericReportSectionBinding get() = binding

    override fun getModes(): List<String> = requireArguments().getStringArrayList("arg:modes").orEmpty()

    open fun getWarningTexts(): List<String> = emptyList()

    abstract fun createContent(uiData: T): ReportContent

    /** Shows the header with the section's texts. */
    open fun onBind() {
        vb.header.visibility = View.VISIBLE
        vb.header.text = getWarningTexts().joinToString("\n")
        vb.header.setBackgroundResource(R.drawable.report_section_header_background)
    }

    override fun bindData(uiData: ReportUiData) {
        clearViews()
        onBind()
        createContent(uiDataOf(uiData)).bind(ReportSectionsBinder(requireContext(), binding))
    }
}
