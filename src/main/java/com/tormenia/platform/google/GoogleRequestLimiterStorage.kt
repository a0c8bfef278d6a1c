/*
 * Records requests per device and mode in Firestore under users/device-<id>/<mode> and reads back
 * recent ones. saveRequest writes a document with the field ts and also appends a copy to an
 * in-memory list. dataItems queries Firestore with a five-second timeout. On any error, the
 * timeout included, it answers from that in-memory list with the same time window instead.
 */
package com.tormenia.platform.google

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import core.DeviceIdProvider
import core.LimiterStorage
import core.RequestRecord
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger
import java.util.concurrent.TimeUnit

class GoogleRequestLimiterStorage(
    private val deviceIdProvider: DeviceIdProvider,
) : LimiterStorage {

    private val requestHistory = mutableListOf<RequestRecord>()

    override fun saveRequest(uiRequestHistoryItem: RequestRecord) {
        val uid = "device-${deviceIdProvider.deviceId()}"
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("users/$uid/${uiRequestHistoryItem.mode}")
            .document()
            .set(mapOf("ts" to uiRequestHistoryItem.timestamp))
            .addOnCompleteListener(::logWriteSuccess)
        requestHistory.add(RequestRecord(uiRequestHistoryItem.mode, uiRequestHistoryItem.timestamp))
    }

    /** The searches of the last 20 minutes. */
    override fun getRequests(mode: String): Single<List<RequestRecord>> = dataItems(mode, System.currentTimeMillis())

    /**
     * ts acts only as a flag: -1 means no time window, and any other value selects the last 20
     * minutes measured from now, not from ts.
     */
    fun dataItems(mode: String, ts: Long): Single<List<RequestRecord>> {
        val uid = "device-${deviceIdProvider.deviceId()}"
        return Single.create<List<RequestRecord>> { emitter ->
            queryDataItems(uid, mode, ts, emitter)
        }
            .timeout(5, TimeUnit.SECONDS)
            .onErrorReturn {
                // Example: now = 1,500,000 ms gives cutoff 300,000, so only records of this mode
                // with a later timestamp are kept; with ts = -1 the cutoff is 0.
                val cutoff = if (ts != -1L) System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20) else 0L
                requestHistory.filter { r -> r.mode == mode && r.timestamp > cutoff }
            }
    }

    private companion object {

        private fun logWriteSuccess(task: Task<*>) {
            Logger.log("ok")
        }

        private fun queryDataItems(
            uid: String,
            mode: String,
            ts: Long,
            emitter: SingleEmitter<List<RequestRecord>>
        ) {
            val firestore = FirebaseFirestore.getInstance()
            var query: Query = firestore.collection("users/$uid/$mode")
            if (ts != -1L) {
                query = query.whereGreaterThan(
                    "ts",
                    System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20)
                )
            } else {
                query = query.whereGreaterThan("ts", 0)
            }
            // At most 20 documents are fetched and then sorted ascending by ts on the device; a
            // document without ts maps to timestamp 0.
            query.limit(20).get().addOnFailureListener { emitError(emitter, it) }
                .addOnSuccessListener {
                    // After the timeout fires the emitter is disposed, so a late Firestore answer
                    // is dropped rather than emitted.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(
                            it.documents.map { documentSnapshot ->
                                RequestRecord(
                                    mode = mode,
                                    timestamp = (documentSnapshot.getLong("ts") ?: 0L).toLong()
                                )
                            }.sortedWith(TimestampComparator())
                        )
                    }
                }
        }

        private fun emitError(emitter: SingleEmitter<*>, exception: Exception) {
            if (!emitter.isDisposed) emitter.onError(exception)
        }
    }
}
