/*
 * Error callback that discards every Throwable it receives.
 */
package ru.tordalia.lanrano.ui.subpromo

object IgnoreErrorHandler : (Throwable) -> Unit {

    override fun invoke(_throwable: Throwable) {
    }
}
