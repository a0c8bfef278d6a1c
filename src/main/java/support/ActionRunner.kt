package support

import common.Text

/** Runs the store's callbacks where the store may be touched. */
fun interface ActionRunner {
    fun execute(block: () -> Unit)
}

object ErrorFactory {
    fun create(message: String): Text = Text.of(message)
}
