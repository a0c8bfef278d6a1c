package lanrano.uc

import common.LogEvent
import log.Logger

/**
 * Usable as a (LogEvent) -> Unit callback; logs the event's toString() text.
 */
internal object KuzovDialogEventLogger : (LogEvent) -> Unit {
    override fun invoke(event: LogEvent) {
        Logger.instance.log(event.toString())
    }
}
