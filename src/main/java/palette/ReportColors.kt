package palette

import ru.tordalia.lanrano.R

/** The colours of a report section's rows. */
object ReportColors {
    val keyText: Int = R.color.report_key_text
    val valueText: Int = R.color.report_value_text
}
