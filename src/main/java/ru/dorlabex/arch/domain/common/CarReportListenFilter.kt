/*
 * Predicate that accepts a string only if allowed contains it; allowed must be assigned before the
 * first call.
 */
package ru.dorlabex.arch.domain.common

private class CarReportListenFilter : (String) -> Boolean {
    lateinit var allowed: List<String>

    override fun invoke(p1: String): Boolean = allowed.contains(p1)
}
