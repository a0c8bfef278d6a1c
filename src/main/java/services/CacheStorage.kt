package services

import io.reactivex.Single
import model.CacheEntityData

/** Where the report cache keeps its answers; ttl is the oldest write time that still counts. */
interface CacheStorage {
    fun findByVin(vin: String, ttl: Long): Single<List<CacheEntityData>>

    fun deleteByVin(vin: String, mode: String)

    fun findAllByMode(mode: String, ttl: Long): Single<List<CacheEntityData>>

    fun findByVins(vin: List<String>, mode: String, ttl: Long): Single<CacheEntityData>

    fun save(cacheEntityData: CacheEntityData)
}
