package ru.tordalia.lanrano.ui.history

import com.example.ValueCallback

/**
 * Ignores a finished PDF delete, so nothing is refreshed or shown.
 */
internal object PdfDeleteSuccessHandler : ValueCallback<Unit> {
    override fun accept(value: Unit) {
        // Do not handle
    }
}
