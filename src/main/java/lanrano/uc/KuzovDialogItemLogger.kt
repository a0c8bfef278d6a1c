package lanrano.uc

import log.Logger
import ru.tordalia.lanrano.HomeItem

/**
 * Usable as a (HomeItem) -> Unit callback; logs the item's toString() text.
 */
internal object KuzovDialogItemLogger : (HomeItem) -> Unit {
    override fun invoke(homeItem: HomeItem) {
        Logger.instance.log(homeItem.toString())
    }
}
