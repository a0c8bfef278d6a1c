package com.tormenia.cache

import model.CacheEntityData

/**
 * Can be passed wherever a list-mapping function is expected. Each entry goes through
 * CacheEntityMapper.toData.
 */
internal object ListenEntriesMapper : (
    List<ReportUploader>
) -> List<CacheEntityData> {

    override fun invoke(entries: List<ReportUploader>): List<CacheEntityData> {
        return entries.map(CacheEntityMapper::toData)
    }
}
