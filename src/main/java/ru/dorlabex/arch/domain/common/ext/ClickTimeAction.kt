/*
 * Wraps the lateinit action as an (Int?) -> Unit function; set action before invoking.
 */
package ru.dorlabex.arch.domain.common.ext

internal class ClickTimeAction : (Int?) -> Unit {
    lateinit var action: () -> Unit

    fun invokeClick(value: Int?) {
        action()
    }

    override fun invoke(value: Int?) = invokeClick(value)
}
