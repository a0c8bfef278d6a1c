/*
 * Allows a search when the list is empty or its first record lies more than one minute from now.
 */
package ru.dorlabex.arch.domain.common.interactors

import core.RequestRecord
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal object CanSearchSimpleFilter : (List<RequestRecord>) -> Boolean {
    override fun invoke(records: List<RequestRecord>): Boolean {
        val lastRequest = records.firstOrNull()
        // Because of abs, a timestamp over a minute in the future also passes.
        return lastRequest == null || abs(System.currentTimeMillis() - lastRequest.timestamp) > TimeUnit.MINUTES.toMillis(1L)
    }
}
