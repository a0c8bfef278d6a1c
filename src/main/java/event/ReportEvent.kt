package event

import android.os.Bundle

/** What a report dialog tells the screen that opened it. */
sealed class ReportEvent {
    /** The report type chosen (1: express, 2: full), with the request the dialog was opened for. */
    data class ReportSelected(val type: Int, val args: Bundle) : ReportEvent()
}
