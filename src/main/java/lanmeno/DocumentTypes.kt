package lanmeno

/** The LANMENO checks a full preview waits for, one answer each. */
object DocumentTypes {
    fun all(): List<String> = listOf("history", "aiusdtp", "restricted", "wanted", "diagnostic")
}

/** A value that may be absent, for streams that carry no nulls. */
data class ValueHolder<T>(val value: T?)
