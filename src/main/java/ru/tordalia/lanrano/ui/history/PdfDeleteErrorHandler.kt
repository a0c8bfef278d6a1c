package ru.tordalia.lanrano.ui.history

import com.example.ValueCallback

/**
 * Drops PDF delete failures without logging or showing them.
 */
internal object PdfDeleteErrorHandler : ValueCallback<Throwable> {
    override fun accept(value: Throwable) {
        // Do not handle
    }
}
