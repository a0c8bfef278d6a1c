/*
 * Receives errors from PDF report deletion and ignores them, so nothing reacts.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

internal object PdfDeleteErrorHandler : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // Do not handle
    }
}
