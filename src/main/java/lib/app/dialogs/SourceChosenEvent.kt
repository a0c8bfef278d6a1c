package lib.app.dialogs

/** The plate source chosen in the source dialog: 1 the free manual search (diagnostics, RSA), else the paid card index. */
data class SourceChosenEvent(val source: Int)
