package ru.dorlabex.arch.domain.common.interactors

import model.CachedValue
import com.auto.ua.models.UaZalvevoMergeRequest
import ru.dorlabex.arch.domain.common.entities.ResponseData

/**
 * Parses a response body as UaZalvevoMergeRequest with the gson of the given
 * LastZalvevoMergeData. It is a function type, so it can be passed directly to map.
 */
private class LoadUaMapping(private val data: LastZalvevoMergeData) : (ResponseData) -> CachedValue<UaZalvevoMergeRequest> {
    override fun invoke(it: ResponseData): CachedValue<UaZalvevoMergeRequest> {
        return CachedValue(data.gson.fromJson(it.body, UaZalvevoMergeRequest::class.java))
    }
}
