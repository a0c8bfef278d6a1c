package ru.dorlabex.arch.domain.common.interactors

/** A flavour's own condition, checked on top of the common rules. */
fun interface CustomCondition {
    fun check(): Boolean
}
