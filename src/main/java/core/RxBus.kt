package core

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app-wide event bus: screens post events, others observe them. */
class RxBus {
    private val subject = PublishSubject.create<Any>()

    fun send(event: Any) = subject.onNext(event)

    fun events(): Observable<Any> = subject
}
