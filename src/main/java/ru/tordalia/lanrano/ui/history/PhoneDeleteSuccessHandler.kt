package ru.tordalia.lanrano.ui.history

import com.example.ValueCallback

/**
 * Ignores a finished phone delete, so nothing is refreshed or shown.
 */
internal object PhoneDeleteSuccessHandler : ValueCallback<Unit> {
    override fun accept(value: Unit) {
        // Do not handle
    }
}
