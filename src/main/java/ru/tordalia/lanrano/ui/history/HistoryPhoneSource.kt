/*
 * Supplies phone history to a generic history screen: load wraps each repository entry in
 * LanmenoBotBtnData, and delete unwraps that wrapper again to remove the underlying entry.
 */
package ru.tordalia.lanrano.ui.history

import com.tormenia.ui.history.HistoryItem
import phonehistory.PhoneHistoryRepository
import android.content.Context
import com.tormenia.ui.history.HistorySource
import io.reactivex.Completable
import io.reactivex.Single
import ru.tordalia.lanrano.R

class HistoryPhoneSource(
    private val ctx: Context,
    private val phoneHistoryRepository: PhoneHistoryRepository
) : HistorySource {

    override fun load(): Single<List<HistoryItem>> = phoneHistoryRepository.getAll()
        .map { list ->
            list.map { LanmenoBotBtnData(it) }
        }

    override val title: String get() = ctx.getString(R.string.no_garbage)

    /**
     * The cast throws ClassCastException for any HistoryItem not produced by load.
     */
    override fun delete(item: HistoryItem): Completable = phoneHistoryRepository.delete((item as LanmenoBotBtnData).entry)
}
