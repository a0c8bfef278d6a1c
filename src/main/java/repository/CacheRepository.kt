package repository

import io.reactivex.Single
import model.CacheEntityData
import model.CacheEntry
import services.CacheStorage

/** The loaders' response cache, kept on the device by its storage; the newest entry per (key, mode) wins. */
class CacheRepository(private val storage: CacheStorage) {

    fun saveEntry(entry: CacheEntry) {
        storage.save(CacheEntityData(entry.key, entry.body, entry.mode, entry.timestamp, entry.timestamp + entry.age, entry.statusCode))
    }

    /** The first of the keys with an entry of this mode written after timestamp; EmptyException if none. */
    fun loadEntries(keys: List<String>, mode: String, timestamp: Long): Single<CacheEntry> =
        storage.findByVins(keys, mode, timestamp).map(::toEntry)

    /** Every entry of the key written after timestamp. */
    fun getData(key: String, timestamp: Long): Single<List<CacheEntry>> =
        storage.findByVin(key, timestamp).map { it.map(::toEntry) }

    fun loadAllEntries(mode: String, timestamp: Long): Single<List<CacheEntry>> =
        storage.findAllByMode(mode, timestamp).map { it.map(::toEntry) }

    fun deleteEntries(key: String, mode: String) {
        storage.deleteByVin(key, mode)
    }

    private fun toEntry(data: CacheEntityData) =
        CacheEntry(data.vin, data.mode, data.payload, data.status, data.createdAt, data.expiresAt - data.createdAt)
}
