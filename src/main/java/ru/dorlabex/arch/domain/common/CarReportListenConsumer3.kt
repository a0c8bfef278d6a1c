/*
 * Private string consumer whose invoke hands each value to consume.
 */
package ru.dorlabex.arch.domain.common

private object CarReportListenConsumer3 : (String) -> Unit {
    override fun invoke(p1: String) {
        consume(p1)
    }

    fun consume(p1: String) {}
}
