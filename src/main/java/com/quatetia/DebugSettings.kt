package com.quatetia

import android.util.Log
import persistence.PersistentStorage
import timber.log.Timber

/** Debug switches kept on the device; "debug:log" turns verbose logging to logcat on. */
class DebugSettings(storage: PersistentStorage) {
    private val verboseLog = storage.boolean("debug:log", false)
    private var verbose = false

    fun logTree(): Timber.Tree = object : Timber.DebugTree() {
        override fun isLoggable(tag: String?, priority: Int): Boolean = verbose || priority >= Log.WARN
    }

    fun initialize() {
        verbose = verboseLog.get()
    }
}
