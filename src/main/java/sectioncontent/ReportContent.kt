package sectioncontent

import ru.tordalia.lanrano.ui.lanmeno.sections.ReportField
import ru.tordalia.lanrano.ui.lanmeno.sections.ReportSectionsBinder

/** What a typed report section shows in its body. */
interface ReportContent {
    fun bind(binder: ReportSectionsBinder)
}

/** The warnings section's body: how many warnings the car has. */
class WarningReportContent(private val warningsCount: Int) : ReportContent {
    override fun bind(binder: ReportSectionsBinder) =
        binder.addFields(listOf(ReportField("Найдено предупреждений", warningsCount.toString())))
}
