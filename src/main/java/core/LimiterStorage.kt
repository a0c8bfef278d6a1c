package core

import com.google.gson.Gson
import io.reactivex.Single
import persistence.PersistentStorage

/** One search, by mode, and when it was made. */
data class RequestRecord(val mode: String, val timestamp: Long)

/** The searches of the last 20 minutes, kept on the device. */
class LimiterStorage(storage: PersistentStorage, private val gson: Gson) {
    private val records = storage.string("limiter:requests", "[]")

    fun getRequests(mode: String): Single<List<RequestRecord>> = Single.fromCallable {
        gson.fromJson(records.get(), Array<RequestRecord>::class.java).toList()
    }

    fun saveRequest(record: RequestRecord) {
        val now = record.timestamp
        val kept = gson.fromJson(records.get(), Array<RequestRecord>::class.java)
            .filter { now - it.timestamp < 20 * 60 * 1000L }
        records.set(gson.toJson(kept + record))
    }
}
