package analytics

/** A screen as analytics names it, and the event logged when it is rolled up. */
data class ScreenName(val name: String, val rollUp: ScreenEvent)

data class ScreenEvent(val name: String)
