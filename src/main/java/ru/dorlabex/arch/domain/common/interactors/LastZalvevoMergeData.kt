/*
 * Stores and reads a ZalvevoMergeRequest per vin through CacheInteractor, parsed with Gson. Any
 * load failure, such as a missing entry or unparsable JSON, becomes CachedValue(null) rather than
 * an error.
 */
package ru.dorlabex.arch.domain.common.interactors

import zalvevo.ZalvevoMergeRequest
import model.CachedValue
import com.google.gson.Gson
import io.reactivex.Single

class LastZalvevoMergeData(val gson: Gson, val cacheInteractor: CacheInteractor) {
    fun load(vin: String): Single<CachedValue<ZalvevoMergeRequest>> {
        // The save and load paths must use the same key, the vin prefixed with
        // "zalvevo_merge2_".
        return cacheInteractor.loadResponse("zalvevo_merge2_$vin", "")
            .map {
                CachedValue(data = gson.fromJson(it.body, ZalvevoMergeRequest::class.java))
            }.onErrorReturn {
                CachedValue(null)
            }
    }

    fun saveZalvevoMerge(vin: String, data: ZalvevoMergeRequest) {
        cacheInteractor.storeObject("zalvevo_merge2_$vin", "", data)
    }

}
