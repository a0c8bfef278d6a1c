/*
 * Passes each log event's string form to Logger, as a plain function object.
 */
package lanrano.uc

import common.LogEvent
import logging.Logger

internal object KuzovDialogEventLogger : (LogEvent) -> Unit {
    override fun invoke(event: LogEvent) {
        Logger.log(event.toString())
    }
}
