package com.example

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A screen's loading state as the page goes: 1 loading, 2 done. */
class LoadingPresenter {

    private val events = PublishSubject.create<Any>()

    fun getLoadingEvents(): Observable<Any> = events

    fun postLoadingState(state: Int) = events.onNext(state)
}
