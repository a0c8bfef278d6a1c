/*
 * Deletes all documents of a Firestore query result, then completes the emitter. invoke moves the
 * work to a background thread, which starts another thread that issues one delete per document and
 * then waits on a CountDownLatch sized to the document count. emitter must be set before invoke
 * runs.
 */
package com.tormenia.platform.google

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.CompletableEmitter
import java.util.concurrent.CountDownLatch

class ClearDocumentsCallback : (QuerySnapshot) -> Unit {

    lateinit var emitter: CompletableEmitter

    private fun runDelete(values: QuerySnapshot) {
        Thread {
            deleteAllDocuments(values, emitter)
        }.start()
    }

    private companion object {

        // Deletes every document and completes once all deletions have finished
        fun deleteAllDocuments(
            values: QuerySnapshot,
            emitter: CompletableEmitter
        ) {
            if (!values.documents.isEmpty()) {
                val counter = CountDownLatch(values.documents.size)
                Thread {
                    deleteEachDocument(values, counter)
                }.start()
                // Blocks only this worker thread, never the caller of invoke, until every delete
                // listener has fired.
                counter.await()
                if (!emitter.isDisposed) emitter.onComplete()
            } else {
                if (!emitter.isDisposed) emitter.onComplete()
            }
        }

        fun deleteEachDocument(
            values: QuerySnapshot,
            counter: CountDownLatch
        ) {
            values.documents.forEach { documentSnapshot ->
                documentSnapshot.reference.delete()
                    .addOnCompleteListener { countDownOnDelete(counter, it) }
            }
        }

        fun countDownOnDelete(counter: CountDownLatch, it: Task<Void>) {
            // Counts down whether the delete succeeded or failed, so failed deletes still release
            // the wait.
            counter.countDown()
        }
    }

    override fun invoke(values: QuerySnapshot) {
        runDelete(values)
    }
}
