package apilog

/** One line of the app's request log. */
class LogEntry(private val line: String) {
    fun text(): CharSequence = line
}
