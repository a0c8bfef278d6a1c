package events

/** Shows, updates or hides the progress dialog. */
class ProgressEvent(
    val show: Boolean,
    val title: String?,
    val update: Boolean = false,
    val cancelable: Boolean = true,
    val actionCancel: () -> Unit = {},
)
