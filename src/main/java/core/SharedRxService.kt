package core

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

/** Tagged event channels between a screen and the dialog it shows. */
class SharedRxService {
    private val subjects = ConcurrentHashMap<String, Subject<Any>>()

    fun subject(tag: String): Subject<Any> =
        subjects.getOrPut(tag) { PublishSubject.create<Any>().toSerialized() }

    /** What is posted on the tag from now on. */
    fun events(tag: String): Observable<Any> = subject(tag)
}
