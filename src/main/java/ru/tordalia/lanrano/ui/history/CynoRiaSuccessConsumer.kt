/*
 * Success callback for gos-num history deletes; accept forwards to onSuccess.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

object CynoRiaSuccessConsumer : Consumer<Unit> {
    override fun accept(t: Unit) = onSuccess(t)
    internal fun onSuccess(t: Unit) {

    }
}
