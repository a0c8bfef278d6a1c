/*
 * Drives the history screen: load turns a list of HistorySource into a stream of HistoryState
 * published through state, and selectMode switches which source is shown. Each selection emits a
 * Loading state and then a Success state with that source's items, and the mode list is rebuilt so
 * only the selected entry is marked.
 */
package com.tormenia.ui.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle

class BaseHistoryViewModel: ViewModel() {
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val mutableState: MutableLiveData<HistoryState> = MutableLiveData()
    val state: LiveData<HistoryState> = mutableState

    /**
     * As a PublishSubject it keeps nothing, so ids sent before load subscribes are lost.
     */
    private val selectionSubject: PublishSubject<Int> = PublishSubject.create()

    fun load(modes: List<HistorySource>) {
        val indexed = modes.mapIndexed { index, item -> index to item }

        // startWith(0) loads the first mode at once; a newer selection's load replaces the one before.
        // Each selected id indexes into indexed, so an empty modes list or an unknown id throws and
        // ends the stream in the error handler.
        val stream = selectionSubject.startWith(0).switchMap { index ->
            val mode = indexed[index].second

            mode.load()
                .applySchedulersSingle()
                .onErrorReturn {
                    Logger.log(it)
                    emptyList()
                }
                .map<LoadResult> {
                    LoadResult.Success(it)
                }
                .toObservable()
                .startWith(LoadResult.Loading)
                .map {
                    HistoryState(
                        modes = indexed.map { (i, mode) ->
                            ModeItem(i, mode.title, i == index)
                        },
                        result = it,
                        source = indexed[index].second,
                        selectedIndex = index
                    )
                }
        }.applySchedulers()

        disposables.add(stream.subscribe({
            mutableState.value = it
        }, { Logger.log(it) }))
    }

    fun selectMode(i: ModeItem) {
        selectionSubject.onNext(i.id)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the subscription made in load so no state is set after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
