/*
 * Reduces a list of cache entries to one ResponseData. An empty list becomes a 404 with an empty
 * body in the preset mode, and mode must be assigned before invoke.
 */
package ru.dorlabex.arch.domain.common.interactors

import model.CacheEntry
import ru.dorlabex.arch.domain.common.entities.ResponseData

private class ResponseMapper : (List<CacheEntry>) -> ResponseData {
    lateinit var mode: String

    override fun invoke(it: List<CacheEntry>): ResponseData = if (it.isEmpty()) {
        ResponseData(
                "",
                null,
                statusCode = 404,
                mode = mode,
                fromCache = true
        )
    } else {
        // Entries after the first are ignored, and the entry's own mode is used instead of the
        // mode field.
        val single = it.first()
        ResponseData(
                single.body,
                null,
                statusCode = single.statusCode,
                mode = single.mode,
                fromCache = true,
                age = single.age
        )
    }
}
