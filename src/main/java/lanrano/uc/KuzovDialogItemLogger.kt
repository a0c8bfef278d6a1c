/*
 * Writes each home item's string form to Logger, as a (HomeItem) -> Unit.
 */
package lanrano.uc

import logging.Logger
import ru.tordalia.lanrano.ui.home.HomeItem

internal object KuzovDialogItemLogger : (HomeItem) -> Unit {
    override fun invoke(homeItem: HomeItem) {
        Logger.log(homeItem.toString())
    }
}
