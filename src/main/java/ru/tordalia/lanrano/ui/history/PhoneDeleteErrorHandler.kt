/*
 * Receives errors from phone record deletion and ignores them without any reaction.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

internal object PhoneDeleteErrorHandler : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // Do not handle
    }
}
