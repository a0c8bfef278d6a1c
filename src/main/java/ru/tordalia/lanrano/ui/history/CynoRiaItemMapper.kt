package ru.tordalia.lanrano.ui.history

import com.example.GosNumHistoryItem
import com.example.GosNumRecord
import com.example.HistoryItem
import io.reactivex.functions.Function

/**
 * Wraps each record one-to-one, keeping order. An empty list maps to an empty list.
 */
object CynoRiaItemMapper: Function<List<GosNumRecord>, List<HistoryItem>> {
    override fun apply(t: List<GosNumRecord>): List<HistoryItem> = t.map { from(it) }
    internal fun from(item: GosNumRecord) = GosNumHistoryItem(item)
}
