package ru.tordalia.lanrano.ui.history

import com.example.ValueCallback

/**
 * Drops phone delete failures without logging or showing them.
 */
internal object PhoneDeleteErrorHandler : ValueCallback<Throwable> {
    override fun accept(value: Throwable) {
        // Do not handle
    }
}
