/* Stand-in for Cloud Firestore (not served here) with the members the app calls: the documents are kept
 * in this process's memory, by collection path; queries filter them by a field and a limit. */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps documents in process memory by collection path and id, and returns Tasks already complete,
 * where Firestore completes them asynchronously.
 */
class FirebaseFirestore private constructor() {
    internal val collections = ConcurrentHashMap<String, MutableMap<String, Map<String, Any>>>()

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(Map<String, Any>) -> Boolean> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
) {
    fun whereGreaterThan(field: String, value: Any): Query =
        Query(db, path, filters + { doc -> (doc[field] as? Number)?.toDouble()?.let { it > (value as Number).toDouble() } == true }, max)

    fun limit(limit: Long): Query = Query(db, path, filters, limit)

    fun get(): Task<QuerySnapshot> {
        // Results keep the map's order, not Firestore's sort by field then document id.
        val docs = db.collections[path].orEmpty().entries
            .filter { (_, data) -> filters.all { it(data) } }
            .take(max.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
            .map { (id, data) -> DocumentSnapshot(DocumentReference(db, path, id), data) }
        return Tasks.forResult(QuerySnapshot(docs))
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(): DocumentReference = DocumentReference(db, path, UUID.randomUUID().toString())
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String, private val id: String) {
    fun set(data: Map<String, Any>): Task<Void> {
        db.collections.getOrPut(path) { ConcurrentHashMap() }[id] = data
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        db.collections[path]?.remove(id)
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val data: Map<String, Any>) {
    fun getLong(field: String): Long? = (data[field] as? Number)?.toLong()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
