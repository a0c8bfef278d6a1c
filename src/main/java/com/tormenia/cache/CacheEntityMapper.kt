/*
 * Copies a Room CacheEntity into a CacheEntityData field by field, keeping the same order of
 * values.
 */
package com.tormenia.cache

import model.CacheEntityData

internal object CacheEntityMapper {
    fun toData(entity: CacheEntity) =
        CacheEntityData(entity.vin, entity.payload, entity.mode, entity.createdAt, entity.expiresAt, entity.status)
}
