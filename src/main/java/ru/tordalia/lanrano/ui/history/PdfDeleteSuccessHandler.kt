/*
 * Receives the Unit result of a PDF report deletion and ignores it.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

internal object PdfDeleteSuccessHandler : Consumer<Unit> {
    override fun accept(value: Unit) {
        // Do not handle
    }
}
