package repository

import com.tormenia.cache.EmptyException
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import model.CacheEntry

/** The loaders' response cache, kept while the app runs; the newest entry per (key, mode) wins. */
class CacheRepository {
    private val entries = ConcurrentHashMap<Pair<String, String>, CacheEntry>()

    fun saveEntry(entry: CacheEntry) {
        entries[entry.key to entry.mode] = entry
    }

    /** The first of the keys with an entry of this mode written after timestamp; EmptyException if none. */
    fun loadEntries(keys: List<String>, mode: String, timestamp: Long): Single<CacheEntry> = Single.fromCallable {
        keys.firstNotNullOfOrNull { key -> entries[key to mode]?.takeIf { it.timestamp >= timestamp } }
            ?: throw EmptyException("no $mode for $keys")
    }

    /** Every entry of the key written after timestamp. */
    fun getData(key: String, timestamp: Long): Single<List<CacheEntry>> = Single.fromCallable {
        entries.values.filter { it.key == key && it.timestamp >= timestamp }
    }

    fun loadAllEntries(mode: String, timestamp: Long): Single<List<CacheEntry>> = Single.fromCallable {
        entries.values.filter { it.mode == mode && it.timestamp >= timestamp }
    }

    fun deleteEntries(key: String, mode: String) {
        entries.remove(key to mode)
    }
}
