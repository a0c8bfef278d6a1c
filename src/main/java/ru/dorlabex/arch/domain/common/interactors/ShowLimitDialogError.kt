/*
 * Error handler for showLimitDialog's storage read; it discards the throwable.
 */
package ru.dorlabex.arch.domain.common.interactors

internal object ShowLimitDialogError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
