package report

/** The GIBDD sources of the report: the report counts as loaded from them once each answered. */
object ReportModes {
    fun all(): List<String> = listOf("ru-lanmeno")
}
