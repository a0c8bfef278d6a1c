/*
 * Error callback for gos-num history deletes; accept forwards the Throwable to onError.
 */
package ru.tordalia.lanrano.ui.history

import io.reactivex.functions.Consumer

object CynoRiaErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = onError(t)
    internal fun onError(e: Throwable) {

    }
}
