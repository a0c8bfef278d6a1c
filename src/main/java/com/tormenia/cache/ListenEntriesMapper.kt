/*
 * Converts a list of cache entities into CacheEntityData objects one by one, keeping their order.
 */
package com.tormenia.cache

import model.CacheEntityData

internal object ListenEntriesMapper : (
    List<CacheEntity>
) -> List<CacheEntityData> {

    override fun invoke(entries: List<CacheEntity>): List<CacheEntityData> {
        return entries.map(CacheEntityMapper::toData)
    }
}
