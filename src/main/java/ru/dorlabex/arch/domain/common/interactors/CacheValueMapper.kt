/*
 * Deserializes a cached body with the interactor's Gson into valueType and wraps it as a
 * CacheValue under cacheKey, with forceSuccess set. All three lateinit fields must be assigned
 * before invoke, or it throws UninitializedPropertyAccessException.
 */
package ru.dorlabex.arch.domain.common.interactors

import model.CacheValue
import ru.dorlabex.arch.domain.common.entities.ResponseData

private class CacheValueMapper : (ResponseData) -> CacheValue<Any> {
    lateinit var interactor: CacheInteractor
    lateinit var cacheKey: String
    lateinit var valueType: Class<Any>

    override fun invoke(it: ResponseData): CacheValue<Any> {
        val model = interactor.gson.fromJson<Any>(it.body, valueType)
        return CacheValue(
                data = model,
                key = cacheKey,
                forceSuccess = true
        )
    }
}
