package common

/** An event the screens log: its name and values. */
data class LogEvent(val name: String, val values: Map<String, String> = emptyMap())
