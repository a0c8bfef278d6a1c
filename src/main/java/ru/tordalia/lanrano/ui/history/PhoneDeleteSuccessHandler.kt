/*
 * Receives the Unit result of a phone record deletion and ignores it.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

internal object PhoneDeleteSuccessHandler : Consumer<Unit> {
    override fun accept(value: Unit) {
        // Do not handle
    }
}
