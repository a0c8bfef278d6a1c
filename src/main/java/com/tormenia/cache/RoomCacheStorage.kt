/*
 * Implements the CacheStorage service on top of the database's DAO, converting between CacheEntity
 * rows and CacheEntityData. Reads return RxJava Singles whose rows are mapped through
 * CacheEntityMapper. Deletes pass straight to the DAO. Saves build an entity field by field. The
 * DAO is fetched once at construction and reused by every call.
 */
package com.tormenia.cache

import model.CacheEntityData
import services.CacheStorage
import io.reactivex.Single

internal class RoomCacheStorage(
    db: CacheDatabase
) : CacheStorage {

    private val dao: CacheDao = db.dao()

    override fun findByVin(vin: String, ttl: Long): Single<List<CacheEntityData>> {
        return dao.findByVin(vin, ttl)
            .map { entries -> entries.map(CacheEntityMapper::toData) }
    }

    override fun deleteByVin(vin: String, mode: String) = dao.deleteByVin(vin, mode)

    override fun findAllByMode(mode: String, ttl: Long): Single<List<CacheEntityData>> {
        return dao.findAllByMode(mode, ttl)
            .map { entries -> entries.map(CacheEntityMapper::toData) }
    }

    override fun findByVins(
        vin: List<String>,
        mode: String,
        ttl: Long
    ): Single<CacheEntityData> {
        // This query yields one entity rather than a list, so the Single is mapped directly.
        return dao.findByVins(vin, mode, ttl).map(CacheEntityMapper::toData)
    }

    override fun save(cacheEntityData: CacheEntityData) {
        // Fields are passed by position, so a change to CacheEntity's parameter order must be
        // mirrored here.
        dao.insert(
            CacheEntity(
                cacheEntityData.vin,
                cacheEntityData.payload,
                cacheEntityData.mode,
                cacheEntityData.createdAt,
                cacheEntityData.expiresAt,
                cacheEntityData.status
            )
        )
    }
}
