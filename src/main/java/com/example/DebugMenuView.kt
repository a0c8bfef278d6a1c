package com.example

import android.content.Context
import android.widget.ScrollView
import android.widget.TextView
import timber.log.Timber

/** The debug menu: its sections one under another, each its title and lines. */
class DebugMenuView(context: Context) : ScrollView(context) {
    private val text = TextView(context).apply { setPadding(32, 32, 32, 32) }

    init {
        addView(text)
    }

    fun setSections(vararg sections: DebugSection) {
        text.text = sections.joinToString("\n\n") { section -> (listOf("[${section.title}]") + section.lines()).joinToString("\n") }
    }
}

interface DebugSection {
    val title: String
    fun lines(): List<String>
}

/** The log's lines with one of the tags (all lines when no tag is given). */
class LogSection(override val title: String, private val store: LogStore, private val tags: List<String>) : DebugSection {
    override fun lines(): List<String> = store.lines(tags)
}

class PrefsSection(private val prefs: Prefs) : DebugSection {
    override val title: String = "Prefs"
    override fun lines(): List<String> = prefs.entries()
}

/** The app's latest log lines (as Timber gets them), for the debug menu. */
class LogStore : Timber.Tree() {
    private val entries = ArrayDeque<Pair<String?, String>>()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        synchronized(entries) {
            entries.addLast(tag to message)
            if (entries.size > 200) entries.removeFirst()
        }
    }

    fun lines(tags: List<String>): List<String> = synchronized(entries) {
        entries.filter { tags.isEmpty() || it.first in tags }.map { (tag, message) -> if (tag == null) message else "$tag: $message" }
    }
}
