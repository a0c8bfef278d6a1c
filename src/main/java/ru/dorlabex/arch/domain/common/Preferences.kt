/*
 * Counters kept in persistent storage. loadSessionCount must run before isFirstOpen, sessionNumber
 * or refreshSessionCount, since these read the copy it loads, which is 0 until then.
 */
package ru.dorlabex.arch.domain.common

import io.reactivex.Completable
import persistence.PersistentStorage

/** How many times the app has been opened. */
class Preferences(storage: PersistentStorage) {
    private val sessions = storage.int("app:sessions", 0)
    private val vinSearches = storage.int("vin:searches", 0)
    private val plateSearches = storage.int("grz:searches", 0)
    private val reportViews = storage.int("report:views", 0)
    private var loaded = 0

    fun loadSessionCount(): Completable = Completable.fromAction { loaded = sessions.get() }

    /**
     * Stores the loaded count plus one, not the stored count plus one: with 3 loaded, every call
     * in this run stores 4.
     */
    fun refreshSessionCount() = sessions.set(loaded + 1)

    fun isFirstOpen(): Boolean = loaded == 0

    fun sessionNumber(): Int = loaded + 1

    fun incrementVinSearchCount() = vinSearches.set(vinSearches.get() + 1)

    fun getVinSearchCount(): Int = vinSearches.get()

    fun getGrzSearchCount(): Int = plateSearches.get()

    fun getReportViewCount(): Int = reportViews.get()
}
