package pdf

/** What goes into a PDF report: the sections by key. */
data class ShareState(val sections: List<String> = emptyList())
