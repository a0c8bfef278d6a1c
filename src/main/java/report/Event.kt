package report

/** One value handed through a stream, null when there is none yet. */
data class Event<T>(val value: T?)
