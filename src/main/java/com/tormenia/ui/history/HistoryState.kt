package com.tormenia.ui.history

import io.reactivex.Completable
import io.reactivex.Single

/** A list of the history screen (one tab): its title, its rows, and how a row is deleted. */
interface HistorySource {
    val title: String
    fun load(): Single<List<HistoryItem>>
    fun delete(item: HistoryItem): Completable
}

/** A tab of the history screen. */
data class ModeItem(val id: Int, val title: String, val selected: Boolean)

sealed class LoadResult {
    object Loading : LoadResult()
    data class Success(val items: List<HistoryItem>) : LoadResult()
}

/** What the history screen shows: its tabs, the selected tab's source and its rows. */
data class HistoryState(
    val modes: List<ModeItem>,
    val result: LoadResult,
    val source: HistorySource,
    val selectedIndex: Int,
)
