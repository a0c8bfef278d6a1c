package com.quatetia

import timber.log.Timber

/** Keeps the latest log lines in memory for the debug panel. */
object DebugLogTree : Timber.Tree() {
    private const val MAX = 200
    private val lines = ArrayDeque<String>()

    val entries: List<String>
        @Synchronized get() = lines.toList()

    @Synchronized
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (lines.size == MAX) lines.removeFirst()
        lines.addLast(if (tag == null) message else "$tag: $message")
    }
}
