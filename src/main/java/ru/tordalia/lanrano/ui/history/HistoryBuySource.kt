package ru.tordalia.lanrano.ui.history

import io.reactivex.Completable
import io.reactivex.Single

import com.tormenia.ui.history.HistorySource

import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic

import com.tormenia.ui.history.HistoryItem

class HistoryBuySource(val proButtonStateLogic: ProButtonStateLogic): HistorySource{

    override val title: String get() = ""

    override fun load(): Single<List<HistoryItem>> {
        // This emits an empty list only after proButtonState succeeds. An error from it reaches
        // the subscriber unchanged.
        return proButtonStateLogic.proButtonState().map {
            emptyList<HistoryItem>()
        }
    }

    override fun delete(item: HistoryItem): Completable = Completable.complete()
}
