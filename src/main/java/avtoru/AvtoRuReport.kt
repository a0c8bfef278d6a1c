package avtoru

/** The auto.ru report of a car as its page posts it: its entries (the items the report lists). */
data class AvtoRuReport(val items: List<Any>? = null)
