package core

import io.reactivex.Single

/** One search, by mode, and when it was made. */
data class RequestRecord(val mode: String, val timestamp: Long)

/** The searches made, kept for the request limits. */
interface LimiterStorage {
    fun getRequests(mode: String): Single<List<RequestRecord>>

    fun saveRequest(record: RequestRecord)
}
