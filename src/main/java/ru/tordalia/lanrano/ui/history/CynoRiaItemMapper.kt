/*
 * Turns each CynoRiaHistoryEntity from the gos-num history query into a GosNumHistoryItem, passing
 * null for its other two arguments and keeping list order and size.
 */
package ru.tordalia.lanrano.ui.history

import com.tormenia.ui.history.GosNumHistoryItem
import ru.dorlabex.data.storage.cynoria.CynoRiaHistoryEntity
import com.tormenia.ui.history.HistoryItem
import io.reactivex.functions.Function

object CynoRiaItemMapper: Function<List<CynoRiaHistoryEntity>, List<HistoryItem>> {
    override fun apply(t: List<CynoRiaHistoryEntity>): List<HistoryItem> = t.map { from(it) }
    internal fun from(item: CynoRiaHistoryEntity) = GosNumHistoryItem(item, null, null)
}
