/*
 * Callback that does nothing; it is the default progress cancel action.
 */
package ru.dorlabex.arch.domain.common.interactors

internal object ProgressActionNoop : () -> Unit {
    override fun invoke() {}
}
