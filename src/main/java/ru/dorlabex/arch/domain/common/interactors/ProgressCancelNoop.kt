/*
 * Parameterless callback whose invocation has no effect at all.
 */
package ru.dorlabex.arch.domain.common.interactors

internal object ProgressCancelNoop : () -> Unit {
    override fun invoke() {}
}
