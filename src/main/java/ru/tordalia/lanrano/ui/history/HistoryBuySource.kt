package ru.tordalia.lanrano.ui.history

import io.reactivex.Single

import com.tormenia.ui.history.HistorySource

import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic

import model.HistoryItem

class HistoryBuySource(val proButtonStateLogic: ProButtonStateLogic): HistorySource{

    override fun load(): Single<List<HistoryItem>> {
        // This emits an empty list only after loadState succeeds. An error from loadState reaches
        // the subscriber unchanged.
        return proButtonStateLogic.loadState().map {
            emptyList<HistoryItem>()
        }
    }
}
